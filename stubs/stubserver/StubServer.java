// Stand-in for the hosts the app can't reach here: the company API gateway (auth/regions/{email}), its REST (/rest)
// and platform (/platform) hosts, the Cognito user pool (/pool, see Pool) and the Sentry ingest (/api/{id}/envelope/),
// all on one loopback port. State is in memory, seeded from stubs/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final int requestedPort;
    private final Path seedPath;
    private final Pool pool = new Pool();
    private final Map<String, JsonObject> deviceSessions = new LinkedHashMap<>();
    private final List<JsonObject> movements = new ArrayList<>();
    private final List<String> envelopes = new ArrayList<>();
    private JsonObject state;
    private int nextStatusId;
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(int port) {
        this(port, Paths.get("stubs/seed.json"));
    }

    public StubServer(int port, Path seed) {
        requestedPort = port;
        seedPath = seed;
        reset();
    }

    /** Starts a server seeded from stubs/seed.json on port (0 = a free port). */
    public static StubServer start(int port) {
        return new StubServer(port).start();
    }

    public StubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("Stub server at " + new StubServer(port, seed).start().url());
    }

    // ---- Java API for tests ----

    /** Loads the seed fresh: company, staff, pool users, statuses; forgets sessions, movements, envelopes. */
    public synchronized void reset() {
        try {
            state = JsonParser.parseString(Files.readString(seedPath)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Set<String> poolUsers = new HashSet<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : state.getAsJsonArray("staff")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("email", str(s, "email").toLowerCase());
            if (s.has("inPool") && s.get("inPool").getAsBoolean()) poolUsers.add(str(s, "email"));
            JsonObject cs = s.getAsJsonObject("currentStatus");
            if (!cs.has("started_at_unix")) cs.addProperty("started_at_unix", now);
            if (!cs.has("started_at")) cs.addProperty("started_at", TIME.format(Instant.ofEpochSecond(now)));
        }
        nextStatusId = 100;
        for (JsonElement e : state.getAsJsonArray("statuses")) {
            nextStatusId = Math.max(nextStatusId, Integer.parseInt(str(e.getAsJsonObject(), "id")) + 1);
        }
        pool.reset(poolUsers);
        deviceSessions.clear();
        movements.clear();
        envelopes.clear();
    }

    /** Sets a company feature by its path in the features answer, e.g. "movements.roaming.enabled". */
    public synchronized void setFeature(String path, Object value) {
        String[] parts = path.split("\\.");
        JsonObject o = state.getAsJsonObject("features");
        for (int i = 0; i < parts.length - 1; i++) o = o.getAsJsonObject(parts[i]);
        o.add(parts[parts.length - 1], GSON.toJsonTree(value));
    }

    /** Changes the live state (as in seed.json) under the server's lock. */
    public synchronized void edit(Consumer<JsonObject> change) {
        change.accept(state);
    }

    public synchronized JsonObject currentStatus(String email) {
        JsonObject s = staff(email);
        return s == null ? null : s.getAsJsonObject("currentStatus").deepCopy();
    }

    public String statusOf(String email) {
        return str(currentStatus(email), "status_id");
    }

    public String reviewStatusOf(String email) {
        return str(currentStatus(email), "review_status");
    }

    public synchronized String locationOf(String email) {
        JsonObject s = staff(email);
        return s == null ? null : str(s, "locationPk");
    }

    public synchronized String mailedCode(String email) {
        return pool.lastCode(email);
    }

    public synchronized Map<String, JsonObject> deviceSessions() {
        return new LinkedHashMap<>(deviceSessions);
    }

    public synchronized List<JsonObject> movements() {
        return new ArrayList<>(movements);
    }

    public synchronized List<String> envelopes() {
        return new ArrayList<>(envelopes);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Object[] answer;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            synchronized (this) {
                answer = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                        body, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException e) {
            answer = failure(400, "Bad request: " + e);
        }
        byte[] out = GSON.toJson((JsonElement) answer[1]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders((Integer) answer[0], out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object[] route(String method, String path, String query, String body, String auth) {
        if (method.equals("GET") && path.startsWith("/auth/regions/")) return region(path.substring(14).toLowerCase());
        // Any project id and any body are accepted here, and the request's auth header and query
        // are never read, whereas Sentry's envelope endpoint rejects a request that carries no
        // valid public key of the project in an X-Sentry-Auth header or a sentry_key query
        // parameter. The reply id is the event_id from the envelope's first line, or an empty
        // string when that line is not JSON or has no event_id.
        if (method.equals("POST") && path.matches("/api/[^/]+/envelope/?")) {
            envelopes.add(body);
            String first = body.split("\n", 2)[0];
            JsonObject o = new JsonObject();
            o.addProperty("id", first.startsWith("{") ? str(JsonParser.parseString(first).getAsJsonObject(), "event_id") : "");
            return ok(o);
        }
        // Sentry has no such route; this one lists the raw envelope bodies kept since the last
        // reset.
        if (method.equals("GET") && path.equals("/sentry/envelopes")) return ok(GSON.toJsonTree(envelopes));
        JsonObject json = !body.trim().startsWith("{") ? null : JsonParser.parseString(body).getAsJsonObject();
        if (path.startsWith("/pool/")) return pool.handle(method, path.substring(6), json, staffEmails());
        if (!path.startsWith("/rest/") && !path.startsWith("/platform/")) return failure(404, "Not found: " + path);
        String email = pool.emailForToken(auth);
        if (email == null || staff(email) == null) return failure(401, "Unauthorized");
        return api(method + " " + path, query, json, staff(email));
    }

    private Object[] api(String call, String query, JsonObject body, JsonObject user) {
        JsonObject company = state.getAsJsonObject("company");
        if (call.equals("GET /rest/auth/user")) return ok(envelope(userInfo(user)));
        if (call.equals("GET /rest/companies/me/features")) {
            JsonObject o = state.getAsJsonObject("features").deepCopy();
            o.addProperty("code", 200);
            o.addProperty("success", true);
            o.addProperty("type", "ok");
            return ok(o);
        }
        if (call.equals("GET /rest/companies/me/locations")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("locations")) list.add(locationJson(e.getAsJsonObject()));
            return ok(page(list, query));
        }
        if (call.equals("GET /rest/companies/me/movement-fields")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("movementFields")) {
                if (e.getAsJsonObject().get("enabled").getAsBoolean()) list.add(e.deepCopy());
            }
            return ok(page(list, query));
        }
        if (call.equals("PATCH /rest/users/me")) {
            String pk = body != null && body.has("locationPk") ? str(body, "locationPk") : "";
            if (location(pk) == null) return failure(404, "Unknown location " + pk);
            user.addProperty("locationPk", pk);
            return ok(envelope(obj("self", "/users/" + str(user, "pk"), "id", str(user, "pk"),
                    "firstName", str(user, "firstName"), "lastName", str(user, "lastName"), "email", str(user, "email"),
                    "emailCc", null, "phone", str(user, "phone"), "phoneCc", "", "createdAt", str(company, "createdAt"),
                    "updatedAt", TIME.format(Instant.now()), "links", null)));
        }
        if (call.equals("POST /rest/users/location-verification")) {
            String path = str(body, "path").replaceAll("^/+", "");
            JsonObject qr = state.getAsJsonObject("qrCodes").getAsJsonObject(path);
            JsonObject data;
            if (qr == null) {
                data = obj("contactlessUrl", "", "location", null, "qrType", null, "verified", null);
            } else if (qr.has("location")) {
                data = obj("contactlessUrl", "", "location", obj("id", str(qr, "location")),
                        "qrType", str(qr, "qrType"), "verified", true);
            } else {
                data = obj("contactlessUrl", str(qr, "contactlessUrl"), "location", null,
                        "qrType", qr.has("qrType") ? str(qr, "qrType") : null, "verified", true);
            }
            return ok(envelope(data));
        }
        if (call.startsWith("PATCH /rest/users/me/session/") || call.startsWith("PUT /rest/users/me/session/")) {
            String devicePk = call.substring(call.lastIndexOf('/') + 1);
            if (call.startsWith("PATCH") && !deviceSessions.containsKey(devicePk)) {
                return failure(404, "Unknown session " + devicePk);
            }
            if (body == null || !body.has("deviceToken")) return failure(400, "deviceToken missing");
            JsonObject session = body.deepCopy();
            session.addProperty("email", str(user, "email"));
            session.addProperty("updatedAt", TIME.format(Instant.now()));
            deviceSessions.put(devicePk, session);
            return ok(obj("httpCode", 200, "success", true));
        }
        if (call.equals("GET /platform/api/statuses")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("statuses")) {
                JsonObject s = e.getAsJsonObject();
                boolean mine = str(s, "item_id").equals(str(company, "id")) || str(s, "item_id").equals(str(user, "id"));
                if (mine && !bool(s, "temporary")) {
                    JsonObject copy = s.deepCopy();
                    copy.remove("temporary");
                    list.add(copy);
                }
            }
            return ok(obj("count", list.size(), "httpCode", 200, "statuses", list, "success", true,
                    "totalCount", list.size()));
        }
        if (call.equals("POST /platform/api/statuses")) {
            if (body == null || str(body, "label").isEmpty()) return failure(400, "label missing");
            if (!str(body, "item_id").equals(str(user, "id"))) return failure(403, "Not your status list");
            int order = 1;
            for (JsonElement e : state.getAsJsonArray("statuses")) {
                if (str(e.getAsJsonObject(), "item_id").equals(str(user, "id"))) order++;
            }
            int id = nextStatusId++;
            state.getAsJsonArray("statuses").add(obj("id", String.valueOf(id), "item_id", str(user, "id"),
                    "label", str(body, "label"), "order", String.valueOf(order),
                    "type", body.has("type") ? str(body, "type") : "2", "enabled", "1", "is_deleted", false,
                    "temporary", bool(body, "temporary")));
            return ok(obj("httpCode", 200, "id", id, "order", order, "success", true));
        }
        if (call.startsWith("GET /platform/api/users/") || call.startsWith("PUT /platform/api/users/")) {
            String id = call.substring(call.lastIndexOf('/') + 1);
            if (!id.equals(str(user, "id"))) {
                for (JsonElement e : state.getAsJsonArray("staff")) {
                    if (str(e.getAsJsonObject(), "id").equals(id)) return failure(403, "Not your user");
                }
                return failure(404, "Unknown user " + id);
            }
            if (call.startsWith("PUT")) {
                Object[] refused = putStatus(user, body);
                if (refused != null) return refused;
            }
            return ok(obj("httpCode", 200, "success", true, "user", userStatus(user)));
        }
        return failure(404, "Not found: " + call);
    }

    /** The status PUT: sets the current status, decides the review status and keeps the movement. */
    private Object[] putStatus(JsonObject user, JsonObject body) {
        JsonObject in = body == null ? null : body.getAsJsonObject("currentStatus");
        if (in == null || str(in, "id").isEmpty()) return failure(400, "currentStatus.id missing");
        String statusId = str(in, "id");
        if (!statusId.equals("1") && !statusId.equals("2") && status(statusId) == null) {
            return failure(400, "Unknown status " + statusId);
        }
        String review = "allow";
        JsonObject answers = body.has("movementFields") && body.get("movementFields").isJsonObject()
                ? body.getAsJsonObject("movementFields") : new JsonObject();
        boolean approvals = state.getAsJsonObject("features").getAsJsonObject("movements")
                .getAsJsonObject("approvals").get("enabled").getAsBoolean();
        for (Map.Entry<String, JsonElement> a : answers.entrySet()) {
            String value = str(a.getValue().getAsJsonObject(), "value");
            JsonObject field = movementField(a.getKey());
            JsonObject settings = field != null ? field : a.getValue().getAsJsonObject();
            JsonArray reviewValues = settings.has("settings") && settings.get("settings").isJsonObject()
                    && settings.getAsJsonObject("settings").has("reviewValues")
                    ? settings.getAsJsonObject("settings").getAsJsonArray("reviewValues") : new JsonArray();
            if (approvals && !value.isEmpty() && reviewValues.contains(GSON.toJsonTree(value))) review = "pending";
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject cs = obj("status_id", statusId, "notes", in.has("notes") ? str(in, "notes") : "",
                "started_at", TIME.format(Instant.ofEpochSecond(now)), "started_at_unix", now,
                "remote", "1".equals(str(in, "remote")) ? "1" : "0", "review_status", review,
                "proximity", str(in, "proximity"), "beacon", str(in, "beacon"), "movement", movements.size() + 1);
        user.add("currentStatus", cs);
        JsonObject movement = cs.deepCopy();
        movement.addProperty("email", str(user, "email"));
        movement.addProperty("location", str(user, "locationPk"));
        movement.add("movementFields", answers.deepCopy());
        movements.add(movement);
        return null;
    }

    private Object[] region(String email) {
        String domain = str(state.getAsJsonObject("company"), "domain").toLowerCase();
        if (staff(email) == null && !email.endsWith("@" + domain)) return failure(404, "No region for " + email);
        String base = url();
        JsonObject data = obj(
                "cognito", obj("dashboardClient", "dashboard-client", "pocketClient", "pocket-client",
                        "userPool", base + "pool"),
                "endpoints", obj(
                        "appSync", obj("dashboardKey", "dashboard-key", "dashboardSecret", "dashboard-secret",
                                "deviceKey", "device-key", "deviceSecret", "device-secret", "url", base + "appsync"),
                        "platform", obj("url", base + "platform"),
                        "push", obj("url", base + "push"),
                        "rest", obj("url", base + "rest")),
                "region", state.getAsJsonObject("region").deepCopy());
        return ok(envelope(data));
    }

    // ---- answers ----

    private JsonObject userInfo(JsonObject user) {
        JsonObject company = state.getAsJsonObject("company");
        JsonObject loc = location(str(user, "locationPk"));
        JsonArray roles = new JsonArray();
        roles.add("employee");
        return obj("assignedRoles", roles, "authUserId", str(user, "authUserId"),
                "companyId", company.get("id").getAsInt(), "companyName", str(company, "name"),
                "companyPk", str(company, "pk"), "email", str(user, "email"), "firstName", str(user, "firstName"),
                "id", user.get("id").getAsInt(), "lastName", str(user, "lastName"), "locationId", loc.get("id").getAsInt(),
                "locationName", str(loc, "name"), "locationPk", str(loc, "pk"), "photoKey", "", "pk", str(user, "pk"),
                "roles", "employee", "timezone", str(loc, "timeZone"));
    }

    private JsonObject userStatus(JsonObject user) {
        JsonObject c = state.getAsJsonObject("company");
        JsonObject loc = location(str(user, "locationPk"));
        JsonObject cs = user.getAsJsonObject("currentStatus");
        String companyId = str(c, "id");
        String statusId = str(cs, "status_id");
        JsonObject status = status(statusId);
        if (status == null) {
            status = obj("enabled", "1", "id", statusId, "is_deleted", false, "item_id", companyId,
                    "label", statusId.equals("1") ? "In" : "Out", "order", "0", "type", "1");
        }
        String created = str(c, "createdAt");
        String moveId = cs.has("movement") ? str(cs, "movement") : "0";
        JsonObject current = obj("company_id", companyId, "duration", 0, "finished_at", "", "finished_at_unix", 0,
                "gadget_id", "", "id", moveId, "is_current", "1", "location_id", str(loc, "id"), "metadata", "",
                "notes", str(cs, "notes"), "photo_finish", "", "photo_start", "", "photoshot_key", "",
                "pk", "movement-" + moveId, "proximity", cs.has("proximity") ? str(cs, "proximity") : "",
                "review_status", str(cs, "review_status"), "reviewed_at", "", "reviewed_by", "",
                "server_finished_at", "", "server_started_at", str(cs, "started_at"), "source", "pocket",
                "started_at", str(cs, "started_at"), "started_at_unix", cs.get("started_at_unix").getAsLong(),
                "status", status, "status_id", statusId, "user_id", str(user, "id"), "remote", str(cs, "remote"));
        JsonObject company = obj("agreement", "", "beacon_uuid", str(state.getAsJsonObject("features")
                        .getAsJsonObject("beacons"), "uuid"), "created_at", created, "deliveries_enabled", false,
                "deliveries_locations", 0, "deliveries_locations_allowed", 0, "email", "", "gadget_logo_key", "",
                "id", companyId, "integrations", obj("active_directory", "0"), "name", str(c, "name"),
                "pk", str(c, "pk"), "updated_at", created);
        JsonObject location = obj("address", str(loc, "address"), "beacon_major", str(loc, "beaconMajor"),
                "company_id", companyId, "created_at", created, "emp_autologout", "0", "has_deliveries", false,
                "has_sms_subscription", "0", "id", str(loc, "id"), "is_employee_in_out_enabled", true,
                "latlng", str(loc, "latlng"), "name", str(loc, "name"), "order", str(loc, "order"), "pk", str(loc, "pk"),
                "settings", "", "time_zone", str(loc, "timeZone"), "updated_at", created, "visitor_autologout", "0");
        return obj("anonymized_at", "", "as_employee", "1", "company", company, "company_id", companyId,
                "created_at", created, "currentStatus", current, "customFields", new JsonArray(), "deleted_at", "",
                "directory_data", "", "email", str(user, "email"), "email_cc", "", "first_name", str(user, "firstName"),
                "has_authenticated", true, "id", str(user, "id"), "is_remote", str(cs, "remote"),
                "last_name", str(user, "lastName"), "location", location, "location_id", str(loc, "id"),
                "new_user", "0", "no_sync", "0", "phone", str(user, "phone"), "phone_cc", "", "photo_key", "",
                "photos", new JsonArray(), "photosCount", 0, "pk", str(user, "pk"),
                "role", obj("company_id", companyId, "id", "1", "role_id", "1", "user_id", str(user, "id")),
                "settings", str(user, "settings"), "updated_at", str(cs, "started_at"));
    }

    private JsonObject locationJson(JsonObject l) {
        String created = str(state.getAsJsonObject("company"), "createdAt");
        return obj("address", str(l, "address"), "beaconMajor", l.get("beaconMajor").getAsInt(),
                "companyId", state.getAsJsonObject("company").get("id").getAsInt(), "createdAt", created,
                "empAutologout", bool(l, "empAutologout"), "hasSmsSubscription", bool(l, "hasSmsSubscription"),
                "latlng", str(l, "latlng"), "locationGroupId", l.has("locationGroupId") ? l.get("locationGroupId").getAsInt() : 0,
                "name", str(l, "name"), "order", l.get("order").getAsInt(), "pk", str(l, "pk"),
                "timeZone", str(l, "timeZone"), "updatedAt", created, "visitorAutologout", bool(l, "visitorAutologout"));
    }

    private JsonObject page(JsonArray all, String query) {
        int limit = query != null && query.matches(".*\\blimit=\\d+.*")
                ? Integer.parseInt(query.replaceAll(".*\\blimit=(\\d+).*", "$1")) : 20;
        JsonArray data = new JsonArray();
        for (int i = 0; i < all.size() && i < limit; i++) data.add(all.get(i));
        return obj("code", 200, "success", true, "type", "ok", "totalCount", all.size(),
                "pageCount", limit == 0 ? 0 : (all.size() + limit - 1) / limit, "limit", limit, "data", data);
    }

    private static JsonObject envelope(JsonObject data) {
        return obj("code", 200, "success", true, "type", "ok", "data", data);
    }

    private static Object[] ok(JsonElement body) {
        return new Object[] {200, body};
    }

    private static Object[] failure(int code, String message) {
        return new Object[] {code, obj("code", code, "httpCode", code, "success", false, "type", "error",
                "message", message)};
    }

    // ---- lookups and helpers ----

    private JsonObject staff(String email) {
        return find("staff", "email", email.toLowerCase());
    }

    private JsonObject location(String pk) {
        return find("locations", "pk", pk);
    }

    private JsonObject status(String id) {
        return find("statuses", "id", id);
    }

    private JsonObject movementField(String pk) {
        return find("movementFields", "pk", pk);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private Set<String> staffEmails() {
        Set<String> emails = new HashSet<>();
        for (JsonElement e : state.getAsJsonArray("staff")) emails.add(str(e.getAsJsonObject(), "email"));
        return emails;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
