import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The game clock. It runs every 100 ms and repaints the canvas that is shown, so each canvas gets
 * ten frames a second. The game canvas counts one tick for every 10 of its frames.
 */
final class Clock extends TimerTask
{
    int ticks;
    private final Display display;

    Clock(Display display)
    {
        this.display = display;
    }

    /**
     * This runs on the Timer thread. repaint only queues a paint. Forms and a missing current
     * screen are skipped.
     */
    public void run()
    {
        Displayable shown = display.getCurrent();
        if (shown instanceof Canvas)
        {
            ((Canvas) shown).repaint();
        }
    }
}
