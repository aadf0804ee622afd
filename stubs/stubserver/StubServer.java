// Stand-in for the app's HTTP API server (not the real server): a small in-memory replacement written
// only from the app's own callers (CuriousCatApi, RequestBodyUtils, api/response models, api/gson
// deserializers, repositories and view models). Everything it answers is computed from requests received.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Listens on 127.0.0.1. The API lives under /api/v2/, uploaded images under /media/&lt;id&gt;, and the
 * Twitter sign-in stand-in page under /oauth/authenticate.
 */
public final class StubServer {

    private static final Gson GSON = new Gson();
    private static final String API_PREFIX = "/api/v2/";
    private static final int DEFAULT_COUNT = 30;
    private static final String DEFAULT_CALLBACK = "https://curiouscat.me";
    // The keys of MeResponse.Settings; settings/set accepts exactly these.
    private static final List<String> SETTING_KEYS = List.of("allowanon", "show_facebook", "show_twitter",
            "hidefollowstats", "only_account", "only_account_older_week", "only_account_older_month",
            "profanity_filter_moderate", "profanity_filter_strict", "daily_questions_optout",
            "unfollow_notifications_optout", "tw_share_hashtag", "pushnotf_newQuestions",
            "pushnotf_QuestionAnswered", "pushnotf_Follow");
    private static final Pattern SCREEN_NAME = Pattern.compile("\\w{1,30}");

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    // In-memory state; every access happens under the server's lock (see handle()).
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final Map<String, Media> media = new HashMap<>();
    private final Map<String, OauthRequest> oauthByToken = new HashMap<>();
    private final Map<String, OauthRequest> oauthByVerifier = new HashMap<>();
    private final Map<String, String> twitterIds = new HashMap<>(); // lower-case screen name -> twitter id
    private final List<Report> reports = new ArrayList<>();
    private final Clock questionClock = new Clock(), postClock = new Clock(), notificationClock = new Clock();
    private int nextId = 1;

    // ---------------------------------------------------------------- public entry points

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + "api/v2/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println(stub.apiUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        registerRoutes();
        server.start();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- state

    private static final class User {
        int id;
        String username, twitterId, avatar, banner, askbox;
        long created;
        boolean deactivated;
        final Map<String, Boolean> settings = new LinkedHashMap<>();
        final Set<Integer> following = new LinkedHashSet<>();
        final Map<Integer, Long> blockedUsers = new LinkedHashMap<>(); // user id -> when
        final Map<Integer, Long> blockedPosts = new LinkedHashMap<>(); // question id -> when
        final List<String> words = new ArrayList<>();
    }

    /** A question; once answered (reply != null) it is an answer post. */
    private static final class Post {
        int id, from, to;
        boolean anon, deleted;
        String question, reply, dailyQuestionId;
        Integer inResponseTo;
        long asked, answered;
        Media media;
        final Map<Integer, Long> likes = new LinkedHashMap<>();  // user id -> when
        final Map<Integer, Long> shares = new LinkedHashMap<>(); // user id -> when
    }

    private static final class Session {
        String key, userAgent;
        int userId;
        long timestamp;
    }

    private static final class Notification {
        int recipient, actor;
        String type;
        Integer post;
        long timestamp;
    }

    private static final class Media {
        String id, contentType;
        byte[] bytes;
        Integer w, h;
    }

    private static final class OauthRequest {
        String token, authkey, callback, verifier, screenName;
    }

    private static final class Report {
        int reporter;
        String kind, targetId, reportType;
        long timestamp;
    }

    /** One row of a post list: an answer at its answer time, or a share at its share time. */
    private static final class Entry {
        final Post post;
        final long ts;
        final Integer sharer;

        Entry(Post post, long ts, Integer sharer) {
            this.post = post;
            this.ts = ts;
            this.sharer = sharer;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class FilePart {
        String filename, contentType;
        byte[] bytes;
    }

    private static final class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, FilePart> files = new HashMap<>();
        HttpExchange exchange;
        User me;
        Session session;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Reply {
        int status;
        String contentType;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean auth;
        final Handler handler;

        Route(String method, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", true, h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", true, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req r = parse(ex, body);
            synchronized (this) {
                reply = dispatch(r);
            }
        } catch (Exception e) {
            reply = json(500, obj("cod", 500, "error", String.valueOf(e)));
        }
        try {
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req r) throws Exception {
        if (r.path.startsWith("/media/")) {
            Media m = media.get(r.path.substring("/media/".length()));
            if (m == null || !(r.method.equals("GET") || r.method.equals("HEAD"))) {
                return text(404, "not found");
            }
            return new Reply(200, m.contentType, m.bytes);
        }
        if (r.path.equals("/oauth/authenticate")) {
            return twitterAuthenticatePage(r);
        }
        if (!r.path.startsWith(API_PREFIX)) {
            return json(404, obj("cod", 404, "error", "not found"));
        }
        String name = r.path.substring(API_PREFIX.length());
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        Route route = routes.get(name);
        if (route == null) {
            return json(404, obj("cod", 404, "error", "unknown endpoint " + name));
        }
        if (!route.method.equals(r.method)) {
            Reply reply = json(405, obj("cod", 405, "error", "use " + route.method));
            reply.headers.put("Allow", route.method);
            return reply;
        }
        if (route.auth) {
            r.session = authenticate(r.header("Authorization"));
            if (r.session == null) {
                return json(401, obj("cod", 401, "error", "invalid session"));
            }
            r.me = users.get(r.session.userId);
        }
        Object out = route.handler.handle(r);
        return out instanceof Reply ? (Reply) out : json(200, out);
    }

    /** "Basic base64(&lt;unix seconds&gt;:&lt;session key&gt;)"; the time part is not checked. */
    private Session authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        Session s = colon < 0 ? null : sessions.get(decoded.substring(colon + 1));
        if (s == null || !active(s.userId)) {
            return null;
        }
        s.timestamp = now();
        return s;
    }

    private static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
            } else if (lower.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), r.form, r.files);
                }
            }
        }
        return r;
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** RFC 7578 multipart/form-data: text parts go to form, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       Map<String, FilePart> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        byte[] headerEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int after = pos + delimiter.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') {
                break; // closing delimiter
            }
            int lineEnd = indexOf(body, crlf, after);
            if (lineEnd < 0) {
                break;
            }
            int headersStart = lineEnd + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) {
                break;
            }
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, nextDelimiter, dataStart);
            if (dataEnd < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null, filename = null, contentType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = dispositionParam(value, "name");
                    filename = dispositionParam(value, "filename");
                } else if (key.equals("content-type")) {
                    contentType = value;
                }
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            if (name != null) {
                if (filename != null) {
                    FilePart f = new FilePart();
                    f.filename = filename;
                    f.contentType = contentType;
                    f.bytes = data;
                    files.put(name, f);
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = dataEnd + 2;
        }
    }

    private static String dispositionParam(String disposition, String param) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + param + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(disposition);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply redirect(String url) {
        Reply reply = text(302, url);
        reply.headers.put("Location", url);
        return reply;
    }

    /** A JSON object from alternating keys and values; null values are left out by Gson. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok() {
        return obj("success", true);
    }

    private static Map<String, Object> fail(String error) {
        return obj("success", false, "error", error);
    }

    private static Reply notFound(String what) {
        return json(404, obj("cod", 404, "error", what + " not found"));
    }

    // ---------------------------------------------------------------- helpers over the state

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Creation times in seconds, strictly increasing within one kind of list (questions; answers and
     * shares; notifications), so the app's timestamp paging (max = last - 1) never skips a row. A burst
     * of creations runs ahead of the wall clock by at most one second per row.
     */
    private static final class Clock {
        private long last;

        long tick() {
            last = Math.max(now(), last + 1);
            return last;
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private boolean active(Integer userId) {
        User u = userId == null ? null : users.get(userId);
        return u != null && !u.deactivated;
    }

    private User byUsername(String username) {
        if (username == null) {
            return null;
        }
        for (User u : users.values()) {
            if (!u.deactivated && u.username.equalsIgnoreCase(username.trim())) {
                return u;
            }
        }
        return null;
    }

    private User activeUser(String id) {
        Integer n = parseInt(id);
        return n != null && active(n) ? users.get(n) : null;
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "null" is what the view models send when they have no bound; it counts as absent. */
    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean visibleAnswer(Post p) {
        return p != null && !p.deleted && p.reply != null && active(p.to);
    }

    private Post answer(String id) {
        Integer n = parseInt(id);
        Post p = n == null ? null : posts.get(n);
        return visibleAnswer(p) ? p : null;
    }

    private List<User> followersOf(User u) {
        return users.values().stream().filter(x -> !x.deactivated && x.following.contains(u.id))
                .collect(Collectors.toList());
    }

    private List<User> followingOf(User u) {
        return u.following.stream().filter(this::active).map(users::get).collect(Collectors.toList());
    }

    private long answerCount(User u) {
        return posts.values().stream().filter(p -> p.to == u.id && visibleAnswer(p)).count();
    }

    /** count (default 30), min_timestamp and max_timestamp (both inclusive); newest first. */
    private static <T> List<T> page(List<T> items, ToLongFunction<T> ts, Req r) {
        Integer count = parseInt(r.query.get("count"));
        Long min = parseLong(r.query.get("min_timestamp"));
        Long max = parseLong(r.query.get("max_timestamp"));
        return items.stream()
                .filter(x -> (min == null || ts.applyAsLong(x) >= min) && (max == null || ts.applyAsLong(x) <= max))
                .sorted(Comparator.comparingLong(ts).reversed())
                .limit(count == null || count <= 0 ? DEFAULT_COUNT : count)
                .collect(Collectors.toList());
    }

    private void notify(int recipient, String type, int actor, Integer post) {
        if (recipient == actor) {
            return;
        }
        Notification n = new Notification();
        n.recipient = recipient;
        n.type = type;
        n.actor = actor;
        n.post = post;
        n.timestamp = notificationClock.tick();
        notifications.add(n);
    }

    private Media storeMedia(FilePart f) {
        Media m = new Media();
        m.id = String.valueOf(nextId++);
        m.bytes = f.bytes;
        m.contentType = f.contentType != null ? f.contentType : "application/octet-stream";
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(f.bytes));
            if (image != null) {
                m.w = image.getWidth();
                m.h = image.getHeight();
            }
        } catch (IOException | RuntimeException e) {
            // not a readable image: stored without dimensions
        }
        media.put(m.id, m);
        return m;
    }

    private String mediaUrl(Media m) {
        return baseUrl() + "media/" + m.id;
    }

    // ---------------------------------------------------------------- JSON shapes (UserData, Post)

    private Map<String, Object> userJson(User u, User viewer) {
        return obj("id", String.valueOf(u.id), "username", u.username, "avatar", u.avatar, "banner", u.banner,
                "verified", false, "twitterId", u.twitterId, "answers", String.valueOf(answerCount(u)),
                "askboxtext", u.askbox, "followstatus", viewer.following.contains(u.id));
    }

    /** Anonymous askers come out as username false, gone ones as "" (the app shows "deleted user"). */
    private Map<String, Object> senderJson(Post p, User viewer) {
        if (p.anon) {
            return obj("username", false);
        }
        return active(p.from) ? userJson(users.get(p.from), viewer) : obj("username", "");
    }

    private Map<String, Object> postJson(Post p, long timestamp, Integer sharer, User viewer) {
        Map<String, Object> m = obj("id", String.valueOf(p.id), "timestamp", timestamp, "comment", p.question,
                "reply", p.reply, "addresseeData", userJson(users.get(p.to), viewer),
                "senderData", senderJson(p, viewer),
                "likes", p.likes.keySet().stream().filter(this::active).count(),
                "liked", String.valueOf(p.likes.containsKey(viewer.id)));
        if (p.reply == null) {
            m.put("blocked", viewer.blockedPosts.containsKey(p.id));
        }
        if (p.media != null) {
            m.put("media", obj("img", mediaUrl(p.media), "w", p.media.w, "h", p.media.h));
        }
        if (sharer != null) {
            m.put("sharedBy", obj("id", sharer, "username", users.get(sharer).username, "sharedTimestamp", timestamp));
        }
        Post original = p.inResponseTo == null ? null : posts.get(p.inResponseTo);
        if (visibleAnswer(original)) {
            m.put("in_response_to", obj("id", String.valueOf(original.id), "comment", original.question,
                    "addresseeData", userJson(users.get(original.to), viewer)));
        }
        return m;
    }

    private List<Map<String, Object>> entriesJson(List<Entry> entries, Req r) {
        return page(entries, e -> e.ts, r).stream().map(e -> postJson(e.post, e.ts, e.sharer, r.me))
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> usersJson(List<User> list, User viewer) {
        return list.stream().map(u -> userJson(u, viewer)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- sign-in stand-in

    private Reply twitterAuthenticatePage(Req r) {
        OauthRequest o = oauthByToken.get(r.query.get("oauth_token"));
        if (o == null) {
            return text(400, "unknown oauth_token");
        }
        String callback = o.callback + (o.callback.endsWith("/") ? "" : "/");
        if (r.query.containsKey("deny")) {
            return redirect(callback + "?denied=" + o.token);
        }
        String name = r.query.get("screen_name");
        // Any screen name of one to thirty word characters is accepted with no password, unlike
        // Twitter's real authenticate page, which makes the user sign in with their own Twitter
        // credentials and allows screen names of at most fifteen characters.
        if (name == null || !SCREEN_NAME.matcher(name.trim()).matches()) {
            String token = URLEncoder.encode(o.token, StandardCharsets.UTF_8);
            String page = "<html><body><p>Sign-in stand-in</p><form method=\"get\" action=\"/oauth/authenticate\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\">"
                    + "Screen name <input name=\"screen_name\"> <button type=\"submit\">Authorize app</button></form>"
                    + "<a href=\"/oauth/authenticate?oauth_token=" + token + "&deny=1\">Cancel</a></body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        o.screenName = name.trim();
        o.verifier = token(16);
        oauthByVerifier.put(o.verifier, o);
        return redirect(callback + "?oauth_token=" + o.token + "&oauth_verifier=" + o.verifier);
    }

    private User createUser(String screenName, String twitterId) {
        User u = new User();
        u.id = nextId++;
        String name = screenName;
        for (int n = 2; byUsername(name) != null; n++) {
            name = screenName + "_" + n;
        }
        u.username = name;
        u.twitterId = twitterId;
        u.created = now();
        for (String key : SETTING_KEYS) {
            u.settings.put(key, key.equals("allowanon"));
        }
        users.put(u.id, u);
        return u;
    }

    /** Removes an account for good, with everything it made. */
    private void purge(User u) {
        users.remove(u.id);
        sessions.values().removeIf(s -> s.userId == u.id);
        posts.values().removeIf(p -> p.to == u.id || (p.from == u.id && p.reply == null));
        for (Post p : posts.values()) {
            p.likes.remove(u.id);
            p.shares.remove(u.id);
        }
        for (User x : users.values()) {
            x.following.remove(u.id);
            x.blockedUsers.remove(u.id);
        }
        notifications.removeIf(n -> n.recipient == u.id || n.actor == u.id);
    }

    // ---------------------------------------------------------------- endpoints

    private void registerRoutes() {
        routes.put("login/twitter", new Route("GET", false, r -> {
            OauthRequest o = new OauthRequest();
            o.token = token(16);
            o.authkey = token(16);
            String callback = r.query.get("callback");
            o.callback = callback == null || callback.isEmpty() ? DEFAULT_CALLBACK : callback;
            oauthByToken.put(o.token, o);
            return obj("cod", 200, "response", obj("oauth_token", o.token, "authkey", o.authkey));
        }));

        routes.put("login/twitterconfirm", new Route("GET", false, r -> {
            OauthRequest o = oauthByVerifier.get(r.query.get("oauth_verifier"));
            if (o == null || !o.authkey.equals(r.query.get("authkey"))) {
                return json(400, obj("cod", 400, "error", "invalid oauth_verifier or authkey"));
            }
            oauthByVerifier.remove(o.verifier);
            oauthByToken.remove(o.token);
            // Twitter ids come from a local counter keyed by the lower-cased screen name: the
            // first new name gets 1000000001 and the next 1000000002, because size() is read
            // before the entry is added. Real Twitter gives each account its own numeric id, which
            // does not depend on the order of sign-ins.
            String twitterId = twitterIds.computeIfAbsent(o.screenName.toLowerCase(Locale.ROOT),
                    k -> String.valueOf(1_000_000_000L + twitterIds.size() + 1));
            User u = users.values().stream().filter(x -> twitterId.equals(x.twitterId)).findFirst().orElse(null);
            if (u == null) {
                u = createUser(o.screenName, twitterId);
            } else if (u.deactivated) {
                return json(403, obj("cod", 403, "error", "account deactivated"));
            }
            Session s = new Session();
            s.key = token(24);
            s.userId = u.id;
            s.timestamp = now();
            String agent = r.header("User-Agent");
            s.userAgent = agent == null ? "" : agent;
            sessions.put(s.key, s);
            return obj("cod", 200, "sessionkey", s.key);
        }));

        get("me", r -> {
            String language = r.header("Accept-Language");
            String lang = language == null || language.isBlank() ? "en" : language.split("[,;]")[0].trim();
            return obj("cod", 200, "settings", r.me.settings, "user", userJson(r.me, r.me), "lang", lang);
        });

        post("settings/set", r -> {
            String setting = r.form.get("setting");
            String value = r.form.get("value");
            if (!SETTING_KEYS.contains(setting)) {
                return fail("unknown setting");
            }
            if (!"true".equals(value) && !"false".equals(value)) {
                return fail("value must be true or false");
            }
            r.me.settings.put(setting, Boolean.parseBoolean(value));
            return ok();
        });

        // ---- questions and answers

        post("post/create", r -> {
            User to = byUsername(r.form.get("to"));
            String question = r.form.getOrDefault("question", "").trim();
            boolean anon = "true".equals(r.form.get("anon"));
            if (to == null) {
                return fail("user not found");
            }
            if (question.isEmpty()) {
                return fail("empty question");
            }
            if (anon && !to.settings.get("allowanon")) {
                return fail("anonymous questions are not allowed");
            }
            if (to.blockedUsers.containsKey(r.me.id)) {
                return fail("blocked");
            }
            Post p = new Post();
            p.id = nextId++;
            p.from = r.me.id;
            p.to = to.id;
            p.anon = anon;
            p.question = question;
            Post original = answer(r.form.get("in_response_to"));
            p.inResponseTo = original == null ? null : original.id;
            p.asked = questionClock.tick();
            posts.put(p.id, p);
            return ok();
        });

        get("inbox", r -> {
            User me = r.me;
            List<Post> questions = posts.values().stream()
                    .filter(p -> p.to == me.id && !p.deleted && p.reply == null && active(p.from)
                            && !me.blockedPosts.containsKey(p.id)
                            && me.words.stream().noneMatch(w -> p.question.toLowerCase(Locale.ROOT)
                            .contains(w.toLowerCase(Locale.ROOT))))
                    .collect(Collectors.toList());
            return obj("cod", 200, "posts", page(questions, p -> p.asked, r).stream()
                    .map(p -> postJson(p, p.asked, null, me)).collect(Collectors.toList()));
        });

        post("post/publish", r -> {
            Integer id = parseInt(r.form.get("id"));
            Post p = id == null ? null : posts.get(id);
            if (p == null || p.deleted || p.to != r.me.id) {
                return fail("question not found");
            }
            if (p.reply != null) {
                return fail("already answered");
            }
            String reply = r.form.getOrDefault("reply", "").trim();
            FilePart file = r.files.get("file");
            if (reply.isEmpty() && file == null) {
                return fail("empty reply");
            }
            if (file != null) {
                p.media = storeMedia(file);
            }
            p.reply = reply;
            p.dailyQuestionId = r.form.get("daily_question_id");
            p.answered = postClock.tick();
            r.me.blockedPosts.remove(p.id);
            notify(p.from, "reply", r.me.id, p.id);
            return ok();
        });

        post("post/delete", r -> {
            Integer id = parseInt(r.form.get("id"));
            Post p = id == null ? null : posts.get(id);
            if (p == null || p.deleted || p.to != r.me.id) {
                return fail("post not found");
            }
            p.deleted = true;
            return ok();
        });

        post("post/like", r -> {
            Post p = answer(r.form.get("postid"));
            if (p == null) {
                return fail("post not found");
            }
            int me = r.me.id;
            if (p.likes.remove(me) != null) {
                notifications.removeIf(n -> n.type.equals("like") && n.actor == me && Integer.valueOf(p.id).equals(n.post));
            } else {
                p.likes.put(me, now());
                notify(p.to, "like", me, p.id);
            }
            return ok();
        });

        get("post/likes", r -> {
            Post p = answer(r.query.get("postid"));
            if (p == null) {
                return notFound("post");
            }
            List<User> likers = p.likes.entrySet().stream().filter(e -> active(e.getKey()))
                    .sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                    .map(e -> users.get(e.getKey())).collect(Collectors.toList());
            return obj("cod", 200, "users", usersJson(likers, r.me));
        });

        post("post/share", r -> {
            Post p = answer(r.form.get("id"));
            if (p == null) {
                return fail("post not found");
            }
            if (p.shares.containsKey(r.me.id)) {
                return fail("already shared");
            }
            p.shares.put(r.me.id, postClock.tick());
            return ok();
        });

        post("post/undoshare", r -> {
            Post p = answer(r.form.get("id"));
            return p != null && p.shares.remove(r.me.id) != null ? ok() : fail("not shared");
        });

        post("post/block/create", r -> {
            Integer id = parseInt(r.form.get("post"));
            Post p = id == null ? null : posts.get(id);
            if (p == null || p.deleted || p.reply != null || p.to != r.me.id) {
                return fail("question not found");
            }
            r.me.blockedPosts.put(p.id, now());
            return ok();
        });

        post("post/block/delete", r -> {
            Integer id = parseInt(r.form.get("post"));
            return id != null && r.me.blockedPosts.remove(id) != null ? ok() : fail("question not blocked");
        });

        get("post/block/get", r -> {
            List<Map<String, Object>> result = new ArrayList<>();
            r.me.blockedPosts.entrySet().stream()
                    .sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                    .forEach(e -> {
                        Post p = posts.get(e.getKey());
                        if (p != null && !p.deleted && p.reply == null) {
                            result.add(obj("id", String.valueOf(p.id), "timestamp", p.asked, "question", p.question,
                                    "blockedTimestamp", String.valueOf(e.getValue())));
                        }
                    });
            return obj("result", result);
        });

        post("post/report", r -> {
            Integer id = parseInt(r.form.get("id"));
            Post p = id == null ? null : posts.get(id);
            if (p == null || p.deleted) {
                return fail("post not found");
            }
            return report(r, "post");
        });

        post("profile/report", r -> {
            if (activeUser(r.form.get("id")) == null) {
                return fail("user not found");
            }
            return report(r, "profile");
        });

        // ---- lists with paging

        get("feed", r -> {
            List<Entry> entries = new ArrayList<>();
            for (Post p : posts.values()) {
                if (!visibleAnswer(p)) {
                    continue;
                }
                if (r.me.following.contains(p.to)) {
                    entries.add(new Entry(p, p.answered, null));
                }
                p.shares.forEach((sharer, when) -> {
                    if (r.me.following.contains(sharer) && active(sharer)) {
                        entries.add(new Entry(p, when, sharer));
                    }
                });
            }
            return obj("cod", 200, "posts", entriesJson(entries, r));
        });

        get("profile", r -> {
            User u = byUsername(r.query.get("username"));
            if (u == null) {
                return notFound("user");
            }
            List<Entry> entries = new ArrayList<>();
            for (Post p : posts.values()) {
                if (!visibleAnswer(p)) {
                    continue;
                }
                if (p.to == u.id) {
                    entries.add(new Entry(p, p.answered, null));
                }
                Long shared = p.shares.get(u.id);
                if (shared != null) {
                    entries.add(new Entry(p, shared, u.id));
                }
            }
            Map<String, Object> out = obj("cod", 200, "posts", entriesJson(entries, r),
                    "userData", userJson(u, r.me), "followstatus", r.me.following.contains(u.id),
                    "twitterid", u.twitterId, "blocked", r.me.blockedUsers.containsKey(u.id));
            if (!u.settings.get("hidefollowstats")) {
                out.put("followers", String.valueOf(followersOf(u).size()));
                out.put("following", String.valueOf(followingOf(u).size()));
            }
            Post additional = answer(r.query.get("additional_post"));
            if (additional != null) {
                out.put("additional_post", postJson(additional, additional.answered, null, r.me));
            }
            return out;
        });

        get("notifications", r -> {
            List<Notification> mine = notifications.stream()
                    .filter(n -> n.recipient == r.me.id && active(n.actor)
                            && (n.post == null || visibleAnswer(posts.get(n.post))))
                    .collect(Collectors.toList());
            return obj("cod", 200, "notifications", page(mine, n -> n.timestamp, r).stream()
                    .map(n -> obj("type", n.type, "user", userJson(users.get(n.actor), r.me),
                            "post", n.post == null ? null : postJson(posts.get(n.post), posts.get(n.post).answered, null, r.me),
                            "timestamp", n.timestamp))
                    .collect(Collectors.toList()));
        });

        get("discover/posts", r -> {
            List<Entry> entries = posts.values().stream().filter(this::visibleAnswer)
                    .map(p -> new Entry(p, p.answered, null)).collect(Collectors.toList());
            return obj("cod", 200, "posts", entriesJson(entries, r));
        });

        // ---- people

        post("profile/follow/create", r -> {
            User u = byUsername(r.form.get("username"));
            if (u == null || u.id == r.me.id) {
                return fail("user not found");
            }
            if (r.me.following.add(u.id)) {
                notify(u.id, "follow", r.me.id, null);
            }
            return ok();
        });

        post("profile/follow/delete", r -> {
            User u = byUsername(r.form.get("username"));
            if (u == null) {
                return fail("user not found");
            }
            if (r.me.following.remove(u.id) && !u.settings.get("unfollow_notifications_optout")) {
                notify(u.id, "unfollow", r.me.id, null);
            }
            return ok();
        });

        get("profile/followers", r -> {
            User u = byUsername(r.query.get("username"));
            return u == null ? notFound("user") : obj("cod", 200, "users", usersJson(followersOf(u), r.me));
        });

        get("profile/following", r -> {
            User u = byUsername(r.query.get("username"));
            return u == null ? notFound("user") : obj("cod", 200, "users", usersJson(followingOf(u), r.me));
        });

        get("discover/users", r -> obj("cod", 200, "users", usersJson(discover(r.me, false), r.me)));

        get("discover/from_twitter", r -> obj("cod", 200, "users", usersJson(discover(r.me, true), r.me)));

        get("search/profile", r -> {
            String text = r.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
            List<User> found = text.isEmpty() ? List.of() : users.values().stream()
                    .filter(u -> !u.deactivated && u.username.toLowerCase(Locale.ROOT).contains(text))
                    .collect(Collectors.toList());
            return obj("cod", 200, "results", usersJson(found, r.me));
        });

        post("profile/block/create", r -> {
            User u = activeUser(r.form.get("id"));
            if (u == null || u.id == r.me.id) {
                return fail("user not found");
            }
            r.me.blockedUsers.put(u.id, now());
            return ok();
        });

        post("profile/block/delete", r -> {
            Integer id = parseInt(r.form.get("id"));
            return id != null && r.me.blockedUsers.remove(id) != null ? ok() : fail("user not blocked");
        });

        get("profile/block/get", r -> obj("cod", 200, "users", usersJson(r.me.blockedUsers.keySet().stream()
                .filter(this::active).map(users::get).collect(Collectors.toList()), r.me)));

        post("profile/edit", r -> {
            String username = r.form.get("username");
            if (username != null && !username.trim().equals(r.me.username)) {
                username = username.trim();
                if (!SCREEN_NAME.matcher(username).matches()) {
                    return fail("invalid username");
                }
                User other = byUsername(username);
                if (other != null && other.id != r.me.id) {
                    return fail("username taken");
                }
                r.me.username = username;
            }
            String askbox = r.form.get("askbox");
            if (askbox != null) {
                r.me.askbox = askbox;
            }
            return ok();
        });

        post("profile/avatar", r -> {
            FilePart file = r.files.get("file");
            if (file == null) {
                return fail("no file");
            }
            r.me.avatar = mediaUrl(storeMedia(file));
            return ok();
        });

        post("profile/banner", r -> {
            FilePart file = r.files.get("file");
            if (file == null) {
                return fail("no file");
            }
            r.me.banner = mediaUrl(storeMedia(file));
            return ok();
        });

        // ---- account

        get("wordblacklist/get", r -> obj("words", r.me.words));

        post("wordblacklist/add", r -> {
            String word = r.form.getOrDefault("word", "").trim();
            if (word.isEmpty()) {
                return fail("empty word");
            }
            if (r.me.words.stream().anyMatch(w -> w.equalsIgnoreCase(word))) {
                return fail("word already listed");
            }
            r.me.words.add(word);
            return ok();
        });

        post("wordblacklist/remove", r -> {
            String word = r.form.getOrDefault("word", "").trim();
            return r.me.words.removeIf(w -> w.equalsIgnoreCase(word)) ? ok() : fail("word not listed");
        });

        get("profile/sessions/get", r -> obj("sessions", sessions.values().stream()
                .filter(s -> s.userId == r.me.id)
                .sorted(Comparator.comparingLong((Session s) -> s.timestamp).reversed())
                .map(s -> obj("timestamp", s.timestamp, "user_agent", s.userAgent))
                .collect(Collectors.toList())));

        post("profile/sessions/close_all", r -> {
            sessions.values().removeIf(s -> s.userId == r.me.id);
            return ok();
        });

        post("settings/deactivate", r -> {
            r.me.deactivated = true;
            sessions.values().removeIf(s -> s.userId == r.me.id);
            return ok();
        });

        post("deleteaccount", r -> {
            purge(r.me);
            return ok();
        });
    }

    private Map<String, Object> report(Req r, String kind) {
        Report rep = new Report();
        rep.reporter = r.me.id;
        rep.kind = kind;
        rep.targetId = r.form.get("id");
        rep.reportType = r.form.get("reportType");
        rep.timestamp = now();
        reports.add(rep);
        return ok();
    }

    /** Users I neither follow nor blocked, newest accounts first; fromTwitter keeps those with a twitter id. */
    private List<User> discover(User me, boolean fromTwitter) {
        List<User> list = users.values().stream()
                .filter(u -> !u.deactivated && u.id != me.id && !me.following.contains(u.id)
                        && !me.blockedUsers.containsKey(u.id) && (!fromTwitter || u.twitterId != null))
                .collect(Collectors.toList());
        java.util.Collections.reverse(list);
        return list;
    }
}
