/*
 * Checks the score submission and the global scorecard end to end. submit plays Strong Bones to
 * the submit prompt, fills the player form, posts the total through ScoreForm and returns what the
 * form shows; scorecard opens the scoreboard from the main menu and returns its drawn lines. The
 * first test runs a ScoreServer on serverPort, the port the driver wrote into Score-Server-URL;
 * the second starts none, so both requests fail.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The global score: submitting from the score form and the global scorecard, against the
 * stand-in score server of stubs/ on the local port that the JAD setting names.
 */
public class GlobalScoreTest extends CarnivalDriver
{
    /** Plays a game, submits its total under name with *, and answers what the score form shows. */
    private String submit(int chargeFrames, String name) throws Exception
    {
        // finishGame stops at the submit prompt, where * opens the player form.
        int score = finishGame(chargeFrames);
        keys(Canvas.KEY_STAR);
        ((TextField) midlet.playerForm.get(0)).setString(name);
        // Calling commandAction directly acts as OK: it reads the fields, sets state 99999 and
        // shows the menu canvas, where 5 takes the country first offered.
        midlet.playerForm.commandAction(null, midlet.playerForm);
        keys(Canvas.KEY_NUM5);
        assertEquals(11, Carnival.state);
        assertEquals(midlet.scoreForm, current());
        assertTrue(formText().contains("Name: " + name + "\n"));
        assertTrue(formText().contains("Score: " + score + "\n"));
        // The send runs on its own thread; polling every 50 ms gives it up to 5 seconds to leave
        // status 1.
        midlet.scoreForm.commandAction(midlet.scoreForm.sendCommand, midlet.scoreForm);
        for (int wait = 0; midlet.scoreForm.status == 1 && wait < 100; wait++)
        {
            Thread.sleep(50);
        }
        String answer = formText();
        // Any command other than sendCommand acts as Back, so a new Command does.
        midlet.scoreForm.commandAction(new Command("Back", Command.BACK, 2), midlet.scoreForm);
        paint(1);
        assertEquals(2, Carnival.state);
        assertEquals(midlet.canvas, current());
        return answer;
    }

    private String formText()
    {
        String text = "";
        for (int i = 0; i < midlet.scoreForm.size(); i++)
        {
            // Each appended line is a StringItem; joining them gives the whole form text.
            text += ((StringItem) midlet.scoreForm.get(i)).getText();
        }
        return text;
    }

    /** GLOBAL SCORECARD, confirmed with *: answers what the scoreboard shows, then goes back. */
    private String scorecard() throws Exception
    {
        // Four DOWNs reach GLOBAL SCORECARD on the main menu.
        keys(DOWN, DOWN, DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(24, Carnival.state);
        keys(Canvas.KEY_STAR);
        assertEquals(midlet.scoreboard, current());
        // Waits up to 5 seconds for the fetch thread to replace "Loading...".
        for (int wait = 0; midlet.scoreboard.text.equals("Loading...") && wait < 100; wait++)
        {
            Thread.sleep(50);
        }
        paint(1);
        String shownText = shown.toString();
        keys(Canvas.KEY_POUND);
        assertEquals(2, Carnival.state);
        assertEquals(midlet.canvas, current());
        return shownText;
    }

    @Test
    public void twoSubmittedScoresComeBackFromTheScorecardInOrder() throws Exception
    {
        ScoreServer server = new ScoreServer(serverPort);
        server.start();
        try
        {
            toMainMenu();
            // AMY with 24 charge frames and then ZED with 60 both rank 1, so the board must list
            // ZED above AMY.
            assertTrue(submit(24, "AMY").contains("rank 1"));
            assertEquals(2, midlet.scoreForm.status);
            assertTrue(submit(60, "ZED").contains("rank 1"));
            String board = scorecard();
            // The country the player form picked shows as Algeria for both entries.
            int zed = board.indexOf("1. ZED (Algeria) " + midlet.gameCanvas.totalScore);
            assertTrue(board, zed >= 0);
            assertTrue(board, board.indexOf("2. AMY (Algeria) ") > zed);
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownBothReportTheFailureAndBackStillReturns() throws Exception
    {
        toMainMenu();
        // Nothing listens on the port, so the connect fails and the form ends in status 3.
        assertTrue(submit(24, "AMY").contains("Failed: "));
        assertEquals(3, midlet.scoreForm.status);
        assertTrue(scorecard().contains("Failed: "));
    }
}
