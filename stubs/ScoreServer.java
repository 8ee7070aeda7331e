/*
 * Stand-in for the game's global score server, which is not part of this project. It keeps the
 * submitted scores in memory and answers the list from them, best first:
 *   POST /submit  body: name, e-mail, country and score, one a line; answers the score's rank
 *   GET  /top     the ten best, one "rank. name (country) score" a line
 * Start it with: java stubs/ScoreServer.java [port]   (8080 by default, on this machine only)
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
    private final HttpServer server;
    private final List<String[]> scores = new ArrayList<String[]>();

    public ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/submit", this::submit);
        server.createContext("/top", this::top);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void submit(HttpExchange exchange) throws IOException
    {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read())
        {
            body.write(b);
        }
        String[] fields = new String(body.toByteArray(), "UTF-8").split("\n", -1);
        int rank;
        try
        {
            int score = Integer.parseInt(fields[3].trim());
            synchronized (scores)
            {
                rank = 0;
                while (rank < scores.size() && Integer.parseInt(scores.get(rank)[3]) >= score)
                {
                    rank++;
                }
                scores.add(rank, new String[] {fields[0], fields[1], fields[2], "" + score});
            }
        }
        catch (RuntimeException e)
        {
            answer(exchange, 400, "Expected name, e-mail, country and score, one a line\n");
            return;
        }
        answer(exchange, 200, "Score received: rank " + (rank + 1) + "\n");
    }

    private void top(HttpExchange exchange) throws IOException
    {
        StringBuilder list = new StringBuilder();
        synchronized (scores)
        {
            for (int i = 0; i < scores.size() && i < 10; i++)
            {
                String[] s = scores.get(i);
                list.append(i + 1).append(". ").append(s[0]).append(" (").append(s[2]).append(") ").append(s[3]).append('\n');
            }
        }
        answer(exchange, 200, list.toString());
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException
    {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException
    {
        new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
    }
}
