import java.awt.Graphics2D;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the real Carnival in MicroEmulator with no window, from a fresh record store, and plays it
 * by hand: one paint is one frame of whatever is shown, and each frame's text is kept in shown.
 */
public abstract class CarnivalDriver
{
    /**
     * Key codes as the emulated device reports them. Scoreboard takes -7 as the right soft key.
     */
    static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** A free local port, which the score server setting points at. */
    static int serverPort;
    /**
     * Static, so the emulator is set up once per test JVM; each test makes a new Carnival on it.
     */
    private static boolean emulatorReady;

    Carnival midlet;
    /** The phone's screen, and the text drawn by its last frame. */
    J2SEMutableImage screen = new J2SEMutableImage(176, 220);
    List<String> shown = new ArrayList<String>();
    /** Where Strong Bones' target stands when the punch is thrown: in the centre ring unless a test moves it. */
    int strikeX = 80, strikeY = 75;

    @Before
    public void startCarnival() throws Exception
    {
        if (!emulatorReady)
        {
            // Port 0 lets the system pick a free port. It is freed again for the score server a
            // test starts.
            ServerSocket free = new ServerSocket(0);
            serverPort = free.getLocalPort();
            free.close();
            // Headless context: NoUiDisplayComponent opens no window, while the J2SE display and
            // fonts still measure and draw text.
            EmulatorContext context = new EmulatorContext()
            {
                DisplayComponent displayComponent = new NoUiDisplayComponent();
                InputMethod inputMethod = new J2SEInputMethod();
                DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                FontManager fontManager = new J2SEFontManager();
                public DisplayComponent getDisplayComponent() { return displayComponent; }
                public InputMethod getDeviceInputMethod() { return inputMethod; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                public FontManager getDeviceFontManager() { return fontManager; }
                public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            // "--rms memory" keeps record stores in memory, so they last only while the JVM runs.
            new Common(context)
            {
                {
                    // Carnival reads this through getAppProperty as the score server address.
                    jad.getMainAttributes().putValue("Score-Server-URL", "http://localhost:" + serverPort);
                }
            }.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            emulatorReady = true;
        }
        start(true);
    }

    @After
    public void stopCarnival()
    {
        // Stops the music. The record stores stay until the next test's start deletes them.
        midlet.destroyApp(true);
    }

    /** A new Carnival on the same record store, as after the phone restarts the game. */
    void restart() throws Exception
    {
        // Record stores are kept, so the new instance reads the scores and counters saved before.
        midlet.destroyApp(true);
        start(false);
    }

    private void start(boolean freshRecordStore) throws Exception
    {
        midlet = new Carnival();
        // as the host does, so that its own threads find the MIDlet's resources
        MIDletBridge.setCurrentMIDlet(midlet);
        // listRecordStores answers null when there are no stores, hence the null check.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; freshRecordStore && stores != null && i < stores.length; i++)
        {
            RecordStore.deleteRecordStore(stores[i]);
        }
        // display is null on a new instance, so startApp runs in full and creates a new clock.
        midlet.startApp();
        // the test paints each frame itself
        midlet.clock.cancel();
    }

    /**
     * Lets the host finish what it was asked to do. Showing a screen takes two rounds of its event
     * queue: the show, then the hide of the old screen and the host's paint of the new one.
     */
    void settle() throws InterruptedException
    {
        // A round that takes more than 5 seconds is given up without failing the test.
        for (int round = 0; round < 2; round++)
        {
            final CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(new Runnable()
            {
                public void run()
                {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        }
    }

    Displayable current() throws InterruptedException
    {
        settle();
        return midlet.display.getCurrent();
    }

    /**
     * Paints on the test thread rather than through the host, so frames advance only when a test
     * asks. A Form paints nothing and leaves shown empty.
     */
    void paint(int frames) throws InterruptedException
    {
        for (int i = 0; i < frames; i++)
        {
            Displayable d = current();
            final List<String> text = new ArrayList<String>();
            Graphics2D awt = (Graphics2D) screen.getImage().getGraphics();
            awt.setClip(0, 0, screen.getWidth(), screen.getHeight());
            // Records every string of the frame in draw order. Text drawn any other way is not
            // seen.
            Graphics g = new J2SEDisplayGraphics(awt, screen)
            {
                public void drawString(String s, int x, int y, int anchor)
                {
                    text.add(s);
                    super.drawString(s, x, y, anchor);
                }
            };
            if (d == midlet.canvas)
            {
                midlet.canvas.paint(g);
            }
            else if (d == midlet.gameCanvas)
            {
                midlet.gameCanvas.paint(g);
            }
            else if (d == midlet.scoreboard)
            {
                midlet.scoreboard.paint(g);
            }
            // Replaced, not appended: shown holds only the last frame.
            shown = text;
        }
    }

    /** Presses and releases a key on the canvas shown. */
    void press(int key) throws InterruptedException
    {
        // A Form that is shown ignores the key. Only the game canvas also gets keyReleased.
        Displayable d = current();
        if (d == midlet.canvas)
        {
            midlet.canvas.keyPressed(key);
        }
        else if (d == midlet.gameCanvas)
        {
            midlet.gameCanvas.keyPressed(key);
            midlet.gameCanvas.keyReleased(key);
        }
        else if (d == midlet.scoreboard)
        {
            midlet.scoreboard.keyPressed(key);
        }
    }

    /** Presses each key in turn, painting one frame after each. */
    void keys(int... keys) throws InterruptedException
    {
        for (int key : keys)
        {
            press(key);
            paint(1);
        }
    }

    /** Loading bar, sound prompt (answered YES), intro: the main menu. */
    void toMainMenu() throws InterruptedException
    {
        paint(24);
        keys(LEFT_SOFT, Canvas.KEY_NUM5);
    }

    /** From the main menu's first entry: story, the game grid, the named game, its help screen. */
    void startGame(String name) throws InterruptedException
    {
        keys(Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        // Tries right, down, right, down and so on until the name is drawn. There is no limit, so
        // the name must be reachable this way.
        for (int i = 0; !shown.contains(name); i++)
        {
            keys(i % 2 == 0 ? RIGHT : DOWN);
        }
        keys(Canvas.KEY_NUM5);
        paint(4);
    }

    /**
     * Plays the three attempts of the game whose help screen is shown, with input that scores, up
     * to the next game's help screen or the final scorecard. Answers the best total a result card
     * showed as text (Strong Bones shows none: -1). In Strong Bones the power is charged for
     * chargeFrames frames, of which the first 14 slide the header away, before the punch.
     */
    int playGame(int chargeFrames) throws InterruptedException
    {
        // Stays -1 when no attempt drew a total.
        int best = -1;
        keys(Canvas.KEY_NUM5);
        for (int attempt = 0; attempt < 3; attempt++)
        {
            paint(45);
            best = Math.max(best, playAttempt(chargeFrames));
        }
        paint(3);
        return best;
    }

    /** Starts an attempt from its hold screen and plays it through its result card. */
    int playAttempt(int chargeFrames) throws InterruptedException
    {
        // Read once before play, since the game canvas moves level on after the third attempt.
        int level = midlet.gameCanvas.level;
        int total = -1;
        keys(Canvas.KEY_NUM5);
        // screenState 0 is taken as play in progress. The loop fails after 5000 frames.
        for (int frame = 0; midlet.gameCanvas.screenState == 0; frame++)
        {
            if (frame > 5000)
            {
                throw new AssertionError("the attempt never ended");
            }
            switch (level)
            {
                case 1:
                    // the first frames lower the sight onto the right-hand duck's path
                    midlet.gameCanvas.keyPressed(frame < 8 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM5);
                    break;
                case 2:
                    // One key a frame from 1 to 6: KEY_NUM1 plus 0 to 5.
                    press(Canvas.KEY_NUM1 + frame % 6);
                    break;
                case 3:
                    press(Canvas.KEY_NUM5);
                    midlet.gameCanvas.keyReleased(Canvas.KEY_NUM0);
                    break;
                case 4:
                    if (frame == chargeFrames)
                    {
                        // On the punch frame the target is placed by reflection, so where it
                        // stands does not depend on its motion.
                        setPrivateInt(midlet.gameCanvas, "playerX", strikeX);
                        setPrivateInt(midlet.gameCanvas, "playerY", strikeY);
                    }
                    // With chargeFrames 60, frames 0 to 59 charge and the first 14 of them slide
                    // the header away. Frame 60 throws the punch.
                    press(frame < chargeFrames ? Canvas.KEY_NUM5 : Canvas.KEY_NUM0);
                    if (frame > chargeFrames)
                    {
                        press(Canvas.KEY_NUM5);
                    }
                    break;
            }
            paint(1);
            // The last matching string drawn wins.
            for (String s : shown)
            {
                if (s.startsWith("Total:") || s.startsWith("Your Score:"))
                {
                    // Takes the text after the colon: "Total: 120" gives 120. A non-number there
                    // throws NumberFormatException.
                    total = Integer.parseInt(s.substring(s.indexOf(':') + 1).trim());
                }
            }
        }
        paint(1);
        return total;
    }

    /** Plays Strong Bones alone from the main menu to the score-submit prompt; answers the total. */
    int finishGame(int chargeFrames) throws InterruptedException
    {
        startGame("Strong Bones");
        playGame(chargeFrames);
        // 5 leaves the final scorecard; two frames reach the submit prompt.
        keys(Canvas.KEY_NUM5);
        paint(2);
        return midlet.gameCanvas.totalScore;
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException
    {
        // Looks only in the object's own class, so an inherited field is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int privateInt(Object owner, String name) throws Exception
    {
        return field(owner, name).getInt(owner);
    }

    static void setPrivateInt(Object owner, String name, int value)
    {
        try
        {
            field(owner, name).setInt(owner, value);
        }
        catch (ReflectiveOperationException e)
        {
            // Wrapped so that callers need not declare checked exceptions.
            throw new AssertionError(e);
        }
    }
}
