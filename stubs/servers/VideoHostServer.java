// Stands in for the web host of the case-study video redirect pages, which can't be had here. It
// listens on 127.0.0.1 and answers GET /course/Redirects/<Name>.html with a redirect page whose
// refresh line holds url="<address of the video Name on this host>"; any other page is not found.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoHostServer {
    /** The System property CaseStudyMenuFragment reads for the host of the redirect pages. */
    public static final String HOST_PROPERTY = "video.host";
    public static final String REDIRECTS = "/course/Redirects/";
    public static final String VIDEOS = "/course/Videos/";

    private static final Pattern PAGE = Pattern.compile(Pattern.quote(REDIRECTS) + "([A-Za-z0-9_-]+)\\.html");

    private static HttpServer server;

    /** Starts the server once, points the app at it and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + port);
        return port;
    }

    /** The address a redirect page of this host points at for the named video. */
    public static String videoUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + VIDEOS + name + ".mp4";
    }

    static void answer(HttpExchange exchange) throws IOException {
        int status;
        String body;
        Matcher page = PAGE.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "GET only\n";
        } else if (!page.matches()) {
            status = 404;
            body = "Not found\n";
        } else {
            String target = videoUrl(page.group(1));
            status = 200;
            body = "<html>\n<head>\n<meta http-equiv=\"refresh\" content=\"0; url=" + target + "\">\n"
                    + "</head>\n<body>\n<a href=\"" + target + "\">" + page.group(1) + "</a>\n</body>\n</html>\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
