/*
 * Drives the menu canvas with the CarnivalDriver helpers. paint runs frames, keys and press send
 * key codes, and toMainMenu and restart reset the run. Each test checks the static Carnival.state,
 * fields of midlet and the strings gathered in shown. The tests cover the loading bar and sound
 * prompt, cursor wrap in the main menu, the sound entry and volume, paged text, and starting a
 * game with its play count. The last test leaves the menu through EXIT, which stores the settings
 * record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu canvas: start, main menu, instructions, about, the trial count and exit.
 */
public class MenuTest extends CarnivalDriver
{
    @Test
    public void loadingBarSoundPromptIntroThenMainMenu() throws Exception
    {
        // the host paints the canvas once when it shows it: 24 frames fill the bar
        paint(22);
        // With the host's own paint, 23 frames have run and the canvas is still loading in state
        // 0; the 24th frame moves it to the sound prompt, state 1000.
        assertEquals(0, Carnival.state);
        paint(1);
        assertEquals(1000, Carnival.state);
        paint(1);
        assertTrue(shown.contains("YES") && shown.contains("NO"));
        // The left soft key answers YES, so soundState 0 stands for sound on.
        keys(LEFT_SOFT);
        assertEquals(1, Carnival.state);
        assertEquals(0, midlet.soundState);
        keys(Canvas.KEY_NUM5);
        paint(1);
        assertEquals(2, Carnival.state);
        assertTrue(shown.contains("START GAME") && shown.contains("SOUND ON"));
    }

    @Test
    public void noOnTheSoundPromptTurnsTheSoundOff() throws Exception
    {
        // The host paint plus these 24 frames finish the bar and paint the prompt once.
        paint(24);
        // Here # answers NO, which sets soundState 1, the sound-off value.
        keys(Canvas.KEY_POUND);
        assertEquals(1, Carnival.state);
        assertEquals(1, midlet.soundState);
        keys(Canvas.KEY_NUM5);
        paint(1);
        assertTrue(shown.contains("SOUND OFF"));
    }

    @Test
    public void mainMenuCursorWrapsBothWays() throws Exception
    {
        toMainMenu();
        // From START GAME the first UP wraps to EXIT and the second lands on ABOUT PUFFERPLAY.
        keys(UP, UP, Canvas.KEY_NUM5);
        assertEquals("up from the first entry reaches ABOUT PUFFERPLAY", 25, Carnival.state);
        keys(Canvas.KEY_NUM5, DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals("down from EXIT is START GAME again", 20, Carnival.state);
    }

    @Test
    public void soundEntryTogglesAndItsSidesSetTheVolume() throws Exception
    {
        // A one-element array lets the anonymous VolumeControl below store the last level it was
        // given, where the test can read it.
        final int[] level = {-1};
        toMainMenu();
        // The control is replaced after the menu is up, so only the level changes made by the keys
        // below reach it.
        midlet.volumeControl = new VolumeControl()
        {
            public int setLevel(int value)
            {
                return level[0] = value;
            }
            public int getLevel()
            {
                return level[0];
            }
            public void setMute(boolean mute)
            {
            }
            public boolean isMuted()
            {
                return false;
            }
        };
        keys(DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(1, midlet.soundState);
        assertTrue(shown.contains("SOUND OFF"));
        keys(Canvas.KEY_NUM5);
        assertEquals(0, midlet.soundState);
        assertTrue(shown.contains("SOUND ON"));

        // Volume starts at its top value of 5, so RIGHT cannot raise it.
        assertEquals(5, midlet.volume);
        keys(RIGHT);
        assertEquals("no louder than 5", 5, midlet.volume);
        keys(LEFT, LEFT);
        assertEquals(3, midlet.volume);
        // The level is 20 per volume step: volume 3 gives 60, and volume 1 gives 20.
        assertEquals(60, level[0]);
        keys(LEFT, LEFT, LEFT, LEFT);
        assertEquals("no softer than 0", 0, midlet.volume);
        keys(RIGHT);
        assertEquals(1, midlet.volume);
        assertEquals(20, level[0]);
    }

    @Test
    public void instructionsAndAboutPageTheirText() throws Exception
    {
        toMainMenu();
        keys(DOWN, Canvas.KEY_NUM5);
        assertEquals(21, Carnival.state);
        keys(DOWN, DOWN, Canvas.KEY_NUM5);
        // Two DOWNs inside the instructions list select Arm Wrestling, shown in state 212.
        assertEquals("Arm Wrestling's text", 212, Carnival.state);
        assertTrue(shown.contains("Press the joystick / 5"));
        // Two presses of 8 reach the third page; the third press stays there because it is the
        // last page.
        keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8);
        assertTrue("its third and last page", shown.contains("total scorecard"));
        // Key 2 pages back.
        keys(Canvas.KEY_NUM2);
        assertTrue(shown.contains("press '0' to push against"));
        keys(Canvas.KEY_NUM5);
        assertEquals(2, Carnival.state);

        keys(DOWN, DOWN, DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(25, Carnival.state);
        assertTrue(shown.contains("Did you know that Fugu"));
        keys(Canvas.KEY_NUM8);
        assertTrue(shown.contains("for? Get Hooked!"));
        keys(Canvas.KEY_NUM5);
        assertEquals(2, Carnival.state);
    }

    @Test
    public void startGameCountsEachPlayAndTheEighthShowsTheLicenceScreen() throws Exception
    {
        toMainMenu();
        keys(Canvas.KEY_NUM5);
        assertEquals(20, Carnival.state);
        assertTrue(shown.contains("It's Zombie's day out"));
        keys(Canvas.KEY_NUM8);
        assertTrue(shown.contains("from Zombie classics"));
        keys(Canvas.KEY_NUM5);
        assertEquals(3, Carnival.state);
        assertTrue(shown.contains("Dead Duck Drop"));
        keys(RIGHT);
        assertTrue(shown.contains("Vermin-Brain"));
        keys(DOWN);
        assertTrue(shown.contains("Strong Bones"));
        keys(Canvas.KEY_NUM5);
        // Three more frames let the canvas hand over to the game canvas.
        paint(3);
        assertEquals(midlet.gameCanvas, current());
        // RIGHT then DOWN on the level grid starts level 4, and that first start raises playCount
        // to 1.
        assertEquals(4, midlet.gameCanvas.level);
        assertEquals(1, midlet.settings.playCount);

        // A saved count of 7 survives restart, so the next start is the eighth: it shows the
        // licence screen in state 7777, leaves the count at 7 and stays on the menu canvas.
        midlet.settings.playCount = 7;
        midlet.settings.save();
        restart();
        toMainMenu();
        keys(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        assertEquals(7777, Carnival.state);
        assertTrue(shown.contains("Thoat"));
        assertEquals(7, midlet.settings.playCount);
        assertEquals(midlet.canvas, current());
    }

    private static int records(String name) throws Exception
    {
        // The false flag opens the store without creating it, so the store must already exist.
        RecordStore store = RecordStore.openRecordStore(name, false);
        int records = store.getNumRecords();
        store.closeRecordStore();
        return records;
    }

    @Test
    public void exitStoresTheSettingsAndEndsTheMidlet() throws Exception
    {
        toMainMenu();
        // At the main menu the settings store exists but holds no record yet.
        assertEquals(0, records("settings"));
        keys(UP);
        press(Canvas.KEY_NUM5);
        assertEquals(26, Carnival.state);
        // The frame painted in state 26 writes the single settings record, and then the host ends
        // the MIDlet.
        paint(1);
        assertEquals(1, records("settings"));
        assertNotSame("the host has ended the MIDlet", midlet, MIDletBridge.getCurrentMIDlet());
    }
}
