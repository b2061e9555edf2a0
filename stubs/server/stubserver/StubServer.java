// Stand-in for the app's photoset and catalogue server, written for this project: serves one
// folder on this machine over HTTP (JDK only). Run: java stubs/server/stubserver/StubServer.java [port] [folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /photoset lists every NAME_o.EXT of the folder that has a NAME_t.EXT, sorted by name, as a
 * photoset JSON; GET /files/NAME serves a file of the folder; GET /catalogue/NAME.zip serves
 * folder/catalogue/NAME.zip.
 */
public class StubServer {
    private static final Pattern PHOTO = Pattern.compile("([\\w-]+)_o\\.(png|jpe?g|webp|gif)");

    /** Binds the loopback address (port 0 picks a free port) and starts serving folder. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/photoset", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (!ex.getRequestURI().getPath().equals("/photoset")) {
                    send(ex, 404, null);
                    return;
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
                }
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, photoset(folder, host).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                sendFile(ex, folder, name(ex, "/files/"));
            }
        });
        server.createContext("/catalogue/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = name(ex, "/catalogue/");
                sendFile(ex, new File(folder, "catalogue"), name != null && name.endsWith(".zip") ? name : null);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server/files");
        HttpServer server = start(port, folder);
        System.out.println("Serving " + folder.getAbsolutePath() + " on port " + server.getAddress().getPort());
    }

    static String photoset(File folder, String host) {
        String[] names = folder.list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        List<String> photos = new ArrayList<>();
        for (String name : names) {
            Matcher m = PHOTO.matcher(name);
            if (m.matches() && new File(folder, m.group(1) + "_t." + m.group(2)).isFile()) {
                photos.add("{\"id\":\"" + (photos.size() + 1) + "\",\"title\":\"" + m.group(1)
                        + "\",\"url_o\":\"http://" + host + "/files/" + name + "\"}");
            }
        }
        int n = photos.size();
        return "{\"stat\":\"ok\",\"photoset\":{\"id\":\"1\",\"page\":\"1\",\"pages\":\"1\",\"perpage\":\"" + n
                + "\",\"per_page\":\"" + n + "\",\"total\":" + n + ",\"title\":\"" + folder.getName()
                + "\",\"photo\":[" + String.join(",", photos) + "]}}";
    }

    /** The path after prefix, or null when it is empty or could leave the folder. */
    static String name(HttpExchange ex, String prefix) {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        return name.isEmpty() || name.contains("/") || name.contains("..") ? null : name;
    }

    static void sendFile(HttpExchange ex, File dir, String name) throws IOException {
        File file = name == null ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            send(ex, 404, null);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, 200, Files.readAllBytes(file.toPath()));
    }

    /** Sends body with its Content-Length; a null or empty body sends none. */
    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        boolean empty = body == null || body.length == 0;
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }
}
