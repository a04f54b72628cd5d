/*
 * Stand-in for the app's REST backend, which cannot be had: serves JSON documents from a data
 * folder and stores what the app posts, in memory.
 *
 * JDK only (java.* and com.sun.net.httpserver.*), Java 17; listens on 127.0.0.1 only, on http and,
 * for sign-in, on https with the key that the standard javax.net.ssl.keyStore properties name
 * (stubs/server/localhost.p12; the README tells how it was made).
 *   javac -d /tmp/stub stubs/server/io/aida/plato/stub/StubServer.java
 *   java -Djavax.net.ssl.keyStore=stubs/server/localhost.p12 -Djavax.net.ssl.keyStorePassword=changeit \
 *     -cp /tmp/stub io.aida.plato.stub.StubServer stubs/server/data 8080 8443
 * -Dstub.verbose=true logs one line per response.
 *
 * DATA/X.json is document "X", addressed as /X or /X.json. GET returns a document, or the element
 * of array C whose "id" is ID for /C/ID; arrays take ?key=value filters and ?search=term, and a
 * parameter key=value picks the document C/key=value instead where the data holds one. POST
 * (form or multipart) appends a record to array X (or to the array a document X holds under its
 * last path segment), updates record C/ID, or publishes C/ID/publish;
 * C/crublish appends a record to C already published; the item actions I/comment, I/like,
 * I/up_vote, I/down_vote append to I/comments, I/likes, I/up_votes, I/down_votes, and I/unlike
 * (or I/unUpVote), I/un_up_vote, I/un_down_vote remove the sender's ("user") records from them;
 * .../oauth/authorize answers a code for the query's client and nonce, and .../oauth/token hands
 * out random tokens (for a known code also an unsigned id token naming that client and nonce). PUT updates and DELETE removes record C/ID. Uploaded
 * files are kept in memory and served at /uploads/NAME. Writes never touch the data folder.
 */
package io.aida.plato.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Stream;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves JSON documents held in memory in docs. start() loads every .json file under the data
 * folder into that map, keyed by its relative path without the extension, then opens an http and
 * an https listener that share one daemon thread pool and one handler. handle() reads each request
 * and runs route() while holding the docs monitor, so lookups, writes, id allocation, uploads and
 * sign-in codes are handled one request at a time. route() dispatches on the method to get(),
 * post(), update() or removal, which work on whole documents or on records found by locate().
 * Failures travel up as HttpError, and handle() turns them, and any other exception, into a JSON
 * error body.
 */
public final class StubServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /**
     * Ids of 1 to 18 digits always fit a long, so Long.parseLong in scanIds cannot overflow; an id
     * such as "a7", or one with 19 digits, is skipped when seeding lastId.
     */
    private static final Pattern NUMERIC_ID = Pattern.compile("\\d{1,18}");
    /**
     * Group 1 is the item key and group 2 the action, which must follow a slash; "posts/7/unlike"
     * gives "posts/7" and "unlike", not "un" and "like", because the literal slash must come right
     * before the action.
     */
    private static final Pattern ITEM_ACTION = Pattern.compile("(.+)/(comment|like|unlike|unUpVote|up_vote|un_up_vote|down_vote|un_down_vote)");
    /**
     * Each action names the collection it writes to, so a vote and its undo touch the same list;
     * every action word in ITEM_ACTION needs an entry here, or post() would build a key ending in
     * "/null".
     */
    private static final Map<String, String> ACTION_COLLECTIONS = Map.of("comment", "comments", "like", "likes",
            "unlike", "likes", "unUpVote", "likes", "up_vote", "up_votes", "un_up_vote", "up_votes",
            "down_vote", "down_votes", "un_down_vote", "down_votes");
    /**
     * Group 1 holds a quoted boundary and group 2 a bare one; multipart() takes whichever matched.
     */
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private final Path dataDir;
    /**
     * Keys are relative paths such as "posts" or "leaderboard/period=monthly"; values are parsed
     * JSON trees that requests change in place.
     */
    private final Map<String, Object> docs = new HashMap<>();      // guarded by itself
    private final Map<String, Upload> uploads = new HashMap<>();   // guarded by docs
    private final SecureRandom random = new SecureRandom();
    /**
     * The highest id seen or handed out; post() pre-increments it, so new ids are unique across
     * all collections and never reuse a loaded id.
     */
    private long lastId;                                           // guarded by docs
    /**
     * Maps each authorization code to the whole query of its authorize request; token() removes
     * the entry, so a code can yield an id token only once.
     */
    private final Map<String, Map<String, String>> codes = new HashMap<>(); // guarded by docs
    private HttpServer server;
    private HttpsServer https;
    private ExecutorService executor;

    private record Upload(byte[] bytes, String type) {}
    private record Reply(int code, String type, byte[] body) {}
    /**
     * The list that holds a record, kept so DELETE can remove the record from it, together with
     * the record itself.
     */
    private record Located(List<Object> list, Map<String, Object> record) {}

    /** An answer other than success, carried up to the handler. */
    @SuppressWarnings("serial")
    private static final class HttpError extends RuntimeException {
        /**
         * The HTTP status sent for this error.
         */
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    public StubServer(Path dataDir) { this.dataDir = dataDir; }

    /**
     * An https port of 0 lets the system pick a free port; getHttpsPort() reports which one.
     */
    public StubServer start(int port) { return start(port, 0); }

    /** Loads the data folder and listens on 127.0.0.1:port and, https, on httpsPort (0 = any free port). */
    public synchronized StubServer start(int port, int httpsPort) {
        // A second start is refused; stop() clears server, so a later start reloads the data
        // folder and drops everything written since.
        if (server != null) throw new IllegalStateException("already started");
        // load() mutates docs, uploads and lastId, which are otherwise touched only under this
        // monitor.
        synchronized (docs) { load(); }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            // The default context takes its key from the standard javax.net.ssl system properties,
            // so they must be set before the first call in the process.
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Daemon threads do not keep the JVM alive on their own; the pool grows with concurrent
        // requests, though route() still runs one at a time under the docs lock.
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        // Both listeners share one handler and one data map, so http and https clients see the
        // same state.
        for (HttpServer listener : List.of(server, https)) {
            listener.setExecutor(executor);
            listener.createContext("/", this::handle);
            listener.start();
        }
        return this;
    }

    public synchronized int getPort() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    public synchronized int getHttpsPort() {
        if (https == null) throw new IllegalStateException("not started");
        return https.getAddress().getPort();
    }

    /**
     * stop(0) closes without waiting for exchanges, and shutdownNow interrupts running handlers;
     * calling stop when not started, or twice, does nothing harmful because each field is checked
     * for null.
     */
    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        https = null;
        executor = null;
    }

    public static void main(String[] args) throws InterruptedException {
        // Arguments are the data folder, the http port and the https port, each with a default.
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StubServer stub = new StubServer(dir).start(port, args.length > 2 ? Integer.parseInt(args[2]) : 8443);
        System.out.println("Stub server on http://127.0.0.1:" + stub.getPort() + " and https://127.0.0.1:" + stub.getHttpsPort());
        // Joining the current thread blocks main until the process is killed.
        Thread.currentThread().join();
    }

    // ---- loading ------------------------------------------------------------------------------

    private void load() {
        // Clearing first makes load() start from an empty state each time it runs.
        docs.clear();
        uploads.clear();
        lastId = 0;
        // A missing folder is not fatal: the server starts empty, and POSTs create collections as
        // they arrive.
        if (!Files.isDirectory(dataDir)) {
            System.err.println("Stub server: no data folder at " + dataDir.toAbsolutePath());
            return;
        }
        try (Stream<Path> walk = Files.walk(dataDir)) {
            List<Path> files = walk.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(".json")).toList();
            for (Path file : files) {
                // The key uses '/' on every platform and drops ".json":
                // DATA/leaderboard/period=monthly.json becomes "leaderboard/period=monthly".
                String rel = dataDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                try {
                    docs.put(rel.substring(0, rel.length() - 5), Json.parse(Files.readString(file, UTF_8)));
                } catch (IllegalArgumentException e) {
                    // One malformed file aborts the start, naming the file and the parser's
                    // offset.
                    throw new IllegalStateException(file + ": " + e.getMessage(), e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Runs after all files are parsed, so ids from every document count: ids "3", "12" and
        // "x9" give lastId 12, and the next POST gets "13".
        docs.values().forEach(this::scanIds);
    }

    /** Raises lastId above every numeric "id" anywhere in the loaded data. */
    private void scanIds(Object value) {
        if (value instanceof Map<?, ?> map) {
            Object id = map.get("id");
            // text() lets numeric ids count too: a Long 12 becomes "12", while 1.5 becomes "1.5"
            // and fails the pattern.
            if (id != null && NUMERIC_ID.matcher(text(id)).matches()) lastId = Math.max(lastId, Long.parseLong(text(id)));
            map.values().forEach(this::scanIds);
        } else if (value instanceof List<?> list) {
            list.forEach(this::scanIds);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            // The body is read before taking the lock, so a slow sender does not hold up other
            // requests.
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The whole route runs under the lock, and json() serializes the reply inside it, so
            // the bytes written later cannot change with later requests.
            synchronized (docs) { reply = route(method, path, exchange.getRequestURI().getRawQuery(), contentType, body); }
        } catch (HttpError e) {
            reply = json(e.code, error(e.getMessage()));
        } catch (Exception | StackOverflowError e) {
            // Some exceptions, such as a bare NullPointerException, have no message, and error()
            // uses Map.of, which rejects null.
            reply = json(500, error(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        if (Boolean.getBoolean("stub.verbose")) System.out.println(method + " " + path + " -> " + reply.code());
        // For sendResponseHeaders a length of -1 means no body, while 0 would mean a chunked body
        // of unknown length.
        boolean noBody = reply.body().length == 0 || method.equals("HEAD");
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.code(), noBody ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) out.write(reply.body());
        }
    }

    private Reply route(String method, String path, String rawQuery, String contentType, byte[] body) {
        // Leading and trailing slashes are dropped: "/posts/7/" becomes "posts/7"; raw keeps
        // ".json" because upload names may end with it.
        String raw = path.replaceAll("^/+", "").replaceAll("/+$", "");
        String key = raw.endsWith(".json") ? raw.substring(0, raw.length() - 5) : raw;
        // The root path names no document.
        if (key.isEmpty()) throw notFound();
        return switch (method) {
            case "GET" -> get(raw, key, form(rawQuery));
            case "POST" -> post(key, form(rawQuery), fields(contentType, body));
            // PUT changes only an existing record C/ID; it never creates one.
            case "PUT" -> update(existing(key), fields(contentType, body));
            case "DELETE" -> {
                Located found = existing(key);
                // Removal is by identity, so only this exact map goes, even if another element has
                // equal content.
                found.list().removeIf(e -> e == found.record());
                yield json(200, found.record());
            }
            default -> throw new HttpError(405, "method not allowed");
        };
    }

    private Reply get(String raw, String key, Map<String, String> query) {
        // endsWith lets any prefix, such as "api/oauth/authorize", reach this branch; the whole
        // query is stored so token() can later read client_id and nonce.
        if (key.endsWith("oauth/authorize")) {
            String code = randomToken();
            codes.put(code, query);
            return json(200, new LinkedHashMap<>(Map.of("code", code, "state", query.getOrDefault("state", ""))));
        }
        // Uploads are looked up by the raw path, extension included, before any document.
        Upload upload = uploads.get(raw);
        if (upload != null) return new Reply(200, upload.type(), upload.bytes());
        // The first query parameter, in query order, that names an existing variant wins, and the
        // variant is returned unfiltered: /leaderboard?period=monthly returns document
        // "leaderboard/period=monthly".
        for (Map.Entry<String, String> parameter : query.entrySet()) {   // a variant, such as C/period=monthly
            Object variant = docs.get(key + "/" + parameter.getKey() + "=" + parameter.getValue());
            if (variant != null) return json(200, variant);
        }
        // A whole document is tried first, then a record C/ID within array C.
        Object doc = docs.get(key);
        if (doc == null) {
            Located found = locate(key);
            if (found == null) throw notFound();
            doc = found.record();
        }
        // Filters apply only to arrays; an object document or a single record ignores the query.
        if (doc instanceof List<?> list && !query.isEmpty()) doc = filter(list, query);
        return json(200, doc);
    }

    @SuppressWarnings("unchecked")
    private Reply post(String key, Map<String, String> query, Map<String, Object> fields) {
        // Body fields are put after query parameters, so on a clash the body wins.
        if (key.endsWith("oauth/token")) {
            Map<String, Object> all = new LinkedHashMap<>(query);
            all.putAll(fields);
            return token(all);
        }
        // The record must already exist; is_published is set as a JSON boolean.
        if (key.endsWith("/publish")) {
            Located found = existing(key.substring(0, key.length() - "/publish".length()));
            found.record().put("is_published", true);
            return json(200, found.record());
        }
        Matcher action = ITEM_ACTION.matcher(key);
        if (action.matches()) {
            // The item key and action become a separate document: "posts/7/comment" becomes
            // "posts/7/comments", not a list inside record 7; create actions fall through to the
            // append below with this new key.
            key = action.group(1) + "/" + ACTION_COLLECTIONS.get(action.group(2));
            if (action.group(2).startsWith("un")) {
                List<Object> removed = new ArrayList<>();
                if (docs.get(key) instanceof List<?> list) {
                    for (Object e : list) {
                        if (e instanceof Map<?, ?> m && Objects.equals(m.get("user"), fields.get("user"))) removed.add(e);
                    }
                    list.removeAll(removed);
                }
                // Answers with the removed records; when the collection does not exist, that is an
                // empty array with status 200.
                return json(200, removed);
            }
        }
        boolean crublish = key.endsWith("/crublish"); // create and publish in one call
        if (crublish) key = key.substring(0, key.length() - "/crublish".length());
        // A key naming an existing record C/ID is an update: POST /posts/7 merges into record 7,
        // and is_published is added only on the create path below.
        Located found = locate(key);
        if (found != null) return update(found, fields);
        if (crublish) fields.put("is_published", true);
        // An unknown key becomes a new empty array document, so posting to a new collection
        // creates it.
        Object doc = docs.computeIfAbsent(key, k -> new ArrayList<>());
        // A document may hold its collection under its own name, as X = {"questions": [...]}.
        if (doc instanceof Map<?, ?> m && m.get(key.substring(key.lastIndexOf('/') + 1)) instanceof List<?> named) doc = named;
        // Any other object, or a scalar document, cannot take records.
        if (!(doc instanceof List)) throw new HttpError(409, "not a collection");
        Map<String, Object> record = new LinkedHashMap<>();
        // The id is set before merge(), which skips "id", so a sender cannot choose it; created_at
        // is set after, so it overrides any sent value.
        record.put("id", String.valueOf(++lastId));
        merge(record, fields);
        // An ISO-8601 instant in UTC, truncated to whole seconds.
        record.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        ((List<Object>) doc).add(record);
        // Creation answers 201, updates 200.
        return json(201, record);
    }

    /** Sign-in stand-in: any grant is accepted and answered with fresh random tokens. */
    private Reply token(Map<String, Object> fields) {
        Object grant = fields.get("grant_type");
        // A non-empty grant_type is the only check; unknown codes and credentials still get
        // tokens.
        if (grant == null || text(grant).isEmpty()) throw new HttpError(400, "invalid_grant");
        Map<String, Object> tokens = new LinkedHashMap<>();
        // The id token here is only random hex; it is replaced below when the code is known.
        for (String name : List.of("access_token", "id_token", "refresh_token")) tokens.put(name, randomToken());
        tokens.put("token_type", "Bearer");
        tokens.put("expires_in", 3600);
        // remove() makes the code single-use; an absent code looks up "", which randomToken()
        // never produces, so no claims are built.
        Map<String, String> authorized = codes.remove(text(fields.getOrDefault("code", "")));
        if (authorized != null) {
            long now = Instant.now().getEpochSecond();
            Map<String, Object> claims = new LinkedHashMap<>();
            // The issuer names this server's https listener and its actual port.
            claims.put("iss", "https://127.0.0.1:" + https.getAddress().getPort());
            claims.put("sub", randomToken());
            // The audience is the client_id sent to the authorize request, empty if none was.
            claims.put("aud", authorized.getOrDefault("client_id", ""));
            claims.put("exp", now + 3600);
            claims.put("iat", now);
            if (authorized.containsKey("nonce")) claims.put("nonce", authorized.get("nonce"));
            // Builds a compact JWT: base64url header and claims without padding, joined by dots,
            // with an empty signature after the last dot to match alg none.
            Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
            tokens.put("id_token", base64.encodeToString("{\"alg\":\"none\"}".getBytes(UTF_8)) + "."
                    + base64.encodeToString(Json.write(claims).getBytes(UTF_8)) + ".");
        }
        return json(200, tokens);
    }

    private String randomToken() {
        // 24 random bytes give a 48-character hex token.
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** The record C/ID: the element of array document C whose "id", as text, is ID. */
    @SuppressWarnings("unchecked")
    private Located locate(String key) {
        int slash = key.lastIndexOf('/');
        // No slash, or only a leading one, cannot name a record; the split is at the last slash,
        // so "a/b/7" looks in collection "a/b" for id "7".
        if (slash <= 0) return null;
        String id = key.substring(slash + 1);
        if (docs.get(key.substring(0, slash)) instanceof List<?> list) {
            for (Object element : list) {
                // Ids compare as text, so a numeric id 7 matches "7"; the first match wins.
                if (element instanceof Map<?, ?> map && map.containsKey("id") && text(map.get("id")).equals(id)) {
                    return new Located((List<Object>) list, (Map<String, Object>) map);
                }
            }
        }
        return null;
    }

    private Located existing(String key) {
        Located found = locate(key);
        if (found == null) throw notFound();
        return found;
    }

    private static Reply update(Located found, Map<String, Object> fields) {
        merge(found.record(), fields);
        return json(200, found.record());
    }

    /** Copies fields into a record; a record keeps the "id" it was given. */
    private static void merge(Map<String, Object> record, Map<String, Object> fields) {
        // A shallow merge: sent keys overwrite, unsent keys stay, and "id" is never replaced.
        fields.forEach((k, v) -> { if (!k.equals("id")) record.put(k, v); });
    }

    /** Keeps elements matching every known key=value parameter and the "search" term. */
    private static List<Object> filter(List<?> list, Map<String, String> query) {
        // Works on a copy so the stored array is untouched; each parameter narrows the result
        // further.
        List<Object> out = new ArrayList<>(list);
        query.forEach((name, value) -> {
            if (name.equals("search")) {
                String term = value.toLowerCase(Locale.ROOT);
                // Case-insensitive substring search over string values.
                out.removeIf(e -> !contains(e, term, true));
            } else if (list.stream().anyMatch(e -> e instanceof Map<?, ?> m && m.containsKey(name))) {
                out.removeIf(e -> !(e instanceof Map<?, ?> m && m.containsKey(name) && text(m.get(name)).equals(value)));
            }
        });
        return out;
    }

    /** True if a string value of this element (or, with descend, of an object inside it) contains term. */
    private static boolean contains(Object value, String term, boolean descend) {
        // Searches one level down only: {"title":"Hi","author":{"name":"Quiz club"}} matches
        // "club", while arrays, numbers and deeper objects are never searched.
        if (value instanceof String s) return s.toLowerCase(Locale.ROOT).contains(term);
        if (value instanceof Map<?, ?> map) {
            for (Object v : map.values()) {
                if ((v instanceof String || (descend && v instanceof Map)) && contains(v, term, false)) return true;
            }
        }
        return false;
    }

    // ---- request bodies -----------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private Map<String, Object> fields(String contentType, byte[] body) {
        // The type is lowered for matching, but multipart() gets the original header so the
        // boundary keeps its case.
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) return multipart(contentType, body);
        String text = new String(body, UTF_8);
        // A JSON body must be an object; a blank one falls through to form parsing and gives an
        // empty map.
        if (type.contains("json") && !text.isBlank()) {   // not sent by the app, but handy with curl
            try {
                if (Json.parse(text) instanceof Map<?, ?> map) return (Map<String, Object>) map;
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "bad JSON: " + e.getMessage());
            }
            throw new HttpError(400, "expected a JSON object");
        }
        // Any other type, or none, is read as url-encoded; the copy gives post() a mutable map it
        // can add is_published to.
        return new LinkedHashMap<>(form(text));
    }

    /** Parses application/x-www-form-urlencoded text (also used for query strings). */
    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        // A request without a query string gives an empty map.
        if (text == null) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // "a=1&b&=3" gives a="1", b="" and ""="3"; a repeated name keeps its last value, and
            // '+' decodes to a space.
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            // URLDecoder rejects malformed escapes such as "%zz", which become a 400.
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "bad URL encoding: " + s);
        }
    }

    /** Parses multipart/form-data; bytes are handled as ISO-8859-1 text so offsets stay exact. */
    private Map<String, Object> multipart(String contentType, byte[] body) {
        // find() rather than matches(), since the boundary is one parameter among others.
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) throw new HttpError(400, "multipart boundary missing");
        String delimiter = "--" + (m.group(1) != null ? m.group(1) : m.group(2));
        // ISO-8859-1 maps each byte to one char and back, so string indexes are byte offsets and
        // file bytes survive getBytes(ISO_8859_1) unchanged.
        String s = new String(body, ISO_8859_1);
        Map<String, Object> out = new LinkedHashMap<>();
        int pos = s.indexOf(delimiter);
        // Stops at the closing delimiter, which is followed by "--", or when none is found.
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int lineEnd = s.indexOf('\n', pos);
            // Content starts after the delimiter line, and the next delimiter only counts at the
            // start of a line; without one the remaining text is not parsed as a part.
            int next = lineEnd < 0 ? -1 : s.indexOf("\n" + delimiter, lineEnd);
            if (next < 0) break;
            // next equals lineEnd when a delimiter line is directly followed by another delimiter
            // line, giving an empty part.
            String part = next > lineEnd ? s.substring(lineEnd + 1, next) : "";
            // With CRLF line ends the \r before the next delimiter belongs to the line break, not
            // the content.
            if (part.endsWith("\r")) part = part.substring(0, part.length() - 1);
            addPart(part, out);
            // Moves to the delimiter itself, just past the newline that precedes it.
            pos = next + 1;
        }
        return out;
    }

    private void addPart(String part, Map<String, Object> out) {
        int crlf = part.indexOf("\r\n\r\n"), lf = part.indexOf("\n\n");
        // Headers end at the first blank line, CRLF or bare LF, whichever comes first; a part
        // without one is skipped.
        int split = crlf >= 0 && (lf < 0 || crlf < lf) ? crlf : lf;
        if (split < 0) return;
        String content = part.substring(split + (split == crlf ? 4 : 2));
        String disposition = null, partType = null;
        // Header lines are decoded as UTF-8 so non-ASCII field names and filenames come out right.
        for (String line : utf8(part.substring(0, split)).split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) disposition = line;
            if (lower.startsWith("content-type:")) partType = line.substring(line.indexOf(':') + 1).trim();
        }
        String name = disposition == null ? null : param(disposition, "name");
        // A part without a name has nowhere to go and is dropped.
        if (name == null) return;
        String filename = param(disposition, "filename");
        if (filename == null) {
            // Plain fields are UTF-8 text; a repeated name keeps its last value.
            out.put(name, utf8(content));
            return;
        }
        // Browsers send an untouched file input as an empty filename with empty content.
        if (filename.isEmpty() && content.isEmpty()) return;   // a file field left empty
        // A random name keeps only a checked extension, so the sent filename never becomes part of
        // the stored path.
        String stored = UUID.randomUUID() + extension(filename);
        String type = URLConnection.guessContentTypeFromName(stored.toLowerCase(Locale.ROOT));
        // The type comes from the extension first, then the part's own Content-Type, then a
        // generic binary type.
        if (type == null) type = partType != null && !partType.isEmpty() ? partType : "application/octet-stream";
        uploads.put("uploads/" + stored, new Upload(content.getBytes(ISO_8859_1), type));
        // The field's value is the URL path that get() serves from uploads.
        out.put(name, "/uploads/" + stored);
    }

    private static String param(String header, String name) {
        // Requiring a start, ';' or whitespace before the name keeps "name" from matching inside
        // "filename".
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static String extension(String filename) {
        // Directories are dropped with either separator: "C:\photos\cat.JPG" gives ".JPG"; dot > 0
        // gives ".hidden" no extension, and anything but 1 to 10 letters or digits is dropped.
        String base = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
        int dot = base.lastIndexOf('.');
        String ext = dot > 0 ? base.substring(dot) : "";
        return ext.matches("\\.[A-Za-z0-9]{1,10}") ? ext : "";
    }

    /**
     * Turns chars that stand for bytes back into bytes and reads them as UTF-8.
     */
    private static String utf8(String latin1) { return new String(latin1.getBytes(ISO_8859_1), UTF_8); }

    // ---- helpers ------------------------------------------------------------------------------

    private static Reply json(int code, Object value) {
        return new Reply(code, JSON_TYPE, Json.write(value).getBytes(UTF_8));
    }

    /**
     * Map.of rejects a null message, so callers must pass text.
     */
    private static Map<String, Object> error(String message) { return Map.of("error", message); }

    private static HttpError notFound() { return new HttpError(404, "not found"); }

    /** A value as text for comparisons: strings as they are, anything else as its JSON text. */
    private static String text(Object value) { return value instanceof String s ? s : Json.write(value); }

    // ---- JSON ---------------------------------------------------------------------------------

    /** Minimal JSON: objects (LinkedHashMap), arrays (ArrayList), String, Long/BigDecimal, Boolean, null. */
    private static final class Json {
        /**
         * Follows the JSON number grammar: no leading zeros and no '+' sign; number() matches it
         * from the cursor with lookingAt().
         */
        private static final Pattern NUMBER = Pattern.compile("-?(?:0|[1-9]\\d*)(?:\\.\\d+)?(?:[eE][+-]?\\d+)?");
        private static final Pattern HEX4 = Pattern.compile("[0-9a-fA-F]{4}");
        /**
         * Aligned by index: ESCAPED holds the letter after the backslash for the character at the
         * same index of UNESCAPED.
         */
        private static final String ESCAPED = "\"\\/bfnrt", UNESCAPED = "\"\\/\b\f\n\r\t";
        private final String s;
        /**
         * The cursor all parse methods share; each leaves it just past what it consumed.
         */
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.ws();
            // Only whitespace may follow the single top-level value.
            if (p.i != text.length()) throw p.fail("trailing characters");
            return value;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end of input");
            // Anything not starting an object, array, string or literal is tried as a number,
            // which reports the stray character.
            return switch (s.charAt(i)) {
                case '{' -> object();
                case '[' -> array();
                case '"' -> string();
                case 't' -> literal("true", Boolean.TRUE);
                case 'f' -> literal("false", Boolean.FALSE);
                case 'n' -> literal("null", null);
                default -> number();
            };
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            i++;
            // ws() always returns true, so this skips whitespace and then tries to close an empty
            // object.
            if (ws() && accept('}')) return map;
            do {
                ws();
                // Object keys must be strings, so unquoted keys or a trailing comma fail here.
                if (i >= s.length() || s.charAt(i) != '"') throw fail("expected a string key");
                String key = string();
                expect(':');
                // A repeated key keeps its last value.
                map.put(key, value());
            } while (ws() && accept(','));
            expect('}');
            return map;
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            i++;
            if (ws() && accept(']')) return list;
            do list.add(value()); while (ws() && accept(','));
            expect(']');
            return list;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                // JSON forbids raw control characters inside strings.
                if (c < 0x20) throw fail("control character in string");
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw fail("unterminated escape");
                char e = s.charAt(i++);
                int simple = ESCAPED.indexOf(e);            // \" \\ \/ \b \f \n \r \t
                if (simple >= 0) {
                    b.append(UNESCAPED.charAt(simple));
                } else if (e == 'u' && i + 4 <= s.length() && HEX4.matcher(s.substring(i, i + 4)).matches()) {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    throw fail("bad escape \\" + e);
                }
            }
        }

        private Object number() {
            Matcher m = NUMBER.matcher(s).region(i, s.length());
            if (!m.lookingAt()) throw fail("unexpected character '" + s.charAt(i) + "'");
            String t = m.group();
            i = m.end();
            // Integers of up to 18 digits become Long, others BigDecimal, so nothing overflows:
            // "12" gives 12L and "1e3" gives a BigDecimal written back as 1E+3.
            return t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : new BigDecimal(t);
        }

        private Object literal(String word, Object value) {
            // value() already checked the cursor, so charAt here is in range.
            if (!s.startsWith(word, i)) throw fail("unexpected character '" + s.charAt(i) + "'");
            i += word.length();
            return value;
        }

        /** Skips whitespace; always true, so it can lead a condition. */
        private boolean ws() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++;
            return true;
        }

        private boolean accept(char c) {
            if (i >= s.length() || s.charAt(i) != c) return false;
            i++;
            return true;
        }

        /**
         * Skips whitespace before the required character.
         */
        private void expect(char c) { if (!ws() || !accept(c)) throw fail("expected '" + c + "'"); }

        private IllegalArgumentException fail(String message) {
            // The offset is the char index in the text being parsed.
            return new IllegalArgumentException(message + " at offset " + i);
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(value, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map<?, ?> map) {
                b.append('{');
                int n = 0;
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    // Keys are written as strings; a comma comes before every entry but the first.
                    quote(String.valueOf(e.getKey()), b.append(n++ > 0 ? "," : ""));
                    write(e.getValue(), b.append(':'));
                }
                b.append('}');
            } else if (v instanceof Collection<?> list) {
                b.append('[');
                int n = 0;
                for (Object e : list) write(e, b.append(n++ > 0 ? "," : ""));
                b.append(']');
            } else if (v instanceof Double d && (d.isNaN() || d.isInfinite())) {
                b.append("null");
            } else if (v == null || v instanceof Boolean || v instanceof Number) {
                // Long, BigDecimal and Integer values such as expires_in are written through
                // toString.
                b.append(v);
            } else {
                // Any other object is written as its quoted toString.
                quote(v.toString(), b);
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                int simple = c == '/' ? -1 : UNESCAPED.indexOf(c);
                if (simple >= 0) b.append('\\').append(ESCAPED.charAt(simple));
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
