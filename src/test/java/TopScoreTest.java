/*
 * Plays games with finishGame, then enters a name on the player form and picks a country, and
 * reads the local top-score table through the TOP SCORES entry. One test checks that the rows keep
 * their rank order and survive a restart. The other two seed the "topscores" record to test which
 * score gets in: a score below all five is dropped and the record is left as it was, while a score
 * equal to the fifth takes that place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * After a game: the name form, the country picker and the local top-score table.
 */
public class TopScoreTest extends CarnivalDriver
{
    /** From the submit prompt: # (keep it here), the name form, then the country picker. */
    private void enter(String name) throws Exception
    {
        // On the submit prompt, # opens the player form.
        keys(Canvas.KEY_POUND);
        assertEquals(midlet.playerForm, current());
        ((TextField) midlet.playerForm.get(0)).setString(name);
        ((TextField) midlet.playerForm.get(1)).setString(name.toLowerCase() + "@example.org");
        // A null command stands for the form's submit, which leads on to the country picker in
        // state 99999.
        midlet.playerForm.commandAction(null, midlet.playerForm);
        paint(1);
        assertEquals(99999, Carnival.state);
        assertTrue(shown.contains("select your country"));
    }

    private void assertTopScores(String... rows) throws Exception
    {
        // From START GAME, three DOWNs reach TOP SCORES, which shows in state 23.
        keys(DOWN, DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(23, Carnival.state);
        // indexOfSubList needs the rows next to each other and in order, and the failure message
        // prints everything that was shown.
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList(rows)) >= 0);
        // Key 5 goes back to the menu, and the three UPs put the cursor on START GAME again for
        // the next finishGame.
        keys(Canvas.KEY_NUM5, UP, UP, UP);
    }

    @Test
    public void scoresShowInTheirRankAndSurviveARestart() throws Exception
    {
        toMainMenu();
        int first = finishGame(60);
        enter("ZED");
        // This move on the picker lands on Canada, which key 5 confirms.
        keys(RIGHT, RIGHT, DOWN);
        assertTrue(shown.contains("Canada"));
        keys(Canvas.KEY_NUM5);
        assertEquals("Canada", midlet.playerForm.country);
        assertEquals(2, Carnival.state);
        // The seeded default entry A with 0 drops one rank under each new score.
        assertTopScores("1", "ZED", "" + first, "2", "A", "0");

        int second = finishGame(24);
        assertTrue(second < first);
        enter("AMY");
        // Three LEFTs from the first country wrap past the start of the list to Zambia.
        keys(LEFT, LEFT, LEFT, Canvas.KEY_NUM5);
        assertEquals("the letters wrap from a to z", "Zambia", midlet.playerForm.country);
        assertTopScores("1", "ZED", "" + first, "2", "AMY", "" + second, "3", "A", "0");

        restart();
        toMainMenu();
        assertTopScores("1", "ZED", "" + first, "2", "AMY", "" + second, "3", "A", "0");
    }

    @Test
    public void aScoreThatBeatsNoneOfTheFiveIsNotKept() throws Exception
    {
        Settings.write("topscores", "A@500/B*400~C^300(D)200!E#100%F&0".getBytes());
        restart();
        toMainMenu();
        assertNull("a record with no bonus section sets none", midlet.bonus);
        assertTopScores("5", "E", "100");
        finishGame(24);
        // A score too low for the table gets no form: # goes straight back to the main menu, and
        // the record stays unchanged.
        keys(Canvas.KEY_POUND);
        assertEquals(2, Carnival.state);
        assertEquals(midlet.canvas, current());
        assertEquals("A@500/B*400~C^300(D)200!E#100%F&0", new String(Settings.read("topscores")));
    }

    @Test
    public void aScoreEqualToTheFifthTakesItsPlace() throws Exception
    {
        toMainMenu();
        int total = finishGame(24);
        // The fifth entry is set to the exact total of a 24-step game, and the same game run after
        // restart is checked to give that total again.
        Settings.write("topscores", ("A@500/B*400~C^300(D)200!E#" + total + "%F&0").getBytes());
        restart();
        toMainMenu();
        assertEquals(total, finishGame(24));
        enter("LOW");
        keys(Canvas.KEY_NUM5);
        assertTopScores("1", "A", "500", "2", "B", "400", "3", "C", "300", "4", "D", "200", "5", "LOW", "" + total);
    }
}
