// Stands in for the online registration server (register.aspx), which can't be had here. It
// listens on 127.0.0.1, answers a GET that carries every field the app sends with a line holding
// "Success", anything else with an error, and keeps what it received for tests to read.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer {
    /** The System property RegistrationUtils reads for the registration address. */
    public static final String URL_PROPERTY = "registration.url";
    public static final String PATH = "/Registration/register.aspx";

    /** The fields the app sends; numbers must be whole numbers. */
    static final List<String> FIELDS = Arrays.asList("UserGUID", "ProductName", "ProductVersionName",
            "ProductCode", "ProductVersion", "Title", "FirstName", "Surname", "Email", "LearnerType",
            "TestDateDay", "TestDateMonth", "TestDateYear", "Language", "OS", "OSVersion",
            "ScreenSizeX", "ScreenSizeY");
    static final List<String> NUMBERS = Arrays.asList("TestDateDay", "TestDateMonth", "TestDateYear",
            "ScreenSizeX", "ScreenSizeY");

    private static HttpServer server;
    private static final List<Map<String, String>> registrations = new ArrayList<>();

    /** Starts the server once, points the app at it and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext(PATH, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + port + PATH);
        return port;
    }

    /** The registrations accepted so far, oldest first, each as its query fields. */
    public static synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    static void answer(HttpExchange exchange) throws IOException {
        int status;
        String body;
        Map<String, String> fields = parseQuery(exchange.getRequestURI().getRawQuery());
        String missing = null;
        for (String name : FIELDS) {
            String value = fields.get(name);
            if (value == null || (NUMBERS.contains(name) && !value.matches("-?\\d+"))) {
                missing = name;
                break;
            }
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "Error: GET only\n";
        } else if (missing != null) {
            status = 400;
            body = "Error: missing or bad field " + missing + "\n";
        } else {
            synchronized (RegistrationServer.class) {
                registrations.add(fields);
            }
            status = 200;
            body = "Success\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (query == null) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
