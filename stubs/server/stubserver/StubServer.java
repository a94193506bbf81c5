// Stand-in for the shipping line's servers, which can't be had here. It answers the app's calls
// on 127.0.0.1 (or the loopback address given by -Dstub.address), HTTP on port 80 and HTTPS on
// port 443, whatever the host name, routing on the last part of the path alone (ShowTrack.jsp,
// mobile_app_main.png, ...); a call that names the user (userId) is refused over plain HTTP.
// Each answer is computed from the records in stubs/server/data.json and the request's
// parameters; what the app changes stays changed until the server stops or reset() reloads the
// file. Each area of the app registers its
// routes from its own class (TrackingRoutes, SettingRoutes, ...).
// It runs in a process of its own (tests and the start command spawn it through ensureRunning),
// apart from Robolectric's sandbox. Start alone: bash stubs/setup.sh target && mvn -q test-compile
//   exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: computes its answer from the request's parameters and the data. */
    public interface Route {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** An answer that is not JSON: a page or an image with its content type. */
    public static class Body {
        final String contentType;
        final byte[] bytes;

        public Body(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final String[] AREAS = {"TrackingRoutes", "SettingRoutes", "ShipmentRoutes",
            "AlarmRoutes", "ScheduleRoutes", "OfficeRoutes", "DemDetRoutes"};
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    public static final ObjectMapper JSON = new ObjectMapper();
    private static ObjectNode data;
    private static boolean started;
    private static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");

    /** Starts the server in a process of its own, in place of any server already running there. */
    public static synchronized void ensureRunning() throws Exception {
        if (started) {
            return;
        }
        if (listening()) {
            try {
                new java.net.URL("http://" + ADDRESS + "/stub-stop").openStream().close();
            } catch (IOException e) {
                // it stops as it answers
            }
            while (listening()) {
                Thread.sleep(100);
            }
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dstub.keystore=" + System.getProperty("stub.keystore", "target/stub-server.jks"),
                "-Dstub.data=" + System.getProperty("stub.data", "stubs/server/data.json"),
                "-Dstub.address=" + ADDRESS,
                StubServer.class.getName());
        final Process process = builder.inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IOException("the stand-in server did not start");
            }
            Thread.sleep(100);
        }
        started = true;
    }

    /** Asks the running server to reload its data file. */
    public static void resetRunning() throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://" + ADDRESS + "/stub-reset").openConnection();
        if (c.getResponseCode() != 200) {
            throw new IOException("reset failed");
        }
        c.getInputStream().close();
    }

    private static boolean listening() {
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new InetSocketAddress(ADDRESS, 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + ADDRESS + ":80 and :443");
        Thread.currentThread().join();
    }

    /** Starts both listeners once; a server already listening on the ports is used as it is. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();
        register("stub-reset", params -> {
            reset();
            return "reset";
        });
        register("stub-stop", params -> {
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // stops all the same
                }
                System.exit(0);
            }).start();
            return "stopping";
        });
        for (String area : AREAS) {
            try {
                Class.forName("stubserver." + area).getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // That area's routes are not written yet.
            }
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
            http.createContext("/", StubServer::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StubServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (BindException e) {
            System.err.println("stand-in server: ports taken, using the server already running");
        }
        started = true;
    }

    /** Reloads the records from the data file, dropping every change made since. */
    public static synchronized void reset() throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        data = (ObjectNode) JSON.readTree(new File(file));
    }

    /** The records of one section of the data file. */
    public static synchronized JsonNode data(String section) {
        return data.get(section);
    }

    /** An answer that holds its result code alone; routes add their keys to it. */
    public static Map<String, Object> code(String code) {
        Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
        answer.put("RETURNCODE", code);
        return answer;
    }

    /** An HTML page as the answer. */
    public static Body page(String html) {
        return new Body("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A request parameter, trimmed, or "" when it was not sent. */
    public static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    public static void register(String name, Route route) {
        ROUTES.put(name, route);
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("stub.keystore", "target/stub-server.jks");
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Route route = ROUTES.get(name);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            if (route == null) {
                status = 404;
                body = ("no such page: " + path).getBytes(StandardCharsets.UTF_8);
            } else if (params.containsKey("userId") && !(exchange instanceof HttpsExchange)) {
                // An account's calls (those that name the user) are taken over HTTPS alone.
                status = 403;
                body = "an account's calls go over https".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (StubServer.class) {
                    answer = route.answer(params);
                }
                if (answer instanceof Body) {
                    type = ((Body) answer).contentType;
                    body = ((Body) answer).bytes;
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = JSON.writeValueAsBytes(answer);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
