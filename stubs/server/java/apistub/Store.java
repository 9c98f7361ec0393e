// Stand-in for the app's backend (the /api/v4 server behind the *.example hosts): its in-memory data.
// Everything lives in this object; ApiServer.reset() builds a fresh one from seed.json.
package apistub;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    // ---- records, filled from seed.json by Gson (field names = seed keys) ----

    static final class Area {
        int id;
        String name;
        String maplat;
        String maplon;
        int country_id;
        List<Area> sub_areas = new ArrayList<>();
        transient int parentId;
    }

    static final class FoodType {
        int id;
        String name;
        String icon;
        List<FoodType> sub_types = new ArrayList<>();
        transient int parentId;
    }

    static final class Menu {
        String name;
        String image;
        String price;
    }

    static final class Restaurant {
        int id;
        String name;
        String phone;
        String website;
        String email;
        String address;
        String description;
        String images;
        double maplat;
        double maplon;
        String pricefrom;
        String pricefrom_kh;
        String priceto;
        int view;
        int area_id;
        List<Integer> type_ids = new ArrayList<>();
        Map<String, List<String>> hours = new LinkedHashMap<>();
        List<Menu> menus = new ArrayList<>();
        int user_id;
    }

    static final class User {
        int id;
        String email;
        String password;
        String username;
        String phone;
        String date_of_birth;
        String photo;
        String address;
        String locale;
        String provider;
        String facebook_id;
    }

    /** A review (parent_id 0) or a reply (parent_id = the review's id). Ratings only on reviews. */
    static final class Comment {
        int id;
        int user_id;
        int store_id;
        int parent_id;
        String body;
        double food;
        double service;
        double price;
        String created_at;
        Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A notification for user_id: type 1 = actor replied to the review, 2 = actor liked it. */
    static final class Note {
        int id;
        int user_id;
        int actor_id;
        int type;
        int store_id;
        int comment_id;
        /** For a reply notification: the reply's id. */
        int reply_id;
        int seen;
        String time;
    }

    static final class Location {
        int id;
        int store_id;
    }

    static final class CouponDetail {
        String time;
        String offer;
        String special_rules;
    }

    static final class Coupon {
        int id;
        String name;
        String banner;
        int discount;
        long duration;
        String expire_date;
        String created_at;
        int swipes;
        int likes;
        int dislikes;
        CouponDetail detail = new CouponDetail();
        List<Menu> menus = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
    }

    static final class Recommend {
        String title;
        String type;
        String image_url;
        String icon_url;
    }

    static final class BlogCategory {
        int term_id;
        String name;
        String slug;
    }

    static final class Post {
        int ID;
        String post_title;
        String post_content;
        String post_excerpt;
        String post_name;
        String post_date;
        String post_modified;
        int category_id;
        String front_image;
    }

    static final class Help {
        String name;
        String description;
    }

    static final class UserStore {
        int user_id;
        int store_id;
    }

    static final class UserCoupon {
        int user_id;
        int coupon_id;
    }

    static final class Seed {
        List<Area> areas = new ArrayList<>();
        List<FoodType> food_types = new ArrayList<>();
        List<Restaurant> restaurants = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Recommend> recommends = new ArrayList<>();
        List<BlogCategory> blog_categories = new ArrayList<>();
        List<Post> blog_posts = new ArrayList<>();
        List<Help> helps = new ArrayList<>();
        String terms_of_use;
        String privacy;
        List<UserStore> saves = new ArrayList<>();
        List<UserStore> histories = new ArrayList<>();
        List<UserCoupon> coupon_saves = new ArrayList<>();
    }

    // ---- state ----

    final Seed seed;
    final Map<Integer, Area> areaById = new HashMap<>();
    final Map<Integer, FoodType> typeById = new HashMap<>();
    final Map<Integer, Restaurant> storeById = new LinkedHashMap<>();
    final Map<Integer, User> userById = new LinkedHashMap<>();
    final Map<Integer, Comment> commentById = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<Integer, Coupon> couponById = new LinkedHashMap<>();
    final Map<Integer, Location> locationById = new HashMap<>();
    final Map<Integer, Coupon> couponOfLocation = new HashMap<>();

    /** user -> saved store ids, oldest first. */
    final Map<Integer, LinkedHashSet<Integer>> saves = new HashMap<>();
    /** user -> saved coupon ids, oldest first. */
    final Map<Integer, LinkedHashSet<Integer>> couponSaves = new HashMap<>();
    /** user -> viewed store ids, most recent first, no repeats. */
    final Map<Integer, LinkedList<Integer>> histories = new HashMap<>();
    /** user -> (coupon id -> time of the swipe, epoch ms). */
    final Map<Integer, Map<Integer, Long>> swipes = new HashMap<>();
    /** coupon id -> (user -> 1 like / 0 dislike). */
    final Map<Integer, Map<Integer, Integer>> couponVotes = new HashMap<>();
    /** user -> push token. */
    final Map<Integer, String> pushTokens = new HashMap<>();
    /** refresh token -> user. */
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final List<Map<String, Object>> pushes = new ArrayList<>();
    /** uploaded file name (as shown under /uploads/) -> bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();

    int nextUserId = 1;
    int nextCommentId = 1;
    int nextNoteId = 1;

    private Store(Seed seed) {
        this.seed = seed;
        for (Area a : seed.areas) {
            a.parentId = 0;
            areaById.put(a.id, a);
            if (a.sub_areas == null) a.sub_areas = new ArrayList<>();
            for (Area s : a.sub_areas) {
                s.parentId = a.id;
                if (s.sub_areas == null) s.sub_areas = new ArrayList<>();
                areaById.put(s.id, s);
            }
        }
        for (FoodType t : seed.food_types) {
            t.parentId = 0;
            typeById.put(t.id, t);
            if (t.sub_types == null) t.sub_types = new ArrayList<>();
            for (FoodType s : t.sub_types) {
                s.parentId = t.id;
                if (s.sub_types == null) s.sub_types = new ArrayList<>();
                typeById.put(s.id, s);
            }
        }
        for (Restaurant r : seed.restaurants) storeById.put(r.id, r);
        for (User u : seed.users) {
            userById.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (Comment c : seed.comments) {
            if (c.likes == null) c.likes = new LinkedHashSet<>();
            commentById.put(c.id, c);
            nextCommentId = Math.max(nextCommentId, c.id + 1);
        }
        for (Note n : seed.notifications) {
            notes.add(n);
            nextNoteId = Math.max(nextNoteId, n.id + 1);
        }
        for (Coupon c : seed.coupons) {
            couponById.put(c.id, c);
            for (Location l : c.locations) {
                locationById.put(l.id, l);
                couponOfLocation.put(l.id, c);
            }
        }
        for (UserStore s : seed.saves) set(saves, s.user_id).add(s.store_id);
        for (UserCoupon s : seed.coupon_saves) set(couponSaves, s.user_id).add(s.coupon_id);
        for (UserStore h : seed.histories) {
            LinkedList<Integer> list = history(h.user_id);
            list.remove((Integer) h.store_id);
            list.addLast(h.store_id);
        }
    }

    static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream("/apistub/seed.json");
        if (in == null) throw new IllegalStateException("apistub/seed.json is not on the class path");
        try {
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            return new Store(seed);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    static <K, V> LinkedHashSet<V> set(Map<K, LinkedHashSet<V>> map, K key) {
        LinkedHashSet<V> s = map.get(key);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(key, s);
        }
        return s;
    }

    LinkedList<Integer> history(int userId) {
        LinkedList<Integer> l = histories.get(userId);
        if (l == null) {
            l = new LinkedList<>();
            histories.put(userId, l);
        }
        return l;
    }

    // ---- clock ----

    /** Fixed time set by a test (epoch ms), or 0 for the real clock. */
    volatile long fixedNow;

    long now() {
        return fixedNow != 0 ? fixedNow : System.currentTimeMillis();
    }

    String stamp() {
        return stamp(now());
    }

    static String stamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    // ---- users ----

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : userById.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    User userByFacebook(String fbId) {
        if (fbId == null || fbId.isEmpty()) return null;
        for (User u : userById.values()) {
            if (fbId.equals(u.facebook_id)) return u;
        }
        return null;
    }

    String displayName(User u) {
        if (u == null) return "";
        if (u.username != null && !u.username.isEmpty()) return u.username;
        if (u.email != null && u.email.contains("@")) return u.email.substring(0, u.email.indexOf('@'));
        return "user" + u.id;
    }

    int unseenCount(int userId) {
        int n = 0;
        for (Note note : notes) if (note.user_id == userId && note.seen == 0) n++;
        return n;
    }

    int unseenCount(int userId, int storeId) {
        int n = 0;
        for (Note note : notes) if (note.user_id == userId && note.store_id == storeId && note.seen == 0) n++;
        return n;
    }

    // ---- reviews and ratings ----

    /** Mean of the non-zero parts of a review's rating, 0 when it has none. */
    static double rateOf(Comment c) {
        double sum = 0;
        int n = 0;
        for (double v : new double[]{c.food, c.service, c.price}) {
            if (v > 0) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    Comment reviewOf(int userId, int storeId) {
        for (Comment c : commentById.values()) {
            if (c.parent_id == 0 && c.user_id == userId && c.store_id == storeId) return c;
        }
        return null;
    }

    List<Comment> reviewsOfStore(int storeId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : commentById.values()) if (c.parent_id == 0 && c.store_id == storeId) out.add(c);
        return out;
    }

    List<Comment> repliesOf(int reviewId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : commentById.values()) if (c.parent_id == reviewId) out.add(c);
        return out;
    }

    int commentCount(int storeId) {
        int n = 0;
        for (Comment c : commentById.values()) if (c.store_id == storeId) n++;
        return n;
    }

    /** {average rating, number of rated reviews, sum of the rated reviews' three-part totals}. */
    double[] rating(int storeId) {
        double sum = 0, totals = 0;
        int n = 0;
        for (Comment c : reviewsOfStore(storeId)) {
            double r = rateOf(c);
            if (r > 0) {
                sum += r;
                totals += c.food + c.service + c.price;
                n++;
            }
        }
        return new double[]{n == 0 ? 0 : sum / n, n, totals};
    }

    Comment addComment(int userId, int storeId, int parentId, String body) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.user_id = userId;
        c.store_id = storeId;
        c.parent_id = parentId;
        c.body = body == null ? "" : body;
        c.created_at = stamp();
        commentById.put(c.id, c);
        return c;
    }

    /** Deletes a review with its replies, or one reply, with their notifications. */
    void deleteComment(Comment c) {
        List<Integer> gone = new ArrayList<>();
        gone.add(c.id);
        if (c.parent_id == 0) for (Comment r : repliesOf(c.id)) gone.add(r.id);
        for (Integer id : gone) commentById.remove(id);
        notes.removeIf(n -> gone.contains(n.comment_id) || gone.contains(n.reply_id));
    }

    /** Notifies the author of the review "about"; "reply" is the reply that caused it, or null. */
    void notify(int toUser, int actor, int type, Comment about, Comment reply) {
        if (toUser == actor || toUser == 0) return;
        Note n = new Note();
        n.id = nextNoteId++;
        n.user_id = toUser;
        n.actor_id = actor;
        n.type = type;
        n.store_id = about.store_id;
        n.comment_id = about.id;
        n.reply_id = reply == null ? 0 : reply.id;
        n.seen = 0;
        n.time = stamp();
        notes.add(n);
        // What a push to the author's device would carry (FCM is not reachable here); kept for the host.
        String token = pushTokens.get(toUser);
        Restaurant r = storeById.get(about.store_id);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("user_id", toUser);
        push.put("token", token);
        push.put("title", "Jongnhams");
        push.put("body", displayName(userById.get(actor)) + (type == 1 ? " replied to your review on " : " liked your review on ")
                + (r == null ? "" : r.name) + "'s page");
        push.put("store_name", r == null ? "" : r.name);
        push.put("store_id", about.store_id);
        pushes.add(push);
    }

    // ---- restaurants ----

    static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
    private static final Pattern TIME = Pattern.compile("(\\d{1,2})(?::(\\d{2}))?\\s*([AaPp])\\.?[Mm]\\.?");

    /** Minutes after midnight of "10:30AM", or -1. */
    static int minutes(String t) {
        Matcher m = TIME.matcher(t.trim());
        if (!m.matches()) return -1;
        int h = Integer.parseInt(m.group(1)) % 12;
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (Character.toLowerCase(m.group(3).charAt(0)) == 'p') h += 12;
        return h * 60 + min;
    }

    /** {open, close} minutes of "10:30AM-2:00PM", or null. */
    static int[] range(String s) {
        if (s == null) return null;
        int dash = s.indexOf('-');
        if (dash < 0) return null;
        int o = minutes(s.substring(0, dash));
        int c = minutes(s.substring(dash + 1));
        return o < 0 || c < 0 ? null : new int[]{o, c};
    }

    boolean isOpen(Restaurant r) {
        if (r.hours == null) return false;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(now());
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int mins = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        List<String> today = r.hours.get(DAYS[day]);
        if (today != null) {
            for (String s : today) {
                int[] oc = range(s);
                if (oc == null) continue;
                if (oc[1] > oc[0] ? (mins >= oc[0] && mins < oc[1]) : (oc[1] == oc[0] || mins >= oc[0])) return true;
            }
        }
        List<String> yesterday = r.hours.get(DAYS[(day + 6) % 7]);
        if (yesterday != null) {
            for (String s : yesterday) {
                int[] oc = range(s);
                if (oc != null && oc[1] < oc[0] && mins < oc[1]) return true;
            }
        }
        return false;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double number(String s) {
        if (s == null) return 0;
        String digits = s.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The store's small area (if any) and big area. */
    Area smallArea(Restaurant r) {
        Area a = areaById.get(r.area_id);
        return a != null && a.parentId != 0 ? a : null;
    }

    Area bigArea(Restaurant r) {
        Area a = areaById.get(r.area_id);
        if (a == null) return null;
        return a.parentId == 0 ? a : areaById.get(a.parentId);
    }

    /** Sub-types first, then their big types (each once). */
    List<FoodType> typesOf(Restaurant r) {
        List<FoodType> out = new ArrayList<>();
        for (Integer id : r.type_ids) {
            FoodType t = typeById.get(id);
            if (t != null && !out.contains(t)) out.add(t);
        }
        for (Integer id : r.type_ids) {
            FoodType t = typeById.get(id);
            if (t != null && t.parentId != 0) {
                FoodType p = typeById.get(t.parentId);
                if (p != null && !out.contains(p)) out.add(p);
            }
        }
        return out;
    }

    /** All words the keyword search looks at. */
    String searchText(Restaurant r) {
        StringBuilder b = new StringBuilder();
        b.append(r.name).append(' ').append(r.address).append(' ').append(r.description);
        for (FoodType t : typesOf(r)) b.append(' ').append(t.name);
        Area s = smallArea(r), big = bigArea(r);
        if (s != null) b.append(' ').append(s.name);
        if (big != null) b.append(' ').append(big.name);
        for (Menu m : r.menus) b.append(' ').append(m.name);
        return b.toString().toLowerCase(Locale.ROOT);
    }

    static boolean matches(String text, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String hay = text.toLowerCase(Locale.ROOT);
        for (String word : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!hay.contains(word)) return false;
        }
        return true;
    }

    // ---- coupons ----

    boolean expired(Coupon c) {
        if (c.expire_date == null || c.expire_date.isEmpty()) return false;
        return stamp().substring(0, 10).compareTo(c.expire_date) > 0;
    }

    int swipeCount(Coupon c) {
        int n = c.swipes;
        for (Map<Integer, Long> m : swipes.values()) if (m.containsKey(c.id)) n++;
        return n;
    }

    double likePercentage(Coupon c) {
        int likes = c.likes, dislikes = c.dislikes;
        Map<Integer, Integer> votes = couponVotes.get(c.id);
        if (votes != null) {
            for (Integer v : votes.values()) {
                if (v == 1) likes++;
                else dislikes++;
            }
        }
        return likes + dislikes == 0 ? 0 : round2(likes * 100.0 / (likes + dislikes));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
