package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the site's server (app.coinportal.example), which can't be had here. Serves HTTPS on
 * 127.0.0.1:443 with the trust store's key: POST /login signs in a user of the JSON file (name to
 * record) and sets PHPSESSID, /api/ajax/user_data answers that session's user.
 */
public class SiteServer {

    private final JSONObject users;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public SiteServer(String usersFile) throws Exception {
        users = new JSONObject(new String(Files.readAllBytes(Paths.get(usersFile)), UTF_8));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/login") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            JSONObject user = users.optJSONObject(String.valueOf(form.get("username")));
            String location = "/login?error=1";
            if (user != null && user.getString("password").equals(form.get("password"))) {
                String id = new BigInteger(130, new SecureRandom()).toString(32);
                sessions.put(id, form.get("username"));
                ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; Path=/");
                location = "/";
            }
            ex.getResponseHeaders().add("Location", location);
            ex.sendResponseHeaders(302, -1);
        } else if (path.equals("/api/ajax/user_data")) {
            JSONObject answer = new JSONObject().put("error", "not signed in");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookie == null ? new String[0] : cookie.split(";\\s*")) {
                String name = c.startsWith("PHPSESSID=") ? sessions.get(c.substring(10)) : null;
                if (name != null) {
                    JSONObject data = new JSONObject(users.getJSONObject(name).toString());
                    data.remove("password");
                    answer = new JSONObject().put("data", data);
                }
            }
            byte[] body = answer.toString().getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }
}
