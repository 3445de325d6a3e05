// Stand-in for the outside bulletin server that DistributeBulletinImpl posts bulletins to,
// for local runs and tests only (the real server cannot be reached from here).
//
// Run (JDK 17 single-file launch, JDK only):
//   java stubs/BulletinServer.java [port] [username] [password]
// System properties (args win over them):
//   -Dbulletin.port=8099          port, bound on 127.0.0.1
//   -Dbulletin.username=cmsuser   user name the client must send
//   -Dbulletin.password=cmspass   password the client must send
//   -Dbulletin.dir=<folder>       where bulletins.txt is appended (default: a new temp folder)
//   -Dbulletin.path=/bulletin/insert      path of permValue's bulletinUrl
//   -Dbulletin.testPath=/bulletin/test    path of permValue's testUrl
//   -Dbulletin.charset=UTF-8      charset of the %XX bytes in the form (the client sends the JVM default
//                                 charset's bytes, UTF-8 in this project)
//
// Protocol, as the client code uses it:
//   POST application/x-www-form-urlencoded, fields
//     bt (title), content, zl (type), czlb, zlztb, cjr, username, password, responseurl
//   answers (text/plain, ASCII), parsed by the client between "success=" and "&amp":
//     success=<new id>&amp;   accepted and stored; ids are 1, 2, 3, ... (the client counts > 0 as success)
//     success=-1&amp;         wrong user name or password (nothing stored)
//     success=-2&amp;         accepted credentials but no title (bt) (nothing stored; client: failure)
//   any method other than POST gets 405.
// Both paths store the same way and share one id sequence; the record notes which path was used.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BulletinServer {

    static final String[] FIELDS = {"bt", "content", "zl", "czlb", "zlztb", "cjr", "responseurl"};

    final String username;
    final String password;
    final Charset charset;
    final Path file;
    final List<Map<String, String>> bulletins = Collections.synchronizedList(new ArrayList<>());
    int lastId;

    BulletinServer(String username, String password, Charset charset, Path dir) throws IOException {
        this.username = username;
        this.password = password;
        this.charset = charset;
        Files.createDirectories(dir);
        this.file = dir.resolve("bulletins.txt");
        // keep numbering going if an earlier run left bulletins in the same folder
        if (Files.exists(file)) {
            lastId = (int) Files.readAllLines(file, StandardCharsets.US_ASCII).stream()
                    .filter(l -> !l.isEmpty()).count();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(arg(args, 0, "bulletin.port", "8099"));
        String user = arg(args, 1, "bulletin.username", "cmsuser");
        String pass = arg(args, 2, "bulletin.password", "cmspass");
        String dirProp = System.getProperty("bulletin.dir");
        Path dir = dirProp != null ? Paths.get(dirProp) : Files.createTempDirectory("bulletin-stub");
        String path = System.getProperty("bulletin.path", "/bulletin/insert");
        String testPath = System.getProperty("bulletin.testPath", "/bulletin/test");
        Charset cs = Charset.forName(System.getProperty("bulletin.charset", "UTF-8"));

        BulletinServer stub = new BulletinServer(user, pass, cs, dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, ex -> stub.handle(ex, path));
        server.createContext(testPath, ex -> stub.handle(ex, testPath));
        server.start();
        System.out.println("BulletinServer on http://127.0.0.1:" + port + " paths " + path + " " + testPath
                + ", user " + user + ", storing in " + stub.file.toAbsolutePath());
    }

    static String arg(String[] args, int i, String prop, String def) {
        return args.length > i ? args[i] : System.getProperty(prop, def);
    }

    void handle(HttpExchange ex, String path) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                reply(ex, 405, "POST only");
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), form);

            String answer;
            if (!username.equals(form.get("username")) || !password.equals(form.get("password"))) {
                answer = "-1";
                log(path + " refused: wrong user name or password (user=" + form.get("username") + ")");
            } else if (form.get("bt") == null || form.get("bt").trim().isEmpty()) {
                answer = "-2";
                log(path + " refused: no title (bt)");
            } else {
                answer = String.valueOf(store(path, form));
            }
            reply(ex, 200, "success=" + answer + "&amp;");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "error");
        }
    }

    // form fields are %XX-encoded bytes in `charset`; later duplicates do not overwrite earlier ones
    void parseForm(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
            form.putIfAbsent(name, value);
        }
    }

    synchronized int store(String path, Map<String, String> form) {
        int id = lastId + 1;
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("id", String.valueOf(id));
        rec.put("received", LocalDateTime.now().toString());
        rec.put("path", path);
        rec.put("username", form.get("username"));
        for (String f : FIELDS) {
            rec.put(f, form.getOrDefault(f, ""));
        }
        // one line per bulletin, every value URL-encoded as UTF-8, so the file stays plain ASCII
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> e : rec.entrySet()) {
            if (line.length() > 0) {
                line.append('&');
            }
            line.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        line.append('\n');
        try {
            Files.write(file, line.toString().getBytes(StandardCharsets.US_ASCII),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        bulletins.add(rec);
        lastId = id;
        log(path + " stored bulletin " + id + ": " + rec.get("bt"));
        return id;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String s) {
        System.out.println(LocalDateTime.now() + " " + s);
    }
}
