import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp creates the canvases, forms and settings once, shows the menu canvas and
 * starts the clock that repaints whatever is shown ten times a second.
 */
public final class Carnival extends MIDlet
{
    /**
     * The menu canvas's screen state.
     */
    static int state;
    Display display;
    CarnivalCanvas canvas;
    GameCanvas gameCanvas;
    PlayerForm playerForm;
    ScoreForm scoreForm;
    Scoreboard scoreboard;
    Settings settings;
    GameFont font;
    Clock clock;
    Player player;
    InputStream musicStream;
    VolumeControl volumeControl;
    /**
     * 0 to 5. The player's level is 20 times this.
     */
    int volume = 5;
    /**
     * 0 sound on, 1 sound off.
     */
    int soundState;
    int width, height;
    String bonus;

    protected void startApp()
    {
        // startApp runs again when the application resumes after pauseApp.
        if (display != null)
        {
            // startApp runs again after pauseApp. Returning here keeps the canvases, the scores
            // and the clock already made; running the rest again would start a second repaint
            // timer.
            return;
        }
        // state is static, so it outlives a Carnival instance; each start sets it back to the menu
        // canvas's first state.
        state = 0;
        display = Display.getDisplay(this);
        settings = new Settings();
        font = new GameFont();
        canvas = new CarnivalCanvas(this);
        canvas.setFullScreenMode(true);
        // Read after setFullScreenMode so that they measure the whole screen.
        width = canvas.getWidth();
        height = canvas.getHeight();
        gameCanvas = new GameCanvas(this);
        gameCanvas.setFullScreenMode(true);
        // PlayerForm must come after canvas, because its constructor hands the stored top scores
        // to midlet.canvas.parseScores.
        playerForm = new PlayerForm(this);
        scoreForm = new ScoreForm(this);
        scoreboard = new Scoreboard(this);
        // Music is optional. If /intro.mid or MIDI playback is missing, player or volumeControl
        // stays null and the game still starts.
        try
        {
            musicStream = getClass().getResourceAsStream("/intro.mid");
            player = Manager.createPlayer(musicStream, "audio/midi");
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        display.setCurrent(canvas);
        // The first repaint comes 100 ms after the menu canvas is shown, then one every 100 ms.
        clock = new Clock(display);
        new Timer().schedule(clock, 100, 100);
    }

    protected void pauseApp()
    {
        try
        {
            // player is null when the music could not be set up; the empty catch covers that case
            // and a failed stop.
            player.stop();
        }
        catch (Exception e)
        {
        }
    }

    protected void destroyApp(boolean unconditional)
    {
        clock.cancel();
        pauseApp();
    }
}
