// Stand-in for the app's backend: the /api/v4 server behind the many *.example hosts, plus the image
// paths and the /help-info page. A small HTTP server (JDK com.sun.net.httpserver + Gson), in memory,
// seeded from apistub/seed.json. Tests and the start call ApiServer.startLocal(), which runs it on a free
// loopback port and sends all of the app's http/https traffic to it (see LocalNetwork).
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;


/**
 * Every request goes through handle, which parses it into a Request, runs route while holding
 * lock, and writes the resulting Reply as status, headers and body; any exception there becomes a
 * 500 JSON error, and HEAD requests get headers only. route sends paths outside the API to
 * staticPath, and otherwise picks a handler from the first path segment and the HTTP method,
 * mostly answering 405 for a method that does not fit and 404 for an unknown segment. Handlers
 * read and change the in-memory Store and build their JSON with o, which leaves out null values.
 * The host-side methods take the same lock, so tests see the state between requests, and reset
 * replaces the whole Store with fresh seed data.
 */
public final class ApiServer {

    private static ApiServer local;

    private final Object lock = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] secret = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private Store store;
    private HttpServer server;
    private ExecutorService executor;

    private static final byte[] PNG = png(48, 48, 0xDDDDDD);

    public ApiServer() {
        random.nextBytes(secret);
        store = Store.fromSeed();
    }

    // ------------------------------------------------------------------ host's part

    /**
     * Starts the server on a free loopback port (once per class loader) and routes all of the app's
     * http and https traffic to it, unless the system property jongnhams.api.url already points
     * elsewhere. Returns the running server.
     */
    public static synchronized ApiServer startLocal() {
        if (local != null) return local;
        ApiServer s = new ApiServer();
        try {
            s.start(0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
        String mine = s.url();
        String current = System.getProperty(LocalNetwork.PROPERTY);
        String auto = System.getProperty(LocalNetwork.PROPERTY + ".auto");
        if (current == null || current.isEmpty() || current.equals(auto)) {
            System.setProperty(LocalNetwork.PROPERTY, mine);
            System.setProperty(LocalNetwork.PROPERTY + ".auto", mine);
        }
        LocalNetwork.install();
        local = s;
        return s;
    }

    /** Binds 127.0.0.1:port (0 = a free one) and starts serving. */
    public void start(int port) throws IOException {
        final HttpServer srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        srv.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        srv.setExecutor(executor);
        // started from a daemon thread so that the server's dispatcher thread is a daemon too
        Thread starter = new Thread(srv::start, "api-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = srv;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Restores the seed data (and the real clock). */
    public void reset() {
        Store fresh = Store.fromSeed();
        synchronized (lock) {
            store = fresh;
        }
    }

    /** Fixes the server's clock at the given epoch milliseconds; 0 goes back to the real clock. */
    public void setNow(long epochMillis) {
        synchronized (lock) {
            store.fixedNow = epochMillis;
        }
    }

    public String pushTokenOf(int userId) {
        synchronized (lock) {
            return store.pushTokens.get(userId);
        }
    }

    /** Feedback received, oldest first: name, email, subject, chooseOption, description, time. */
    public List<Map<String, String>> feedback() {
        synchronized (lock) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> f : store.feedbacks) out.add(new LinkedHashMap<>(f));
            return out;
        }
    }

    /** Coupons the user swiped: coupon id -> time of the swipe (epoch ms). */
    public Map<Integer, Long> swipesOf(int userId) {
        synchronized (lock) {
            Map<Integer, Long> m = store.swipes.get(userId);
            return m == null ? new LinkedHashMap<Integer, Long>() : new LinkedHashMap<>(m);
        }
    }

    /** Pushes the server would have sent through FCM (user_id, token, title, body, store_name, store_id). */
    public List<Map<String, Object>> pushes() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : store.pushes) out.add(new LinkedHashMap<>(p));
            return out;
        }
    }

    /** E-mail addresses a password reset was asked for, oldest first. */
    public List<String> passwordResets() {
        synchronized (lock) {
            return new ArrayList<>(store.passwordResets);
        }
    }

    /** Adds copies of a restaurant (new ids, names "name 2", "name 3", ...), so that lists run to more than one page. */
    public void copyRestaurant(int id, int copies) {
        synchronized (lock) {
            Store.Restaurant original = store.storeById.get(id);
            int next = Collections.max(store.storeById.keySet());
            for (int i = 2; i <= copies + 1; i++) {
                Store.Restaurant copy = gson.fromJson(gson.toJson(original), Store.Restaurant.class);
                copy.id = ++next;
                copy.name = original.name + " " + i;
                store.storeById.put(copy.id, copy);
            }
        }
    }

    /** The id of the account with this e-mail, or 0. */
    public int userIdOf(String email) {
        synchronized (lock) {
            Store.User u = store.userByEmail(email);
            return u == null ? 0 : u.id;
        }
    }

    /** Bytes of a file uploaded as /uploads/name, or null. */
    public byte[] uploadedFile(String name) {
        synchronized (lock) {
            return store.uploads.get(name);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            synchronized (lock) {
                reply = route(req);
            }
        } catch (Exception e) {
            reply = fail(500, "server error: " + e);
        }
        try {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.getResponseHeaders().set("Content-Type", reply.type);
            byte[] b = reply.bytes == null ? new byte[0] : reply.bytes;
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, head || b.length == 0 ? -1 : b.length);
            if (!head && b.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private Reply json(int status, JsonObject o) {
        Reply r = new Reply();
        r.status = status;
        r.bytes = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        // every answer is computed from the current data: no client caching
        r.headers.put("Cache-Control", "no-cache");
        return r;
    }

    private Reply ok(JsonObject o) {
        return json(200, o);
    }

    private Reply success() {
        return ok(o("message", "success", "msg", "success"));
    }

    private Reply fail(int status, String message) {
        return json(status, o("message", message, "msg", message, "error", message));
    }

    private Reply notAllowed(Request r) {
        return fail(405, r.method + " is not served on " + r.path);
    }

    /** JsonObject from key, value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement v = el(kv[i + 1]);
            if (v != null) o.add((String) kv[i], v);
        }
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return null;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        throw new IllegalArgumentException(String.valueOf(v));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    // ------------------------------------------------------------------ routing

    private Reply route(Request r) {
        if (!r.api) return staticPath(r);
        String s0 = r.seg.isEmpty() ? "" : r.seg.get(0);
        String m = r.method;
        boolean get = m.equals("GET") || m.equals("HEAD");
        boolean post = m.equals("POST");
        boolean put = m.equals("PUT");
        boolean delete = m.equals("DELETE");
        switch (s0) {
            // 1. auth / account
            case "auth":
                return post ? auth(r) : notAllowed(r);
            case "facebook-login":
                return post ? facebookLogin(r) : notAllowed(r);
            case "register":
                return post ? register(r) : notAllowed(r);
            case "upload-file":
                return post ? uploadFile(r) : notAllowed(r);
            case "reset-password":
                return post ? resetPassword(r) : notAllowed(r);
            case "reauthenticate":
                return post ? reauthenticate(r) : notAllowed(r);
            case "change-password":
                return put || post ? changePassword(r) : notAllowed(r);
            case "refresh-token":
                return post ? refreshToken(r) : notAllowed(r);
            case "mobile-user":
                return get ? mobileUser(r) : notAllowed(r);
            case "set-locale":
                return post ? setLocale(r) : notAllowed(r);
            // 2. push tokens / notifications
            case "save-push-token":
                return post ? savePushToken(r) : notAllowed(r);
            case "push-token":
                return delete ? deletePushToken(r) : notAllowed(r);
            case "get-notification":
                return get ? notifications(r) : notAllowed(r);
            // 3. home / lookup
            case "food-type":
                return get ? foodTypes() : notAllowed(r);
            case "area":
                return get ? areas() : notAllowed(r);
            case "recommends":
                return get ? recommends() : notAllowed(r);
            case "":
                return get ? restaurants(r) : notAllowed(r);
            case "search-keyword":
                return get ? searchKeyword(r) : notAllowed(r);
            // 4. detail, saves
            case "restaurant-detail":
                return get ? restaurantDetail(r) : notAllowed(r);
            case "save":
                if (post) return save(r);
                return get ? savedRestaurants(r) : notAllowed(r);
            case "unsave":
                return delete ? unsave(r) : notAllowed(r);
            // 5. reviews
            case "rest-comment":
                return get ? storeComments(r) : notAllowed(r);
            case "comment":
                if (post && r.seg.size() == 1) return postComment(r);
                if (put && r.seg.size() >= 3) return editMyComment(r);
                if (put && r.seg.size() == 2) return editCommentById(r);
                if (get && r.seg.size() == 2) return getComment(r);
                return notAllowed(r);
            case "rate":
                if (get && r.seg.size() >= 3) return myRating(r);
                return post ? postRate(r) : notAllowed(r);
            case "like-comment":
                return post ? likeComment(r) : notAllowed(r);
            case "reply":
                return post ? reply(r) : notAllowed(r);
            case "edit-reply":
                return put || post ? editReply(r) : notAllowed(r);
            case "delete-comment":
                return delete ? deleteComment(r) : notAllowed(r);
            case "review":
                return get ? myReviews(r) : notAllowed(r);
            case "history":
                return get ? myHistory(r) : notAllowed(r);
            case "search-review-keyword":
                return get ? searchReviewKeyword(r) : notAllowed(r);
            // 6. coupons
            case "coupon":
                if (!get) return notAllowed(r);
                return r.seg.size() >= 2 ? couponDetail(r) : coupons(r);
            case "coupon-location":
                return get ? couponLocations(r) : notAllowed(r);
            case "like-coupon":
                return post ? likeCoupon(r) : notAllowed(r);
            case "swipe-coupon":
                return post ? swipeCoupon(r) : notAllowed(r);
            case "save-coupon":
                return post ? saveCoupon(r) : notAllowed(r);
            case "unsave-coupon":
                return delete ? unsaveCoupon(r) : notAllowed(r);
            case "get-save-coupon":
                return get ? savedCoupons(r) : notAllowed(r);
            // 7. food blog
            case "food-review":
                if (!get) return notAllowed(r);
                if (r.seg.size() >= 2 && r.seg.get(1).equals("category")) return blogCategories();
                if (r.seg.size() >= 2 && r.seg.get(1).equals("food")) return blogPosts(r);
                return fail(404, "no such path: " + r.path);
            // 8. help, legal, feedback
            case "mobile-term-of-use":
                return get ? ok(o("termofuse", o("description", nz(store.seed.terms_of_use)))) : notAllowed(r);
            case "mobile-privacy":
                return get ? ok(o("privacy", o("description", nz(store.seed.privacy)))) : notAllowed(r);
            case "help":
                return get ? helps() : notAllowed(r);
            case "mobile-feedback":
                return post ? feedback(r) : notAllowed(r);
            default:
                return fail(404, "no such path: " + r.path);
        }
    }

    // ------------------------------------------------------------------ 1. auth / account

    private String b64(byte[] b) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** header.payload.signature, base64url, HS256; the payload's "sub" is the user id. */
    private String jwt(Store.User u) {
        long iat = store.now() / 1000;
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject payload = o("sub", u.id, "email", nz(u.email), "iat", iat, "exp", iat + 30L * 24 * 3600);
        String body = b64(gson.toJson(payload).getBytes(StandardCharsets.UTF_8));
        byte[] sig = hmacSha256(secret, (header + "." + body).getBytes(StandardCharsets.US_ASCII));
        return header + "." + body + "." + b64(sig);
    }

    /** HMAC-SHA256 on MessageDigest (no dependence on the JCE providers a test sandbox installs). */
    static byte[] hmacSha256(byte[] key, byte[] message) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] k = key.length > 64 ? sha.digest(key) : key;
            byte[] ipad = new byte[64], opad = new byte[64];
            for (int i = 0; i < 64; i++) {
                byte b = i < k.length ? k[i] : 0;
                ipad[i] = (byte) (b ^ 0x36);
                opad[i] = (byte) (b ^ 0x5c);
            }
            sha.reset();
            sha.update(ipad);
            byte[] inner = sha.digest(message);
            sha.reset();
            sha.update(opad);
            return sha.digest(inner);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newRefreshToken(Store.User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String t = b64(b);
        store.refreshTokens.put(t, u.id);
        return t;
    }

    private Reply loggedIn(Store.User u) {
        String token = jwt(u);
        return ok(o("token", token, "refreshToken", newRefreshToken(u), "notification", store.unseenCount(u.id),
                "locale", u.locale == null || u.locale.isEmpty() ? "en" : u.locale, "id", u.id));
    }

    private Reply auth(Request r) {
        String email = r.field("email");
        String password = r.field("password");
        Store.User u = store.userByEmail(email);
        if (u == null || u.password == null || password == null || !u.password.equals(password)) {
            return fail(401, "wrong email or password");
        }
        return loggedIn(u);
    }

    private Reply facebookLogin(Request r) {
        String fbId = r.field("id", "facebook_id");
        if (fbId == null) return fail(400, "facebook id is required");
        String email = r.field("email");
        String name = r.field("username", "name");
        String photo = r.field("photo");
        if (photo == null) photo = "https://graph.facebook.com/" + fbId + "/picture?width=200&height=200";
        Store.User u = store.userByFacebook(fbId);
        if (u == null && email != null) {
            u = store.userByEmail(email);
            if (u != null) {
                u.facebook_id = fbId;
                if (u.photo == null || u.photo.isEmpty()) u.photo = photo;
            }
        }
        if (u == null) {
            u = new Store.User();
            u.id = store.nextUserId++;
            u.facebook_id = fbId;
            u.email = email;
            u.username = name;
            u.photo = photo;
            u.provider = "facebook";
            u.locale = "en";
            store.userById.put(u.id, u);
        } else if ("facebook".equals(u.provider)) {
            if (name != null) u.username = name;
            u.photo = photo;
        }
        return loggedIn(u);
    }

    private Reply register(Request r) {
        String email = r.field("email");
        String password = r.field("password");
        if (email == null || password == null || !email.contains("@")) return fail(400, "email and password are required");
        if (store.userByEmail(email) != null) return fail(409, "email already used");
        Store.User u = new Store.User();
        u.id = store.nextUserId++;
        u.email = email.trim();
        u.password = password;
        u.username = u.email.substring(0, u.email.indexOf('@'));
        u.provider = "email";
        u.locale = "en";
        u.photo = "";
        store.userById.put(u.id, u);
        return ok(o("id", u.id, "email", u.email, "message", "success"));
    }

    private Reply uploadFile(Request r) {
        Store.User u = store.userById.get(r.intField("userID", "userId", "user_id", "id"));
        if (u == null) return fail(404, "no such user");
        Request.Part part = r.files.get("image");
        if (part == null && !r.files.isEmpty()) part = r.files.values().iterator().next();
        if (part == null || part.data.length == 0) return fail(400, "no file");
        String file = part.fileName == null ? "upload.jpg" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "avatars/" + u.id + "-" + file;
        store.uploads.put(name, part.data);
        u.photo = name;
        return ok(o("photo", name, "message", "success"));
    }

    private Reply resetPassword(Request r) {
        String email = r.field("email");
        Store.User u = store.userByEmail(email);
        if (u == null) return fail(404, "no account with this email");
        store.passwordResets.add(u.email);
        return success();
    }

    private Reply reauthenticate(Request r) {
        Store.User u = store.userById.get(r.intField("id", "userID", "userId"));
        String password = r.field("password");
        if (u == null || u.password == null || !u.password.equals(password)) return fail(401, "wrong password");
        return success();
    }

    private Reply changePassword(Request r) {
        int id = r.segInt(1);
        if (id == 0) id = r.intField("userID", "id");
        Store.User u = store.userById.get(id);
        if (u == null) return fail(404, "no such user");
        String password = r.field("password", "new_password");
        if (password == null || password.length() < 5) return fail(422, "password must be at least 5 characters");
        u.password = password;
        return success();
    }

    private Reply refreshToken(Request r) {
        String token = r.field("refreshToken", "refresh_token");
        Integer id = token == null ? null : store.refreshTokens.get(token);
        Store.User u = id == null ? null : store.userById.get(id);
        if (u == null) return fail(401, "invalid refresh token");
        String access = jwt(u);
        Reply rep = ok(o("refreshToken", token, "notification", store.unseenCount(u.id), "token", access));
        rep.headers.put("Authorization", "Bearer " + access);
        return rep;
    }

    private Reply mobileUser(Request r) {
        Store.User u = store.userById.get(r.segInt(1));
        if (u == null) return fail(404, "no such user");
        int reviews = 0;
        for (Store.Comment c : store.commentById.values()) if (c.parent_id == 0 && c.user_id == u.id) reviews++;
        JsonArray arr = new JsonArray();
        arr.add(o("id", u.id, "username", store.displayName(u), "email", nz(u.email), "phone", nz(u.phone),
                "date_of_birth", nz(u.date_of_birth), "photo", nz(u.photo), "address", nz(u.address),
                "review", reviews, "history", store.history(u.id).size(),
                "locale", u.locale == null ? "en" : u.locale, "provider", u.provider == null ? "email" : u.provider,
                "number", store.unseenCount(u.id)));
        return ok(o("user", arr));
    }

    private Reply setLocale(Request r) {
        Store.User u = store.userById.get(r.intField("userID", "userId", "id"));
        if (u == null) return fail(404, "no such user");
        String code = r.field("localeCode", "locale");
        if (code == null) return fail(400, "localeCode is required");
        u.locale = code;
        return success();
    }

    // ------------------------------------------------------------------ 2. push / notifications

    private Reply savePushToken(Request r) {
        String token = r.field("token", "pushToken");
        int userId = r.intField("userID", "userId");
        if (token != null) {
            // a device's token belongs to whoever last registered it
            store.pushTokens.values().removeIf(token::equals);
            store.pushTokens.put(userId, token);
        }
        return success();
    }

    private Reply deletePushToken(Request r) {
        store.pushTokens.remove(r.segInt(1));
        return success();
    }

    private Reply notifications(Request r) {
        int userId = r.segInt(1);
        List<Store.Note> mine = new ArrayList<>();
        for (Store.Note n : store.notes) if (n.user_id == userId) mine.add(n);
        Collections.reverse(mine);
        mine.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray arr = new JsonArray();
        for (Store.Note n : mine) {
            Store.Restaurant s = store.storeById.get(n.store_id);
            arr.add(o("id", n.id, "store", s == null ? "" : s.name, "store_id", n.store_id, "seen", n.seen,
                    "image", s == null ? "" : nz(s.images), "type", n.type,
                    "name", store.displayName(store.userById.get(n.actor_id)), "time", n.time, "comment_id", n.comment_id));
        }
        return ok(o("number", store.unseenCount(userId), "notifications", arr));
    }

    // ------------------------------------------------------------------ 3. lookup data

    private JsonObject typeJson(Store.FoodType t) {
        JsonArray subs = new JsonArray();
        for (Store.FoodType s : t.sub_types) subs.add(typeJson(s));
        return o("id", t.id, "name", t.name, "icon", nz(t.icon), "parent_id", t.parentId, "sub_types", subs);
    }

    private JsonObject areaJson(Store.Area a) {
        JsonArray subs = new JsonArray();
        for (Store.Area s : a.sub_areas) subs.add(areaJson(s));
        return o("id", a.id, "name", a.name, "parent_id", a.parentId, "country_id", a.country_id,
                "maplat", nz(a.maplat), "maplon", nz(a.maplon), "sub_areas", subs);
    }

    private Reply foodTypes() {
        JsonArray arr = new JsonArray();
        for (Store.FoodType t : store.seed.food_types) arr.add(typeJson(t));
        return ok(o("food_types", arr));
    }

    private Reply areas() {
        JsonArray arr = new JsonArray();
        for (Store.Area a : store.seed.areas) arr.add(areaJson(a));
        return ok(o("areas", arr));
    }

    private Reply recommends() {
        JsonArray arr = new JsonArray();
        for (Store.Recommend x : store.seed.recommends) {
            arr.add(o("title", x.title, "type", x.type, "image_url", nz(x.image_url), "icon_url", nz(x.icon_url)));
        }
        return ok(o("recommends", arr));
    }

    // ------------------------------------------------------------------ restaurants

    /** Path of an image under uploads/, as the app's screens expect it. */
    private static String uploads(String image) {
        if (image == null || image.isEmpty()) return "";
        return image.startsWith("uploads/") ? image : "uploads/" + image;
    }

    private Double distanceTo(Store.Restaurant s, Double lat, Double lon) {
        if (lat == null || lon == null) return null;
        return Store.km(lat, lon, s.maplat, s.maplon);
    }

    private JsonObject restaurantJson(Store.Restaurant s, int userId, Double lat, Double lon) {
        double[] rating = store.rating(s.id);
        Store.Area big = store.bigArea(s), small = store.smallArea(s);
        List<Store.FoodType> types = store.typesOf(s);
        List<String> typeIds = new ArrayList<>(), typeNames = new ArrayList<>();
        for (Store.FoodType t : types) {
            typeIds.add(String.valueOf(t.id));
            typeNames.add(t.name);
        }
        List<String> areaIds = new ArrayList<>(), areaNames = new ArrayList<>();
        for (Store.Area a : new Store.Area[]{small, big}) {
            if (a != null) {
                areaIds.add(String.valueOf(a.id));
                areaNames.add(a.name);
            }
        }
        // type_of_foods: the store's big types, each with only the store's own sub-types
        JsonArray typeTree = new JsonArray();
        for (Store.FoodType t : types) {
            if (t.parentId != 0) continue;
            JsonArray subs = new JsonArray();
            for (Store.FoodType sub : types) {
                if (sub.parentId == t.id) subs.add(o("id", sub.id, "name", sub.name, "icon", nz(sub.icon), "parent_id", t.id, "sub_types", new JsonArray()));
            }
            typeTree.add(o("id", t.id, "name", t.name, "icon", nz(t.icon), "parent_id", 0, "sub_types", subs));
        }
        JsonObject hours = new JsonObject();
        for (String d : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            JsonArray day = new JsonArray();
            List<String> list = s.hours == null ? null : s.hours.get(d);
            if (list != null) for (String h : list) day.add(h);
            if (day.size() == 0) day.add(""); // a closed day: one empty range, as the app's hour rows read it
            hours.add(d, day);
        }
        JsonArray menus = new JsonArray();
        for (Store.Menu m : s.menus) menus.add(o("name", m.name, "image", nz(m.image), "price", nz(m.price)));
        Double km = distanceTo(s, lat, lon);
        boolean saved = userId != 0 && store.saves.containsKey(userId) && store.saves.get(userId).contains(s.id);
        return o("id", s.id, "name", s.name, "phone", nz(s.phone), "website", nz(s.website), "images", uploads(s.images),
                "address", nz(s.address), "description", nz(s.description), "email", nz(s.email),
                "distance", km == null ? null : String.valueOf(Store.round2(km)),
                "maplat", s.maplat, "maplon", s.maplon,
                "pricefrom", nz(s.pricefrom), "pricefrom_kh", s.pricefrom_kh, "priceto", nz(s.priceto),
                "view", s.view, "rating", round1(rating[0]), "total_rating", (int) rating[1], "total_rates", (int) Math.round(rating[2]),
                "open", store.isOpen(s) ? 1 : 0, "businnesshour", hours,
                "areaNames", String.join(", ", areaNames), "typeOfFoodNames", String.join(", ", typeNames),
                "all_type_ids", String.join(",", typeIds), "all_area_ids", String.join(",", areaIds),
                "all_type_names", String.join(",", typeNames), "all_area_names", String.join(",", areaNames),
                "number_comment", store.commentCount(s.id), "saved", saved ? 1 : 0, "menus", menus,
                "big_area", big == null ? null : areaJson(big), "small_area", small == null ? null : areaJson(small),
                "type_of_foods", typeTree, "user_id", s.user_id);
    }

    private static int limit(Request r, int fallback) {
        int l = r.intField("limit");
        return l > 0 ? l : fallback;
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(0, offset), all.size());
        int to = Math.min(all.size(), from + Math.max(0, limit));
        return new ArrayList<>(all.subList(from, to));
    }

    private static boolean desc(String v) {
        return v != null && v.trim().equalsIgnoreCase("DESC");
    }

    private Reply restaurants(Request r) {
        String keyword = r.field("keyword");
        int bigType = r.intField("bigType"), smallType = r.intField("smallType");
        int bigArea = r.intField("bigArea"), smallArea = r.intField("smallArea");
        String openNow = r.field("openNow");
        boolean onlyOpen = openNow != null && (openNow.equalsIgnoreCase("true") || openNow.equals("1"));
        final Double lat = r.optDouble("lat", "maplat");
        final Double lon = r.optDouble("long", "lon", "lng", "maplon");
        double within = 0;
        for (String d : r.all("distance")) {
            try {
                double v = Double.parseDouble(d.trim());
                if (v > 0 && (within == 0 || v < within)) within = v;
            } catch (NumberFormatException ignored) {
            }
        }
        int userId = r.intField("userID", "userId");

        List<Store.Restaurant> found = new ArrayList<>();
        for (Store.Restaurant s : store.storeById.values()) {
            if (!Store.matches(store.searchText(s), keyword)) continue;
            if (bigType != 0 || smallType != 0) {
                List<Store.FoodType> types = store.typesOf(s);
                boolean okBig = bigType == 0, okSmall = smallType == 0;
                for (Store.FoodType t : types) {
                    if (t.id == bigType) okBig = true;
                    if (t.id == smallType) okSmall = true;
                }
                if (!okBig || !okSmall) continue;
            }
            if (bigArea != 0) {
                Store.Area a = store.bigArea(s);
                if (a == null || a.id != bigArea) continue;
            }
            if (smallArea != 0 && s.area_id != smallArea) continue;
            if (onlyOpen && !store.isOpen(s)) continue;
            if (within > 0 && lat != null && lon != null && Store.km(lat, lon, s.maplat, s.maplon) > within) continue;
            found.add(s);
        }

        List<Comparator<Store.Restaurant>> order = new ArrayList<>();
        final Map<Integer, double[]> ratings = new HashMap<>();
        for (Store.Restaurant s : found) ratings.put(s.id, store.rating(s.id));
        String byRating = r.field("orderByRating"), byView = r.field("orderByView"), byPrice = r.field("orderByPrice"),
                byReview = r.field("orderByReview"), byDistance = r.field("orderByDistance");
        if (byRating != null) {
            Comparator<Store.Restaurant> c = Comparator.comparingDouble(s -> ratings.get(s.id)[0]);
            order.add(desc(byRating) ? c.reversed() : c);
        }
        if (byView != null) {
            Comparator<Store.Restaurant> c = Comparator.comparingInt(s -> s.view);
            order.add(desc(byView) ? c.reversed() : c);
        }
        if (byPrice != null) {
            Comparator<Store.Restaurant> c = Comparator.comparingDouble(s -> Store.number(s.pricefrom));
            order.add(desc(byPrice) ? c.reversed() : c);
        }
        if (byReview != null) {
            Comparator<Store.Restaurant> c = Comparator.comparingInt(s -> store.commentCount(s.id));
            order.add(desc(byReview) ? c.reversed() : c);
        }
        if ((byDistance != null || order.isEmpty()) && lat != null && lon != null) {
            Comparator<Store.Restaurant> c = Comparator.comparingDouble(s -> Store.km(lat, lon, s.maplat, s.maplon));
            order.add(desc(byDistance) ? c.reversed() : c);
        }
        order.add(Comparator.comparingInt(s -> s.id));
        Comparator<Store.Restaurant> all = order.get(0);
        for (int i = 1; i < order.size(); i++) all = all.thenComparing(order.get(i));
        found.sort(all);

        int count = found.size();
        List<Store.Restaurant> shown = page(found, r.intField("offset"), limit(r, Integer.MAX_VALUE));
        JsonArray stores = new JsonArray();
        for (Store.Restaurant s : shown) stores.add(restaurantJson(s, userId, lat, lon));
        return ok(listResponse(count, stores));
    }

    private JsonObject listResponse(int count, JsonArray stores) {
        JsonArray locations = new JsonArray();
        for (Store.Area a : store.seed.areas) {
            locations.add(o("name", a.name));
            for (Store.Area s : a.sub_areas) locations.add(o("name", s.name));
        }
        JsonArray foodTypes = new JsonArray(), placeTypes = new JsonArray();
        for (Store.FoodType t : store.seed.food_types) {
            placeTypes.add(t.name);
            foodTypes.add(t.name);
            for (Store.FoodType s : t.sub_types) foodTypes.add(s.name);
        }
        return o("count", count, "stores", stores, "locations", locations, "foodTypes", foodTypes, "placeTypes", placeTypes);
    }

    private Reply searchKeyword(Request r) {
        final String keyword = r.field("keyword");
        List<Store.Restaurant> found = new ArrayList<>();
        for (Store.Restaurant s : store.storeById.values()) {
            if (Store.matches(store.searchText(s), keyword)) found.add(s);
        }
        final String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        found.sort(Comparator.<Store.Restaurant>comparingInt(s -> s.name.toLowerCase(Locale.ROOT).contains(k) ? 0 : 1)
                .thenComparing(s -> s.name.toLowerCase(Locale.ROOT)));
        JsonArray arr = new JsonArray();
        for (Store.Restaurant s : page(found, r.intField("offset"), limit(r, 10))) {
            arr.add(o("id", s.id, "name", s.name, "images", uploads(s.images), "maplat", s.maplat, "maplon", s.maplon,
                    "open", store.isOpen(s) ? 1 : 0));
        }
        return ok(o("stores", arr));
    }

    // ------------------------------------------------------------------ 4. detail, saves

    private Reply restaurantDetail(Request r) {
        Store.Restaurant s = store.storeById.get(r.segInt(1));
        if (s == null) return fail(404, "no such restaurant");
        int userId = r.segInt(2);
        if (userId == 0) userId = r.intField("userID");
        String srn = r.field("srn");
        if ("1".equals(srn) && userId != 0) {
            for (Store.Note n : store.notes) if (n.user_id == userId && n.store_id == s.id) n.seen = 1;
        }
        // srn=0 is the review screen reading the store; every other read is a visit of the detail screen
        if (!"0".equals(srn)) {
            s.view++;
            if (userId != 0 && store.userById.containsKey(userId)) {
                List<Integer> h = store.history(userId);
                h.remove((Integer) s.id);
                h.add(0, s.id);
            }
        }
        JsonArray stores = new JsonArray();
        stores.add(restaurantJson(s, userId, r.optDouble("lat", "maplat"), r.optDouble("long", "lon", "lng", "maplon")));
        return ok(listResponse(1, stores));
    }

    private Reply save(Request r) {
        int userId = r.intField("userID", "userId");
        int storeId = r.intField("storeID", "storeId", "store_id");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        if (!store.storeById.containsKey(storeId)) return fail(404, "no such restaurant");
        LinkedHashSet<Integer> set = Store.set(store.saves, userId);
        set.remove(storeId);
        set.add(storeId);
        return ok(o("message", "success", "saved", 1));
    }

    private Reply unsave(Request r) {
        int userId = r.segInt(1), storeId = r.segInt(2);
        LinkedHashSet<Integer> set = store.saves.get(userId);
        if (set != null) set.remove(storeId);
        return ok(o("message", "success", "saved", 0));
    }

    private Reply savedRestaurants(Request r) {
        int userId = r.segInt(1);
        List<Integer> ids = new ArrayList<>();
        if (store.saves.containsKey(userId)) ids.addAll(store.saves.get(userId));
        Collections.reverse(ids);
        Double lat = r.optDouble("lat"), lon = r.optDouble("long");
        JsonArray arr = new JsonArray();
        for (Integer id : page(ids, r.intField("offset"), limit(r, Integer.MAX_VALUE))) {
            Store.Restaurant s = store.storeById.get(id);
            if (s != null) arr.add(restaurantJson(s, userId, lat, lon));
        }
        return ok(o("user_saves", arr, "count", ids.size()));
    }

    // ------------------------------------------------------------------ 5. reviews

    private JsonObject commentJson(Store.Comment c, int viewer) {
        Store.User u = store.userById.get(c.user_id);
        JsonObject j = o("id", c.id, "user_id", c.user_id, "number_like", c.likes.size(),
                "already_like", viewer != 0 && c.likes.contains(viewer) ? 1 : 0,
                "username", store.displayName(u), "photo", u == null ? "" : nz(u.photo), "store_id", c.store_id,
                "comment_body", nz(c.body), "created_at", c.created_at);
        if (c.parent_id == 0) {
            j.addProperty("user_rate", round1(Store.rateOf(c)));
            j.addProperty("foodRating", c.food);
            j.addProperty("serviceRating", c.service);
            j.addProperty("priceRating", c.price);
            JsonArray replies = new JsonArray();
            for (Store.Comment x : store.repliesOf(c.id)) replies.add(commentJson(x, viewer));
            j.add("reply", replies);
        } else {
            Store.Comment own = store.reviewOf(c.user_id, c.store_id);
            j.addProperty("user_rate", String.valueOf(own == null ? 0.0 : round1(Store.rateOf(own))));
            j.addProperty("parent_id", c.parent_id);
        }
        return j;
    }

    private Reply storeComments(Request r) {
        int storeId = r.segInt(1);
        if (!store.storeById.containsKey(storeId)) return fail(404, "no such restaurant");
        int viewer = r.segInt(2);
        List<Store.Comment> reviews = store.reviewsOfStore(storeId);
        reviews.sort((a, b) -> b.created_at.equals(a.created_at) ? b.id - a.id : b.created_at.compareTo(a.created_at));
        JsonArray arr = new JsonArray();
        for (Store.Comment c : reviews) arr.add(commentJson(c, viewer));
        return ok(o("comments", arr));
    }

    /** Sets the three ratings if the request carries any of them. */
    private static void applyRatings(Store.Comment c, Request r) {
        if (r.field("priceRating", "foodRating", "serviceRating") == null) return;
        c.price = clamp(r.doubleField(new String[]{"priceRating"}, 0));
        c.food = clamp(r.doubleField(new String[]{"foodRating"}, 0));
        c.service = clamp(r.doubleField(new String[]{"serviceRating"}, 0));
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(5, v));
    }

    private Reply postComment(Request r) {
        int userId = r.intField("userID", "userId", "user_id");
        int storeId = r.intField("storeID", "storeId", "store_id");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        Store.Restaurant s = store.storeById.get(storeId);
        if (s == null) return fail(404, "no such restaurant");
        String text = r.field("review", "comment", "body");
        Store.Comment c = store.reviewOf(userId, storeId);
        if (c == null) c = store.addComment(userId, storeId, 0, text);
        else if (text != null) c.body = text;
        applyRatings(c, r);
        return ok(o("comment", commentJson(c, userId), "review", store.commentCount(storeId),
                "rate", String.valueOf(round1(store.rating(storeId)[0])), "suggest", suggestions(userId, storeId)));
    }

    /** Up to three other stores the user has not reviewed yet, best rated first. */
    private JsonArray suggestions(int userId, int exceptStore) {
        List<Store.Restaurant> candidates = new ArrayList<>();
        for (Store.Restaurant s : store.storeById.values()) {
            if (s.id != exceptStore && store.reviewOf(userId, s.id) == null) candidates.add(s);
        }
        final Map<Integer, Double> rating = new HashMap<>();
        for (Store.Restaurant s : candidates) rating.put(s.id, store.rating(s.id)[0]);
        candidates.sort(Comparator.<Store.Restaurant>comparingDouble(s -> -rating.get(s.id)).thenComparingInt(s -> -s.view));
        JsonArray arr = new JsonArray();
        for (Store.Restaurant s : page(candidates, 0, 3)) arr.add(o("store_id", s.id, "name", s.name, "image", uploads(s.images)));
        return arr;
    }

    private Reply editMyComment(Request r) {
        Store.Comment c = store.reviewOf(r.segInt(1), r.segInt(2));
        if (c == null) return fail(404, "no review of this user on this restaurant");
        String text = r.field("review", "body", "comment");
        if (text == null) return fail(400, "review is required");
        c.body = text;
        return ok(o("message", "success", "comment", commentJson(c, c.user_id)));
    }

    private Reply editCommentById(Request r) {
        Store.Comment c = store.commentById.get(r.segInt(1));
        if (c == null) return fail(404, "no such comment");
        String text = r.field("review", "body", "comment");
        if (text == null) return fail(400, "review is required");
        c.body = text;
        return ok(o("message", "success", "comment", commentJson(c, c.user_id)));
    }

    private Reply getComment(Request r) {
        Store.Comment c = store.commentById.get(r.segInt(1));
        if (c == null) return fail(404, "no such comment");
        return ok(o("comment", commentJson(c, c.user_id)));
    }

    private Reply myRating(Request r) {
        Store.Comment c = store.reviewOf(r.segInt(1), r.segInt(2));
        return ok(o("comment_id", c == null ? 0 : c.id, "comment_body", c == null ? "" : nz(c.body),
                "foodRating", c == null ? 0 : (int) Math.round(c.food),
                "serviceRating", c == null ? 0 : (int) Math.round(c.service),
                "priceRating", c == null ? 0 : (int) Math.round(c.price),
                "rate", String.valueOf(c == null ? 0.0 : round1(Store.rateOf(c)))));
    }

    private Reply postRate(Request r) {
        int userId = r.intField("userID", "userId", "user_id");
        int storeId = r.intField("storeID", "storeId", "store_id");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        if (!store.storeById.containsKey(storeId)) return fail(404, "no such restaurant");
        Store.Comment c = store.reviewOf(userId, storeId);
        if (c == null) c = store.addComment(userId, storeId, 0, "");
        applyRatings(c, r);
        return ok(o("message", "success", "rate", String.valueOf(round1(store.rating(storeId)[0]))));
    }

    private Reply likeComment(Request r) {
        Store.Comment c = store.commentById.get(r.intField("id", "commentID", "comment_id"));
        if (c == null) return fail(404, "no such comment");
        int userId = r.intField("userID", "userId");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        boolean liked;
        if (c.likes.remove(userId)) {
            liked = false;
            final int cid = c.id;
            store.notes.removeIf(n -> n.type == 2 && n.comment_id == cid && n.actor_id == userId && n.seen == 0);
        } else {
            c.likes.add(userId);
            liked = true;
            store.notify(c.user_id, userId, 2, c, null);
        }
        return ok(o("message", "success", "already_like", liked ? 1 : 0, "number_like", c.likes.size()));
    }

    private Reply reply(Request r) {
        int userId = r.intField("userID", "userId");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        Store.Comment parent = store.commentById.get(r.intField("parentID", "parentId", "parent_id"));
        if (parent != null && parent.parent_id != 0) parent = store.commentById.get(parent.parent_id);
        if (parent == null) return fail(404, "no such review");
        String text = r.field("review", "body", "comment");
        if (text == null || text.trim().isEmpty()) return fail(400, "reply text is required");
        Store.Comment c = store.addComment(userId, parent.store_id, parent.id, text);
        store.notify(parent.user_id, userId, 1, parent, c);
        return ok(o("id", c.id, "message", "success", "reply", commentJson(c, userId)));
    }

    private Reply editReply(Request r) {
        Store.Comment c = store.commentById.get(r.segInt(1));
        if (c == null) return fail(404, "no such reply");
        String text = r.field("body", "review", "comment");
        if (text == null) return fail(400, "body is required");
        c.body = text;
        return success();
    }

    private Reply deleteComment(Request r) {
        Store.Comment c = store.commentById.get(r.segInt(1));
        if (c == null) return fail(404, "no such comment");
        store.deleteComment(c);
        return success();
    }

    private Reply myReviews(Request r) {
        int userId = r.segInt(1);
        List<Store.Comment> mine = new ArrayList<>();
        for (Store.Comment c : store.commentById.values()) if (c.parent_id == 0 && c.user_id == userId) mine.add(c);
        mine.sort((a, b) -> b.created_at.equals(a.created_at) ? b.id - a.id : b.created_at.compareTo(a.created_at));
        JsonArray arr = new JsonArray();
        for (Store.Comment c : mine) {
            Store.Restaurant s = store.storeById.get(c.store_id);
            if (s == null) continue;
            arr.add(o("store_id", s.id, "name", s.name, "image", uploads(s.images),
                    "notification", store.unseenCount(userId, s.id), "comment_id", c.id));
        }
        return ok(o("reviews", arr));
    }

    private Reply myHistory(Request r) {
        int userId = r.segInt(1);
        JsonArray arr = new JsonArray();
        List<Integer> h = store.histories.get(userId);
        if (h != null) {
            for (Integer id : h) {
                Store.Restaurant s = store.storeById.get(id);
                if (s != null) arr.add(o("store_id", s.id, "name", s.name, "image", uploads(s.images)));
            }
        }
        return ok(o("histories", arr));
    }

    private Reply searchReviewKeyword(Request r) {
        String keyword = r.field("keyword");
        List<Store.Restaurant> found = new ArrayList<>();
        for (Store.Restaurant s : store.storeById.values()) {
            if (Store.matches(store.searchText(s), keyword)) found.add(s);
        }
        found.sort(Comparator.comparing(s -> s.name.toLowerCase(Locale.ROOT)));
        JsonArray arr = new JsonArray();
        for (Store.Restaurant s : page(found, r.intField("offset"), limit(r, 10))) {
            arr.add(o("id", s.id, "name", s.name, "image", uploads(s.images)));
        }
        return ok(o("stores", arr));
    }

    // ------------------------------------------------------------------ 6. coupons

    private JsonObject locationJson(Store.Location l, Store.Coupon c, Double lat, Double lon) {
        Store.Restaurant s = store.storeById.get(l.store_id);
        if (s == null) return null;
        Double km = distanceTo(s, lat, lon);
        return o("id", l.id, "coupon_id", c.id, "store_id", s.id, "name", s.name, "images", uploads(s.images),
                "distance", km == null ? 0.0 : Store.round2(km), "maplat", s.maplat, "maplon", s.maplon,
                "open", store.isOpen(s) ? 1 : 0, "address", nz(s.address));
    }

    private JsonObject couponJson(Store.Coupon c, int userId, Store.Location at) {
        if (at == null && !c.locations.isEmpty()) at = c.locations.get(0);
        Store.Restaurant s = at == null ? null : store.storeById.get(at.store_id);
        long wait = 0;
        int swiped = 0;
        Map<Integer, Long> mine = store.swipes.get(userId);
        if (userId != 0 && mine != null && mine.containsKey(c.id)) {
            swiped = 1;
            wait = Math.max(0, mine.get(c.id) + c.duration - store.now());
        }
        boolean saved = userId != 0 && store.couponSaves.containsKey(userId) && store.couponSaves.get(userId).contains(c.id);
        JsonArray menus = new JsonArray();
        for (Store.Menu m : c.menus) menus.add(o("name", m.name, "image", nz(m.image), "price", nz(m.price)));
        String claimAt = s == null ? "" : s.name + (s.address == null || s.address.isEmpty() ? "" : ", " + s.address);
        return o("id", c.id, "name", c.name, "banner", nz(c.banner), "discount", c.discount,
                "expired", store.expired(c) ? 1 : 0, "expire_date", nz(c.expire_date),
                "phone", s == null ? "" : nz(s.phone), "duration", c.duration, "wait", wait,
                "is_swiped", swiped, "is_saved", saved ? 1 : 0, "like_percentage", store.likePercentage(c),
                "swipes", store.swipeCount(c), "created_at", nz(c.created_at), "menus", menus,
                "detail", o("time", nz(c.detail.time), "offer", nz(c.detail.offer),
                        "special_rules", nz(c.detail.special_rules), "claim_at", claimAt),
                "location_id", at == null ? null : at.id);
    }

    private JsonArray locationsOf(List<Store.Coupon> coupons, final Double lat, final Double lon) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Coupon c : coupons) {
            for (Store.Location l : c.locations) {
                JsonObject j = locationJson(l, c, lat, lon);
                if (j != null) list.add(j);
            }
        }
        if (lat != null && lon != null) list.sort(Comparator.comparingDouble(j -> j.get("distance").getAsDouble()));
        JsonArray arr = new JsonArray();
        for (JsonObject j : list) arr.add(j);
        return arr;
    }

    private Reply coupons(Request r) {
        Double lat = r.optDouble("lat", "maplat"), lon = r.optDouble("long", "lon", "lng", "maplon");
        String orderBy = r.field("orderBy");
        List<Store.Coupon> list = new ArrayList<>();
        for (Store.Coupon c : store.couponById.values()) if (!store.expired(c)) list.add(c);
        Comparator<Store.Coupon> newest = (a, b) -> nz(b.created_at).compareTo(nz(a.created_at));
        Comparator<Store.Coupon> order;
        if ("TOP_SWIPE".equalsIgnoreCase(orderBy)) order = Comparator.<Store.Coupon>comparingInt(c -> -store.swipeCount(c)).thenComparing(newest);
        else if ("TOP_DISCOUNT".equalsIgnoreCase(orderBy)) order = Comparator.<Store.Coupon>comparingInt(c -> -c.discount).thenComparing(newest);
        else order = newest;
        list.sort(order.thenComparingInt(c -> c.id));
        int count = list.size();
        List<Store.Coupon> shown = page(list, r.intField("offset"), limit(r, 15));
        int userId = r.intField("userID", "userId");
        JsonArray arr = new JsonArray();
        for (Store.Coupon c : shown) arr.add(couponJson(c, userId, null));
        return ok(o("coupons", arr, "stores", locationsOf(shown, lat, lon), "count", count));
    }

    private Reply couponDetail(Request r) {
        int id = r.segInt(1);
        Store.Location at = store.locationById.get(id);
        Store.Coupon c = at == null ? store.couponById.get(id) : store.couponOfLocation.get(id);
        if (c == null) return fail(404, "no such coupon location");
        int userId = r.segInt(2);
        if (userId == 0) userId = r.intField("userID");
        return ok(o("coupon", couponJson(c, userId, at)));
    }

    private Reply couponLocations(Request r) {
        Store.Coupon c = store.couponById.get(r.segInt(1));
        if (c == null) return fail(404, "no such coupon");
        Double lat = r.optDouble("lat", "maplat"), lon = r.optDouble("long", "lon", "lng", "maplon");
        List<Store.Coupon> one = new ArrayList<>();
        one.add(c);
        return ok(o("coupon", o("id", c.id, "name", c.name, "banner", nz(c.banner), "discount", c.discount,
                "locations", locationsOf(one, lat, lon))));
    }

    private Reply likeCoupon(Request r) {
        int id = r.intField("storeID", "locationID", "id");
        Store.Coupon c = store.couponOfLocation.get(id);
        if (c == null) c = store.couponById.get(id);
        if (c == null) return fail(404, "no such coupon");
        int userId = r.intField("userID", "userId");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        int like = r.intField("like") == 1 ? 1 : 0;
        Map<Integer, Integer> votes = store.couponVotes.get(c.id);
        if (votes == null) {
            votes = new HashMap<>();
            store.couponVotes.put(c.id, votes);
        }
        Integer before = votes.get(userId);
        if (before != null && before == like) {
            return ok(o("message", like == 1 ? "already liked" : "already disliked", "like_percentage", store.likePercentage(c)));
        }
        votes.put(userId, like);
        return ok(o("message", "success", "like_percentage", store.likePercentage(c)));
    }

    private Reply swipeCoupon(Request r) {
        int userId = r.intField("userID", "userId");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        Store.Coupon c = store.couponById.get(r.intField("storeID", "couponID", "coupon_id", "id"));
        if (c == null) return fail(404, "no such coupon");
        if (store.expired(c)) return fail(410, "coupon expired");
        Map<Integer, Long> mine = store.swipes.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            store.swipes.put(userId, mine);
        }
        Long at = mine.get(c.id);
        long now = store.now();
        if (at != null) {
            long wait = at + c.duration - now;
            if (wait <= 0) return fail(409, "coupon already used");
            return ok(o("message", "success", "wait", wait, "duration", c.duration));
        }
        mine.put(c.id, now);
        return ok(o("message", "success", "wait", c.duration, "duration", c.duration));
    }

    private Reply saveCoupon(Request r) {
        int userId = r.intField("userID", "userId");
        if (!store.userById.containsKey(userId)) return fail(404, "no such user");
        Store.Coupon c = store.couponById.get(r.intField("storeID", "couponID", "coupon_id", "id"));
        if (c == null) return fail(404, "no such coupon");
        LinkedHashSet<Integer> set = Store.set(store.couponSaves, userId);
        set.remove(c.id);
        set.add(c.id);
        return success();
    }

    private Reply unsaveCoupon(Request r) {
        int couponId = r.segInt(1), userId = r.segInt(2);
        LinkedHashSet<Integer> set = store.couponSaves.get(userId);
        if (set != null) set.remove(couponId);
        return success();
    }

    private Reply savedCoupons(Request r) {
        int userId = r.segInt(1);
        List<Store.Coupon> list = new ArrayList<>();
        if (store.couponSaves.containsKey(userId)) {
            for (Integer id : store.couponSaves.get(userId)) {
                Store.Coupon c = store.couponById.get(id);
                if (c != null) list.add(c);
            }
        }
        Collections.reverse(list);
        JsonArray arr = new JsonArray();
        for (Store.Coupon c : list) arr.add(couponJson(c, userId, null));
        return ok(o("coupons", arr, "stores", locationsOf(list, r.optDouble("lat"), r.optDouble("long"))));
    }

    // ------------------------------------------------------------------ 7. food blog

    private Reply blogCategories() {
        JsonArray arr = new JsonArray();
        for (Store.BlogCategory c : store.seed.blog_categories) arr.add(o("term_id", c.term_id, "name", c.name, "slug", c.slug));
        return ok(o("categories", arr));
    }

    private Reply blogPosts(Request r) {
        int category = r.intField("category_id", "categoryID");
        String keyword = r.field("keyword");
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : store.seed.blog_posts) {
            if (category != 0 && p.category_id != category) continue;
            String text = (nz(p.post_title) + " " + nz(p.post_excerpt) + " " + nz(p.post_content)).replaceAll("\\[:[a-z]*\\]", " ");
            if (!Store.matches(text, keyword)) continue;
            found.add(p);
        }
        found.sort((a, b) -> nz(b.post_date).compareTo(nz(a.post_date)));
        Map<Integer, String> names = new HashMap<>();
        for (Store.BlogCategory c : store.seed.blog_categories) names.put(c.term_id, c.name);
        JsonArray arr = new JsonArray();
        for (Store.Post p : page(found, r.intField("offset"), limit(r, 15))) {
            arr.add(o("ID", p.ID, "post_title", nz(p.post_title), "post_content", nz(p.post_content),
                    "post_name", nz(p.post_name), "post_date", nz(p.post_date), "post_modified", nz(p.post_modified),
                    "term_taxonomy_id", p.category_id, "category", nz(names.get(p.category_id)),
                    "post_excerpt", nz(p.post_excerpt), "front_image", o("src", nz(p.front_image))));
        }
        return ok(o("foods", arr, "count", found.size()));
    }

    // ------------------------------------------------------------------ 8. help, feedback

    private Reply helps() {
        JsonArray arr = new JsonArray();
        for (Store.Help h : store.seed.helps) arr.add(o("name", h.name, "description", h.description));
        return ok(o("helps", arr));
    }

    private Reply feedback(Request r) {
        String email = r.field("email");
        String description = r.field("description", "feedback");
        if (email == null || description == null) return fail(400, "email and description are required");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("name", nz(r.field("name")));
        f.put("email", email);
        f.put("subject", nz(r.field("subject")));
        f.put("chooseOption", nz(r.field("chooseOption")));
        f.put("description", description);
        f.put("time", store.stamp());
        store.feedbacks.add(f);
        return success();
    }

    // ------------------------------------------------------------------ pages and images

    private Reply staticPath(Request r) {
        String p = Request.decode(r.path);
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.equals("/help-info") || lower.startsWith("/help-info/")) return helpPage();
        if (lower.startsWith("/uploads/")) {
            byte[] uploaded = store.uploads.get(p.substring("/uploads/".length()));
            if (uploaded != null) {
                Reply rep = new Reply();
                rep.type = "image/jpeg";
                rep.bytes = uploaded;
                return rep;
            }
        }
        // An image-like path that was not uploaded here gets one fixed 48 by 48 placeholder PNG.
        // This includes a path ending in /picture, such as the Facebook Graph avatar address built
        // in facebookLogin. The real hosts return the actual picture instead.
        if (lower.startsWith("/uploads/") || lower.startsWith("/images/") || lower.startsWith("/wp-content/")
                || lower.endsWith("/picture") || lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            Reply rep = new Reply();
            rep.type = "image/png";
            rep.bytes = PNG;
            return rep;
        }
        Reply rep = new Reply();
        rep.status = 404;
        rep.type = "text/plain; charset=utf-8";
        rep.bytes = ("Not found: " + p).getBytes(StandardCharsets.UTF_8);
        return rep;
    }

    private Reply helpPage() {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Help</title></head><body>")
                .append("<nav class=\"main-nav-scrolled\"><a href=\"/\">Jongnhams</a></nav>")
                .append("<h2 class=\"title-help\">Help</h2><div class=\"help\">");
        for (Store.Help h : store.seed.helps) {
            b.append("<h3>").append(escapeHtml(h.name)).append("</h3><div>").append(h.description).append("</div>");
        }
        b.append("</div><footer>Jongnhams</footer></body></html>");
        Reply rep = new Reply();
        rep.type = "text/html; charset=utf-8";
        rep.bytes = b.toString().getBytes(StandardCharsets.UTF_8);
        return rep;
    }

    private static String escapeHtml(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain one-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
