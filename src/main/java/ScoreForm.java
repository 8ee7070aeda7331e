import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Submits the player's score to the global score server. The menu canvas appends the summary and
 * adds sendCommand; Send posts name, e-mail, country and score on a thread of its own and shows
 * the server's answer. status is 0 ready, 1 sending, 2 sent, 3 failed; progress runs 0 to 100.
 */
final class ScoreForm extends Form implements CommandListener, Runnable
{
    Carnival midlet;
    int score, status, progress;
    String name;
    Command sendCommand = new Command("Send", Command.OK, 1);

    ScoreForm(Carnival midlet)
    {
        super("Global score");
        this.midlet = midlet;
        addCommand(new Command("Back", Command.BACK, 2));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == sendCommand)
        {
            // Send is removed first, so a second Send cannot start another thread. It stays off
            // until the menu canvas adds it again.
            removeCommand(sendCommand);
            status = 1;
            append("Sending...\n");
            new Thread(this).start();
        }
        else
        {
            // Back clears the summary and any answer, so the next submission starts from an empty
            // form.
            deleteAll();
            Carnival.state = 2;
            midlet.display.setCurrent(midlet.canvas);
        }
    }

    public void run()
    {
        try
        {
            // The body is four lines: name, e-mail, country, score. For example, an empty e-mail
            // gives "AMY\n\nAlgeria\n120".
            String answer = exchange(midlet, "/submit", name + "\n" + midlet.playerForm.email + "\n" + midlet.playerForm.country + "\n" + score);
            progress = 100;
            status = 2;
            append(answer);
        }
        catch (Exception e)
        {
            // Any failure ends here, from an unreachable server to a non-200 answer. progress is
            // left as it was.
            status = 3;
            append("Failed: " + e + "\n");
        }
    }

    /**
     * Sends body to the score server (Score-Server-URL in the JAD) followed by path, or only asks
     * when body is null, and answers what the server sent back.
     */
    static String exchange(Carnival midlet, String path, String body) throws IOException
    {
        // With no Score-Server-URL in the JAD, the address starts with "null".
        HttpConnection http = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server-URL") + path);
        try
        {
            // Without a body the request stays a GET, the HttpConnection default.
            if (body != null)
            {
                http.setRequestMethod(HttpConnection.POST);
                OutputStream out = http.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 becomes an IOException that carries the code.
            if (http.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new IOException("server answered " + http.getResponseCode());
            }
            InputStream in = http.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Reads to the end of the stream. Decoding happens only on the complete bytes, so a
            // multibyte UTF-8 character is never split.
            for (int b = in.read(); b != -1; b = in.read())
            {
                answer.write(b);
            }
            in.close();
            return new String(answer.toByteArray(), "UTF-8");
        }
        finally
        {
            // Runs on every path, including the non-200 throw.
            http.close();
        }
    }
}
