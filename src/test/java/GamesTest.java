/*
 * Plays the Carnival in the emulator through CarnivalDriver. Each test reaches the main menu,
 * starts a game from the grid and feeds keys frame by frame, then checks gameCanvas fields,
 * Carnival.state and the strings the last frame drew. Private counters such as timeLeft are read
 * by reflection. At ten frames per countdown tick, 50 painted frames of play take 5 off timeLeft,
 * which the pause tests rely on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each game played from its help screen through its three attempts: the best attempt is kept and
 * play moves on; then pause, quit and the pause menu.
 */
public class GamesTest extends CarnivalDriver
{
    /**
     * levelScores is indexed from 0, so level 1's score sits in slot 0; the game must have scored,
     * and play must have moved to the next level with that game's name drawn.
     */
    private void playsAndMovesOn(String name, int level, String next) throws Exception
    {
        toMainMenu();
        startGame(name);
        assertEquals(level, midlet.gameCanvas.level);
        int best = playGame(60);
        assertTrue(midlet.gameCanvas.levelScores[level - 1] > 0);
        // -1 means no result card showed a total, so only the positive score is checked.
        if (best != -1)
        {
            assertEquals(best, midlet.gameCanvas.levelScores[level - 1]);
        }
        assertEquals(level + 1, midlet.gameCanvas.level);
        assertTrue(shown.contains(next));
    }

    @Test
    public void deadDuckDrop() throws Exception
    {
        playsAndMovesOn("Dead Duck Drop", 1, "Whack-A-Vermin-Brain");
    }

    @Test
    public void whackAVerminBrain() throws Exception
    {
        playsAndMovesOn("Vermin-Brain", 2, "Arm Wrestling");
    }

    @Test
    public void armWrestling() throws Exception
    {
        playsAndMovesOn("Arm Wrestling", 3, "Strong Bones");
    }

    @Test
    public void strongBonesScoresAStrikeOutsideTheRingsBelowOneInTheCentre() throws Exception
    {
        toMainMenu();
        startGame("Strong Bones");
        keys(Canvas.KEY_NUM5);
        // The 45 frames bring up the hold screen that playAttempt starts from.
        paint(45);
        // the top-left corner of the target's range lies outside every ring
        strikeX = 37;
        // These coordinates are written into playerX and playerY at the charge frame, just before
        // the punch.
        strikeY = 57;
        playAttempt(60);
        // levelScores[3] belongs to Strong Bones, level 4; since the best attempt is kept, the
        // centre strike can only show by raising this score.
        int outside = midlet.gameCanvas.levelScores[3];
        paint(45);
        strikeX = 80;
        strikeY = 75;
        playAttempt(60);
        assertTrue(outside + " outside the rings", midlet.gameCanvas.levelScores[3] > outside);
    }

    @Test
    public void strongBonesEndsOnTheFinalScorecardAndTheSubmitPrompt() throws Exception
    {
        toMainMenu();
        startGame("Strong Bones");
        playGame(60);
        assertEquals(1, midlet.gameCanvas.screenState);
        // Only Strong Bones was played in this run, so the total equals its one level score.
        assertEquals(midlet.gameCanvas.levelScores[3], midlet.gameCanvas.totalScore);
        assertTrue(shown.contains("Total Score: " + midlet.gameCanvas.totalScore));
        keys(Canvas.KEY_NUM5);
        paint(2);
        assertEquals(midlet.canvas, current());
        assertEquals(13, Carnival.state);
    }

    /** From a game's help screen: starts its attempt and plays a few frames of it. */
    private void toPlay() throws Exception
    {
        keys(Canvas.KEY_NUM5);
        paint(45);
        keys(Canvas.KEY_NUM5);
        // Twenty frames are two countdown ticks into the attempt.
        paint(20);
    }

    private void inPlay() throws Exception
    {
        toMainMenu();
        startGame("Dead Duck Drop");
        toPlay();
    }

    @Test
    public void poundPausesTheCountdownAndResumesIt() throws Exception
    {
        inPlay();
        int timeLeft = privateInt(midlet.gameCanvas, "timeLeft");
        keys(Canvas.KEY_POUND);
        paint(50);
        assertTrue(shown.contains("PAUSED"));
        // Fifty paused frames leave the countdown where it was.
        assertEquals(timeLeft, privateInt(midlet.gameCanvas, "timeLeft"));
        press(Canvas.KEY_POUND);
        paint(50);
        assertEquals(timeLeft - 5, privateInt(midlet.gameCanvas, "timeLeft"));
    }

    /** The host paints a screen once more when it shows it, so a resumed countdown may be one frame on. */
    private void assertCountdown(int expected) throws Exception
    {
        int timeLeft = privateInt(midlet.gameCanvas, "timeLeft");
        // A timeLeft of 40 passes for an expected 40 or 39.
        assertTrue(timeLeft + " left, " + expected + " expected", timeLeft == expected || timeLeft == expected - 1);
    }

    @Test
    public void starQuitsToThePauseMenuWhoseContinueResumes() throws Exception
    {
        inPlay();
        int timeLeft = privateInt(midlet.gameCanvas, "timeLeft");
        keys(Canvas.KEY_STAR);
        paint(2);
        // State 100 is the pause menu drawn over the game.
        assertEquals(100, Carnival.state);
        assertTrue(shown.containsAll(java.util.Arrays.asList("CONTINUE", "NEW GAME", "MAIN MENU", "EXIT")));
        press(Canvas.KEY_NUM5);
        assertEquals(midlet.gameCanvas, current());
        paint(50);
        assertCountdown(timeLeft - 5);

        // MAIN MENU: its first entry now reads CONTINUE, and resumes too
        keys(Canvas.KEY_STAR);
        paint(2);
        // Two DOWNs select MAIN MENU, the third entry.
        keys(DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(2, Carnival.state);
        assertEquals("CONTINUE", shown.get(0));
        press(Canvas.KEY_NUM5);
        assertEquals(midlet.gameCanvas, current());
        paint(50);
        // Ten less in all: two resumed runs of 50 frames, with the paused frames taking nothing.
        assertCountdown(timeLeft - 10);
    }

    @Test
    public void pauseMenuNewGameTellsTheStoryAgainAndExitEnds() throws Exception
    {
        inPlay();
        keys(Canvas.KEY_STAR);
        paint(2);
        keys(DOWN, Canvas.KEY_NUM5);
        // NEW GAME, the second entry, leads to state 20, which shows the story again.
        assertEquals(20, Carnival.state);
        assertTrue(shown.contains("It's Zombie's day out"));
        keys(Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        paint(4);
        assertEquals(midlet.gameCanvas, current());
        // Both games started in this run are counted.
        assertEquals(2, midlet.settings.playCount);

        toPlay();
        keys(Canvas.KEY_STAR);
        paint(2);
        // UP from the first entry selects EXIT, the last one.
        keys(UP);
        press(Canvas.KEY_NUM5);
        assertEquals(26, Carnival.state);
        paint(1);
        assertNotSame("the host has ended the MIDlet", midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void armWrestlingContinuedAfterAQuitPlaysToItsEnd() throws Exception
    {
        toMainMenu();
        startGame("Arm Wrestling");
        keys(Canvas.KEY_NUM5);
        paint(45);
        // Arm Wrestling's countdown starts at 90.
        assertEquals(90, privateInt(midlet.gameCanvas, "timeLeft"));
        keys(Canvas.KEY_NUM5);
        paint(15);
        keys(Canvas.KEY_STAR);
        paint(2);
        assertEquals(100, Carnival.state);
        keys(Canvas.KEY_NUM5);
        assertEquals(midlet.gameCanvas, current());
        // with no input the clown pushes the player out before the 90 seconds run out
        for (int frame = 0; midlet.gameCanvas.screenState == 0 && frame < 1200; frame++)
        {
            paint(1);
        }
        assertTrue(privateInt(midlet.gameCanvas, "timeLeft") > 0);
        paint(1);
        // After the lost first attempt the game moves to attempt 2; levelScores[2] is Arm
        // Wrestling's slot.
        assertEquals(2, midlet.gameCanvas.attempt);
        assertEquals("a lost attempt scores nothing", 0, midlet.gameCanvas.levelScores[2]);
    }
}
