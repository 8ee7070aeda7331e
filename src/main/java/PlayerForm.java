import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name and e-mail after a game; OK leads to the country picker. It also keeps
 * the local top-score table in a record store, in the format CarnivalCanvas.parseScores reads.
 */
final class PlayerForm extends Form implements CommandListener
{
    private final Carnival midlet;
    /**
     * Names are at most 12 characters and e-mails at most 40.
     */
    private final TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    private final TextField emailField = new TextField("E-mail", "", 40, TextField.EMAILADDR);
    String name, email, country;

    PlayerForm(Carnival midlet)
    {
        super("Top score");
        this.midlet = midlet;
        append(nameField);
        append(emailField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
        // When the store has no record yet, parseScores is not called.
        byte[] stored = Settings.read("topscores");
        if (stored != null)
        {
            midlet.canvas.parseScores(new String(stored));
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        name = nameField.getString();
        email = emailField.getString();
        // The menu canvas takes state 99999 as the country picker.
        Carnival.state = 99999;
        midlet.display.setCurrent(midlet.canvas);
    }

    /**
     * Orders the six slots best first, slot 5 holding the new score, and stores them. The new
     * score goes above the stored scores equal to it; equal stored scores keep their order.
     */
    void saveScore()
    {
        int[] score = midlet.canvas.topScore;
        String[] names = midlet.canvas.strTopFiveName;
        // This relies on exactly six slots, with i == 5 marking the new score. For example, {50,
        // 40, 40, 30, 20, 40} becomes {50, 40 new, 40, 40, 30, 20}.
        for (int i = 1; i < score.length; i++)
        {
            for (int j = i; j > 0 && (i == 5 ? score[j] >= score[j - 1] : score[j] > score[j - 1]); j--)
            {
                int s = score[j];
                score[j] = score[j - 1];
                score[j - 1] = s;
                String n = names[j];
                names[j] = names[j - 1];
                names[j - 1] = n;
            }
        }
        // Each name and score pair, and each slot, has its own separator in the order parseScores
        // reads them; changing one side means changing the other. All six slots are written,
        // including the lowest.
        Settings.write("topscores", (names[0] + "@" + score[0] + "/" + names[1] + "*" + score[1] + "~" + names[2] + "^" + score[2]
                + "(" + names[3] + ")" + score[3] + "!" + names[4] + "#" + score[4] + "%" + names[5] + "&" + score[5]).getBytes());
    }
}
