/*
 * Lists the global top scores that the score server sends back. When the card is shown with action
 * set to 1, showNotify clears the flag, puts "Loading..." in text and starts a thread whose run
 * replaces text with the body ScoreForm.exchange gets from "/top", or with the failure. paint
 * draws text one line per newline, so the next clock repaint shows the answer. # or key code -7
 * sets the menu state to 2 and shows the menu canvas again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard. Shown with action 1, it fetches the top scores from the score server and
 * lists them, best first, or the failure. # or the right soft key returns to the main menu.
 */
final class Scoreboard extends Canvas implements Runnable
{
    int action;
    String text = "";
    private final Carnival midlet;

    Scoreboard(Carnival midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected void showNotify()
    {
        if (action == 1)
        {
            // Clearing the flag first means showing the card again without setting action keeps
            // the last answer instead of fetching anew.
            action = 0;
            text = "Loading...";
            new Thread(this).start();
        }
    }

    public void run()
    {
        try
        {
            text = ScoreForm.exchange(midlet, "/top", null);
        }
        catch (Exception e)
        {
            text = "Failed: " + e;
        }
    }

    protected void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        midlet.font.drawString(g, "GLOBAL SCORECARD", getWidth() / 2, 10, Graphics.HCENTER | Graphics.TOP);
        int y = 30;
        // start steps past each newline, so "A\nB" draws A at y 30 and B at y 45; a trailing
        // newline adds no empty line, because start then equals the length.
        for (int start = 0; start < text.length(); y += 15)
        {
            int end = text.indexOf('\n', start);
            if (end == -1)
            {
                end = text.length();
            }
            midlet.font.drawString(g, text.substring(start, end), 10, y, Graphics.LEFT | Graphics.TOP);
            start = end + 1;
        }
        midlet.font.drawString(g, "Back(#)", getWidth() - 11, getHeight() - 22, Graphics.RIGHT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode)
    {
        if (keyCode == KEY_POUND || keyCode == -7)
        {
            Carnival.state = 2;
            midlet.display.setCurrent(midlet.canvas);
        }
    }
}
