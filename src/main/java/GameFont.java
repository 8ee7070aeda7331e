import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text. There is no font art, so it draws with the device's small font, in white on the
 * black screens.
 */
final class GameFont
{
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Font and colour are set on every call, so a caller's earlier colour is replaced.
     */
    void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }
}
