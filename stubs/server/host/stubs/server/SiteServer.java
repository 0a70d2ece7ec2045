/*
 * Stand-in for the site's server, which can't be had here. It serves the site in stubs/server/site on
 * 127.0.0.1: /tordelor/<api>.json from site/tordelor/<api>.json, pages and the download from site/.
 * hello, locatesite, general, messagingregistration and the login and logout return APIs are computed from
 * the request. Every answer carries X-Tordelor-Device and the x-tordelor-page-* hashes. "${base}" in
 * .json/.html files becomes http://<Host>, "${root}" the same without a site's path, "${site}" the site.
 * A path that starts with a site's id ("/north/tordelor/hello.json") is that site's, served under its own
 * base (http://<Host>/north).
 * Run on its own: java stubs/server/host/stubs/server/SiteServer.java [port, default 8765] [site dir]
 */
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SiteServer implements AutoCloseable {
    private final HttpServer http;
    private final Path site;
    /** Each request as "METHOD /path?query", in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Port 0 takes any free port. */
    public SiteServer(int port, Path site) throws IOException {
        this.site = site.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SiteServer s = new SiteServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Path.of(args.length > 1 ? args[1] : "stubs/server/site"));
        System.out.println("Site server stand-in on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String query = ex.getRequestURI().getRawQuery();
            if ("POST".equals(ex.getRequestMethod())) {
                query = (query == null ? "" : query + "&") + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            }
            Map<String, List<String>> params = params(query);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String path = ex.getRequestURI().getPath();
            String located = null;
            for (String s : sites(base)) {
                if (path.startsWith("/" + field(s, "id") + "/")) {
                    located = s;
                }
            }
            if (located != null) {
                String id = field(located, "id");
                path = path.substring(id.length() + 1);
                base += "/" + id;
            } else {
                located = locate(params, base);
            }
            String key = field(located != null ? located : sites(base).get(0), "id");
            String nav = hash(text("tordelor/navigationmenu.json", base, key));
            String user = hash(text("tordelor/usermenu.json", base, key));
            String conf = hash(text("tordelor/siteconfig.json", base, key));

            String file = path.equals("/") ? "index.html" : path.substring(1);
            Matcher api = Pattern.compile("tordelor/(\\w+)\\.json").matcher(file);
            String name = api.matches() ? api.group(1) : "";
            String json = null;
            if ((name.equals("hello") || name.equals("locatesite")) && located == null) {
                json = "{\"api\":\"" + name + "\",\"error\":{\"code\":9,\"message\":\"Location required\"}}";
            } else if (name.equals("locatesite")) {
                json = "{\"api\":\"locatesite\",\"response\":{\"site\":" + located + "}}";
            } else if (name.equals("general")) {
                json = String.format("{\"api\":\"general\",\"response\":{\"stateHash\":\"%s\",\"siteKey\":\"%s\","
                        + "\"navigationMenuHash\":\"%s\",\"userMenuHash\":\"%s\",\"siteConfigHash\":\"%s\"}}",
                        hash(nav + user + conf), key, nav, user, conf);
            } else if (name.equals("messagingregistration")) {
                // A device is registered for messages once it sends the id the site gave it.
                json = "{\"api\":\"messagingregistration\",\"response\":{\"registered\":"
                        + (ex.getRequestHeaders().getFirst("X-Tordelor-Device") != null) + "}}";
            } else if (name.equals("login") || name.equals("logout")) {
                // The login and logout return APIs: what the site did for ?user=, and the page the
                // login started from (_kgologin_from_url) to show after it.
                String from = first(params, "_kgologin_from_url");
                json = String.format("{\"api\":\"login\",\"response\":{\"action\":\"%s\",\"user\":\"%s\"%s}}", name,
                        first(params, "user"), from != null ? ",\"url\":\"" + from + "\"" : "");
            } else if (name.equals("hello") && !String.join(",", params.getOrDefault("_renvitro_capabilities",
                    List.of())).matches("(.*,)?tab_bar(,.*)?")) {
                // Without the tab_bar capability the app gets one page (appUrl) and no tabs.
                json = text(file, base, key).replaceAll(",?\\s*\"tabs\"\\s*:\\s*\\[[^\\]]*\\]", "");
            }

            Path p = site.resolve(file).normalize();
            byte[] body;
            int status = 200;
            String type = file.endsWith(".html") ? "text/html; charset=utf-8" : file.endsWith(".ics") ? "text/calendar"
                    : "application/octet-stream";
            if (json != null || file.endsWith(".json")) {
                type = "application/json; charset=utf-8";
            }
            if (json != null) {
                body = json.getBytes(UTF_8);
            } else if (!p.startsWith(site) || !Files.isRegularFile(p)) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "Not found".getBytes(UTF_8);
            } else if (file.endsWith(".json") || file.endsWith(".html")) {
                body = text(file, base, key).getBytes(UTF_8);
            } else {
                body = Files.readAllBytes(p);
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + p.getFileName() + "\"");
            }

            Headers h = ex.getResponseHeaders();
            h.add("Content-Type", type);
            // The device keeps the id it sends; a device without one gets a new id.
            String device = ex.getRequestHeaders().getFirst("X-Tordelor-Device");
            h.add("X-Tordelor-Device", device != null ? device : UUID.randomUUID().toString());
            h.add("x-tordelor-page-statehash", hash(new String(body, UTF_8)));
            h.add("x-tordelor-page-navigationmenuapihash", nav);
            h.add("x-tordelor-page-usermenuapihash", user);
            h.add("x-tordelor-page-siteconfigapihash", conf);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /**
     * The site nearest to _renvitro_lat/_renvitro_lon ("@" = location unknown: the first site), or null
     * when a location is needed (the site has several campuses) and none was sent.
     */
    private String locate(Map<String, List<String>> params, String base) throws IOException {
        List<String> sites = sites(base);
        String lat = first(params, "_renvitro_lat");
        String lon = first(params, "_renvitro_lon");
        if (lat == null || lon == null) {
            return sites.size() > 1 ? null : sites.get(0);
        }
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            double k = Math.cos(Math.toRadians(la));
            return sites.stream().min(Comparator.comparingDouble(s -> Math.pow(num(s, "latitude") - la, 2)
                    + Math.pow((num(s, "longitude") - lo) * k, 2))).get();
        } catch (NumberFormatException e) {
            return sites.get(0);
        }
    }

    /** The flat site objects of sites.json, as JSON text. */
    private List<String> sites(String base) throws IOException {
        List<String> sites = new ArrayList<>();
        Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(text("tordelor/sites.json", base, null));
        while (m.find()) {
            sites.add(m.group());
        }
        return sites;
    }

    private String text(String file, String base, String key) throws IOException {
        String s = Files.readString(site.resolve(file), UTF_8).replace("${base}", base)
                .replace("${root}", base.replaceFirst("(//[^/]*).*", "$1"));
        return key != null ? s.replace("${site}", key) : s;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : null;
    }

    private static double num(String json, String name) {
        return Double.parseDouble(field(json, name));
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static Map<String, List<String>> params(String query) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.computeIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), x -> new ArrayList<>())
                    .add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
