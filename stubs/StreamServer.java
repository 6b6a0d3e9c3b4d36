package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the internet radio server (a SHOUTcast-style stream server) that the playlists'
 * stream items and remote tracks point at. Plain sockets on loopback only, because a stream
 * server's headers are lower-case ("icy-metaint") and clients look them up as such. It serves:
 * <ul>
 * <li>/stream: an endless MP3 stream of silent frames, paced at its bitrate; a client that sends
 * "Icy-MetaData: 1" gets an icy-metaint header and a metadata block ("StreamTitle='...';") after
 * every META_INT audio bytes, whose title is this server's own setting;</li>
 * <li>/7.html: the SHOUTcast status line, computed from this server's own connections:
 * currentlisteners,streamstatus,peaklisteners,maxlisteners,uniquelisteners,bitrate,songtitle;</li>
 * <li>/files/&lt;name&gt;: the plain files of its files folder, for download.</li>
 * </ul>
 * Run on its own: {@code java stubs/StreamServer.java [port] [title] [files folder]}
 * (defaults 8765, "Stub Radio - Silence", stubs/files).
 */
public final class StreamServer
{
    public static final int DEFAULT_PORT = 8765;

    /** Audio bytes between two metadata blocks. */
    public static final int META_INT = 8192;

    /** One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, mono: the header, then zero side info (silence). */
    private static final byte[] SILENT_FRAME = new byte[417];

    static
    {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0xC4;
    }

    private final ServerSocket serverSocket;
    private final ExecutorService executor;
    private final File filesFolder;
    private final String stationName = "Stub Radio";
    private final int bitrate = 128;
    private final int maxListeners = 32;

    private final String title;
    private int listeners;
    private int peakListeners;
    private final Set<String> listenerAddresses = new HashSet<String>();

    /** Starts serving at once on 127.0.0.1:port (0 picks a free port). */
    public StreamServer(int port, String title, File filesFolder) throws IOException
    {
        this.title = title;
        this.filesFolder = filesFolder;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stream-server");
            thread.setDaemon(true);
            return thread;
        });
        executor.execute(this::acceptLoop);
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    public String getUrl(String path)
    {
        return "http://127.0.0.1:" + getPort() + path;
    }

    public void stop()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
            // Closing anyway.
        }
        executor.shutdownNow();
    }

    private void acceptLoop()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                Socket socket = serverSocket.accept();
                executor.execute(() -> serve(socket));
            }
            catch (IOException e)
            {
                // The server socket was closed.
            }
        }
    }

    /** Reads the request line and headers, then answers by path. */
    private void serve(Socket socket)
    {
        try (Socket s = socket)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null)
                return;
            boolean withMetadata = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
            {
                if (line.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1"))
                    withMetadata = true;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            OutputStream out = s.getOutputStream();
            if (path.equals("/stream"))
                serveStream(s, out, withMetadata);
            else if (path.equals("/7.html"))
                serveStatus(out);
            else if (path.startsWith("/files/"))
                serveFile(out, path.substring("/files/".length()));
            else
                sendText(out, "404 Not Found", "text/plain", "Not found");
        }
        catch (IOException e)
        {
            // The client went away.
        }
    }

    private void serveStream(Socket socket, OutputStream out, boolean withMetadata) throws IOException
    {
        synchronized (this)
        {
            if (listeners >= maxListeners)
            {
                sendText(out, "503 Service Unavailable", "text/plain", "Server full");
                return;
            }
            listeners++;
            peakListeners = Math.max(peakListeners, listeners);
            listenerAddresses.add(socket.getInetAddress().getHostAddress());
        }
        try
        {
            StringBuilder head = new StringBuilder("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n")
                    .append("icy-name: ").append(stationName).append("\r\n")
                    .append("icy-br: ").append(bitrate).append("\r\n");
            if (withMetadata)
                head.append("icy-metaint: ").append(META_INT).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] audio = new byte[META_INT];
            int framePos = 0;
            boolean titleSent = false;
            long blockMillis = META_INT * 8L / bitrate;
            while (!Thread.currentThread().isInterrupted())
            {
                for (int i = 0; i < audio.length; i++)
                {
                    audio[i] = SILENT_FRAME[framePos];
                    framePos = (framePos + 1) % SILENT_FRAME.length;
                }
                out.write(audio);
                if (withMetadata)
                {
                    // As a SHOUTcast server does, the title is sent once (it does not change), then
                    // empty blocks.
                    out.write(titleSent ? new byte[1] : metadataBlock(title));
                    titleSent = true;
                }
                out.flush();
                // Paced at the bitrate, as a live stream is.
                Thread.sleep(blockMillis);
            }
        }
        catch (InterruptedException e)
        {
            // The server stops.
        }
        finally
        {
            synchronized (this)
            {
                listeners--;
            }
        }
    }

    /** The length byte (in 16-byte units), then "StreamTitle='...';" padded with zeros. */
    private static byte[] metadataBlock(String title)
    {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = Math.min(255, (text.length + 15) / 16);
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, units * 16));
        return block;
    }

    private void serveStatus(OutputStream out) throws IOException
    {
        String line;
        synchronized (this)
        {
            // The second field, streamstatus, is fixed at 1 in this stub, while a SHOUTcast server
            // reports 0 there when no source is feeding it, so this stub always looks on air.
            line = listeners + "," + 1 + "," + peakListeners + "," + maxListeners + ","
                    + listenerAddresses.size() + "," + bitrate + "," + title;
        }
        sendText(out, "200 OK", "text/html", "<html><body>" + line + "</body></html>");
    }

    private void serveFile(OutputStream out, String name) throws IOException
    {
        File file = new File(filesFolder, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile())
        {
            sendText(out, "404 Not Found", "text/plain", "Not found");
            return;
        }
        String type = Files.probeContentType(file.toPath());
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                + "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        Files.copy(file.toPath(), out);
        out.flush();
    }

    private static void sendText(OutputStream out, String status, String type, String text) throws IOException
    {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String title = args.length > 1 ? args[1] : "Stub Radio - Silence";
        File files = new File(args.length > 2 ? args[2] : "stubs/files");
        StreamServer server = new StreamServer(port, title, files);
        System.out.println("Stream:  " + server.getUrl("/stream"));
        System.out.println("Status:  " + server.getUrl("/7.html"));
        System.out.println("Files:   " + server.getUrl("/files/") + "<name> from " + files.getAbsolutePath());
        System.out.println("Ctrl-C stops it.");
        // Its threads are daemons (so tests never wait for them): the command line waits here.
        Thread.currentThread().join();
    }
}
