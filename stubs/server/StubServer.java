/*
 * Stand-in for the app's backend (config.example, data.example, api.example, images.example),
 * which can't be had here. It listens on 127.0.0.1:80 and, over TLS, on 127.0.0.1:443, and answers
 * every endpoint the app calls, computed from the data files in the folder given as its argument:
 *   config.properties   the app config (musicList[0])           /freemusic/config.php
 *   (in memory)         the visit log; without clickwh it lists  /freemusic/dauLog.php
 *   categories.tsv      chart groups (CateList)                  /music/mainlist_json.php
 *   cateimg.tsv         album images (imgList)                   /freemusic/freemusic_cateimg_json.php
 *   videos.tsv          a chart by targetcode (chartList)        /music/chartlist_json.php
 *                       videos by keyword or ubLink (videoList)  /music/search_json.php
 *   uploaders.tsv       the uploaders (ubList)                   /music/utuberlist_json.php
 *   any *.png path      a one-colour PNG, its colour from the path
 * The config host's two endpoints answer over TLS only, with the certificate for config.example in
 * config.example.p12 (password "stubserver"); trust.p12 holds that certificate for the clients.
 * /admin.php lets the operator (and the tests) change a config value (config.KEY=VALUE), take an
 * endpoint down (down=PATH: the connection closes with no answer) or undo both (reset=1).
 * Run: java stubs/server/StubServer.java stubs/server/data
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.security.KeyStore;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static Path data;
    static final Map<String, String> configOverrides = new LinkedHashMap<>();
    static final Set<String> down = new HashSet<>();
    static final List<String> visits = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.createContext("/", StubServer::handle);
        server.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data.resolveSibling("config.example.p12"))) {
            keys.load(in, "stubserver".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubserver".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", StubServer::handle);
        secure.start();
        System.out.println("stub server on 127.0.0.1:80 and 443, data " + data.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            synchronized (StubServer.class) {
                if (path.equals("/admin.php")) {
                    admin(q);
                    send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else if (down.contains(path)) {
                    ex.close();
                } else if ((path.equals("/freemusic/config.php") || path.equals("/freemusic/dauLog.php")) && !(ex instanceof HttpsExchange)) {
                    send(ex, 404, "text/plain", "the config host answers over TLS only".getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith(".png")) {
                    send(ex, 200, "image/png", png(path));
                } else {
                    String json = route(path, q);
                    if (json == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String route(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/freemusic/config.php":
                return "{\"musicList\":[" + config() + "]}";
            case "/freemusic/dauLog.php":
                if (q.containsKey("clickwh")) {
                    visits.add("{\"clickwh\":" + str(q.get("clickwh")) + ",\"gadid\":" + str(q.getOrDefault("gadid", ""))
                            + ",\"time\":" + System.currentTimeMillis() + "}");
                }
                return "{\"visits\":[" + String.join(",", visits) + "]}";
            case "/music/mainlist_json.php":
                return list("CateList", rows("categories.tsv").stream().map(r -> obj(
                        "chartgoupCode", r[0], "chGroupName", r[1], "thumb_img", img("cateimg/" + r[0]))));
            case "/freemusic/freemusic_cateimg_json.php":
                return list("imgList", rows("cateimg.tsv").stream().map(r -> "{\"thumb_img\":"
                        + str(img("cateimg/" + r[1])) + ",\"thumb_code\":" + Integer.parseInt(r[0]) + "}"));
            case "/music/chartlist_json.php":
                return chart(q.getOrDefault("targetcode", ""));
            case "/music/search_json.php":
                return search(q.get("keyword"), q.get("ubLink"));
            case "/music/utuberlist_json.php":
                List<String[]> ubs = rows("uploaders.tsv");
                ubs.sort(Comparator.comparingLong((String[] r) -> Long.parseLong(r[2])).reversed());
                return list("ubList", ubs.stream().map(r -> obj("ubName", r[1], "ubLink", r[0], "ubImg", img("ub/" + r[0]))));
            default:
                return null;
        }
    }

    /** Official videos of the group ("synthesize": of every group), most played first, top 100. */
    static String chart(String targetcode) throws IOException {
        List<String[]> songs = videos().stream()
                .filter(v -> v[6].equals("1") && (targetcode.equals("synthesize") || v[3].equals(targetcode)))
                .sorted(Comparator.comparingLong((String[] v) -> Long.parseLong(v[5])).reversed())
                .limit(100).collect(Collectors.toList());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            String[] v = songs.get(i);
            out.add(obj("musicnum", String.valueOf(i + 1), "mustictitle", v[2], "arttist", v[1],
                    "url", img("thumb/" + v[0]), "videoId", v[0]));
        }
        return list("chartList", out.stream());
    }

    /**
     * By keyword: every word must be in the video's title or artist; most played first. By
     * ubLink: that uploader's videos, newest first.
     */
    static String search(String keyword, String ubLink) throws IOException {
        List<String[]> found;
        if (ubLink != null) {
            found = videos().stream().filter(v -> v[4].equals(ubLink))
                    .sorted(Comparator.comparing((String[] v) -> v[7]).reversed()).collect(Collectors.toList());
        } else {
            String[] words = keyword == null ? new String[0] : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
            found = videos().stream().filter(v -> {
                if (words.length == 0 || words[0].isEmpty()) {
                    return false;
                }
                String text = (v[1] + " " + v[2]).toLowerCase(Locale.ROOT);
                for (String w : words) {
                    if (!text.contains(w)) {
                        return false;
                    }
                }
                return true;
            }).sorted(Comparator.comparingLong((String[] v) -> Long.parseLong(v[5])).reversed()).collect(Collectors.toList());
        }
        return list("videoList", found.stream().map(v -> obj("videoId", v[0], "title", v[1] + " - " + v[2],
                "url", img("thumb/" + v[0]), "publishedAt", v[7])));
    }

    /** videos.tsv: videoId, artist, title, group, uploader, plays, official (1/0), published. */
    static List<String[]> videos() throws IOException {
        return rows("videos.tsv");
    }

    static String config() throws IOException {
        Properties p = new Properties();
        try (java.io.Reader r = Files.newBufferedReader(data.resolve("config.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String k : p.stringPropertyNames()) {
            values.put(k, p.getProperty(k));
        }
        values.putAll(configOverrides);
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            String v = e.getValue();
            boolean literal = v.equals("true") || v.equals("false") || v.matches("-?\\d+");
            fields.add(str(e.getKey()) + ":" + (literal ? v : str(v)));
        }
        return "{" + String.join(",", fields) + "}";
    }

    static void admin(Map<String, String> q) {
        if (q.containsKey("reset")) {
            configOverrides.clear();
            down.clear();
        }
        if (q.containsKey("down")) {
            down.add(q.get("down"));
        }
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().startsWith("config.")) {
                configOverrides.put(e.getKey().substring(7), e.getValue());
            }
        }
    }

    static List<String[]> rows(String file) throws IOException {
        return Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).map(l -> l.split("\t"))
                .collect(Collectors.toList());
    }

    static String img(String name) {
        return "http://images.example/freemusic/" + name + ".png";
    }

    /** A 120x90 PNG of one colour, taken from the path, so every image differs from the next. */
    static byte[] png(String path) throws IOException {
        int h = path.hashCode();
        int rgb = 0xFF000000 | (64 + (h & 0x7F)) << 16 | (64 + ((h >> 8) & 0x7F)) << 8 | (64 + ((h >> 16) & 0x7F));
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String obj(String... kv) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            fields.add(str(kv[i]) + ":" + str(kv[i + 1]));
        }
        return "{" + String.join(",", fields) + "}";
    }

    static String list(String key, java.util.stream.Stream<String> items) {
        return "{" + str(key) + ":[" + items.collect(Collectors.joining(",")) + "]}";
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
