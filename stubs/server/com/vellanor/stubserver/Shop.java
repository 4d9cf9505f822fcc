/*
 * Stand-in for the shop back end api.app.example (test class path only): the state the app's
 * Retrofit services read and change, built from the seed file (-Dtest.server.seed) and kept per
 * user for the JVM's lifetime, plus the converters to the JSON shapes of the app's beans. The
 * routes live in AccountApi, CatalogApi, CartApi and OrderApi. Replaces the real shop server.
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.vellanor.stubserver.Http.*;

final class Shop {

    static final String HOST = "https://api.app.example";

    final JsonObject seed;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> dealers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> wxCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    /** Group-buy teams, shared by all users. */
    final List<JsonObject> groupCommits = new ArrayList<>();
    final long started = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    final Http.Router router = new Http.Router();
    /** Set by tests only (StubServers.setPaid): the pay gateway then reports payments as done. */
    volatile boolean paid;
    private int nextId = 5000;

    Shop(String seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject p : objs(list(seed, "products"))) products.put(num(p, "productId"), p);
        for (JsonObject d : objs(list(seed, "dealers"))) dealers.put(num(d, "id"), d);
        for (JsonObject c : objs(list(seed, "coupons"))) coupons.put(num(c, "id"), c);
        new AccountApi(this).routes(router);
        new CatalogApi(this).routes(router);
        new CartApi(this).routes(router);
        new OrderApi(this).routes(router);
        new GroupApi(this).routes(router);
    }

    synchronized int newId() {
        return ++nextId;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---- users ----

    /** One account, keyed by phone. */
    static final class User {
        final String phone;
        final int id;
        String token;
        String pass;
        JsonObject profile;
        final List<JsonObject> addresses = new ArrayList<>();
        int selectedAddressId;
        /** The compound (District) the user picked last, or null. */
        JsonObject district;
        final List<JsonObject> myRegions = new ArrayList<>();
        final List<JsonObject> cart = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> myCoupons = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> searches = new ArrayList<>();
        final List<JsonObject> cookSearches = new ArrayList<>();
        final List<JsonObject> refunds = new ArrayList<>();
        final List<JsonObject> groupOrders = new ArrayList<>();
        final List<JsonObject> balanceDetails = new ArrayList<>();
        final List<JsonObject> pointItems = new ArrayList<>();
        final Set<String> reminders = new LinkedHashSet<>();
        final Set<Integer> likedTrialDeals = new LinkedHashSet<>();
        final Set<String> trialApplications = new LinkedHashSet<>();
        final Set<Integer> likedRecipes = new LinkedHashSet<>();
        final Set<Integer> followedRecipes = new LinkedHashSet<>();
        final Set<Integer> awardsTaken = new LinkedHashSet<>();
        final List<JsonObject> trialComments = new ArrayList<>();
        JsonObject lastLogin;
        int points;
        double balance;
        /** Checkout in progress: cartToken, deliverType, day, chosen coupons. */
        JsonObject settle;

        User(String phone, int id) {
            this.phone = phone;
            this.id = id;
        }
    }

    User userOpt(Http.Req r) {
        String t = r.header("token");
        return t == null || t.isEmpty() ? null : usersByToken.get(t);
    }

    /** The caller's account; HTTP 401 when the token is missing or unknown. */
    User user(Http.Req r) {
        User u = userOpt(r);
        if (u == null) throw new Http.Status(401, "未登录");
        return u;
    }

    User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Creates an account with the seed's welcome state (coupons, points, balance, messages, orders). */
    User register(String phone, String introducer) {
        User u = new User(phone, newId());
        u.profile = obj("id", u.id, "nick", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "img", HOST + "/images/avatar/default.png", "sex", 1, "birth", "1990-01-01", "tel", phone,
                "introducerCode", "I" + u.id, "hasPayPassword", false, "hasCardId", false,
                "introducer", introducer == null ? "" : introducer);
        JsonObject welcome = child(seed, "newUser");
        u.points = num(welcome, "points");
        u.balance = dbl(welcome, "balance");
        if (u.points > 0) addPoints(u, u.points, "注册赠送积分", 0);
        for (JsonElement id : list(welcome, "coupons")) giveCoupon(u, id.getAsInt(), "注册");
        for (JsonObject m : objs(list(welcome, "messages"))) {
            JsonObject msg = m.deepCopy();
            msg.addProperty("id", newId());
            msg.addProperty("time", now());
            msg.addProperty("read", false);
            u.messages.add(0, msg);
        }
        for (JsonObject o : objs(list(welcome, "orders"))) OrderApi.seedOrder(this, u, o);
        usersByPhone.put(phone, u);
        return u;
    }

    /** A new session token; earlier ones stay valid until they expire, as for several devices. */
    String login(User u) {
        u.token = randomToken();
        if (u.pass == null) u.pass = randomToken();
        usersByToken.put(u.token, u);
        return u.token;
    }

    /** Records a points change in the history (operateType 0 gained, 1 spent); callers change u.points. */
    void addPoints(User u, int change, String desc, int productNum) {
        u.pointItems.add(0, obj("ctime", String.valueOf(System.currentTimeMillis()), "changePoint", Math.abs(change),
                "desc", desc, "operateType", change >= 0 ? 0 : 1, "productNum", productNum, "userId", u.id));
    }

    /** Puts a seed coupon into the user's wallet; returns the MyCoupon or null when unknown. */
    JsonObject giveCoupon(User u, int couponId, String from) {
        JsonObject c = coupons.get(couponId);
        if (c == null) return null;
        int days = num(c, "validDays") == 0 ? 30 : num(c, "validDays");
        long now = System.currentTimeMillis();
        JsonObject coupon = couponView(c, now, now + days * 86400000L);
        JsonObject my = obj("id", newId(), "coupon", coupon, "inRegion", 1, "status", 0, "from", from);
        u.myCoupons.add(my);
        return my;
    }

    JsonObject couponView(JsonObject c, long from, long to) {
        JsonObject v = c.deepCopy();
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : list(c, "dealIds")) ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
        v.addProperty("dealIds", ids.toString());
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        v.addProperty("effectTime", f.format(new java.util.Date(from)));
        v.addProperty("expireTime", f.format(new java.util.Date(to)));
        v.addProperty("expireNum", (int) Math.max(0, (to - System.currentTimeMillis()) / 86400000L));
        JsonObject d = dealers.get(num(c, "dealerId"));
        v.add("dealer", d == null ? obj("name", "全场通用", "address", "", "tel", "") : dealerView(d));
        return v;
    }

    /** Coupons the user can still use (status 0 and not expired). */
    List<JsonObject> usableCoupons(User u, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject my : u.myCoupons) {
            JsonObject c = child(my, "coupon");
            if (num(my, "status") == 0 && num(c, "type") == type && !expired(c)) out.add(my);
        }
        return out;
    }

    boolean expired(JsonObject coupon) {
        String t = str(coupon, "expireTime");
        try {
            return t != null && new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .parse(t).getTime() < System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    // ---- regions ----

    /** Every compound as a District, with its region's fields filled in. */
    List<JsonObject> districts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject region : objs(list(seed, "regions"))) {
            for (JsonObject c : objs(list(region, "compounds"))) {
                JsonObject d = c.deepCopy();
                d.remove("buildings");
                d.addProperty("regionId", num(region, "regionId"));
                d.addProperty("regionName", str(region, "name"));
                d.addProperty("city", str(region, "city"));
                d.addProperty("province", str(region, "province"));
                d.addProperty("selected", 0);
                out.add(d);
            }
        }
        return out;
    }

    JsonObject districtByNavi(int addressNaviId) {
        for (JsonObject d : districts()) if (num(d, "addressNaviId") == addressNaviId) return d;
        return null;
    }

    /** The region sent in the request's "region" header when the shop serves it, else null. */
    JsonObject region(Http.Req r) {
        int id = toInt(r.header("region"), -1);
        for (JsonObject region : objs(list(seed, "regions"))) if (num(region, "regionId") == id) return region;
        return null;
    }

    // ---- catalogue views ----

    JsonObject product(int id) {
        return products.get(id);
    }

    JsonObject spec(JsonObject p, int specId) {
        for (JsonObject s : objs(list(p, "specs"))) if (num(s, "specId") == specId) return s;
        return null;
    }

    JsonObject firstSpec(JsonObject p) {
        JsonArray specs = list(p, "specs");
        return specs.size() == 0 ? null : specs.get(0).getAsJsonObject();
    }

    int stock(JsonObject p) {
        int n = 0;
        for (JsonObject s : objs(list(p, "specs"))) n += num(s, "stock");
        return n;
    }

    /** The flash-sale session the product is in and the session's state (0 coming, 1 running, 2 over). */
    JsonObject seckillOf(int productId) {
        for (JsonObject rule : objs(list(seed, "seckill"))) {
            for (JsonObject item : objs(list(rule, "products"))) {
                if (num(item, "productId") == productId) return rule;
            }
        }
        return null;
    }

    JsonObject seckillItem(JsonObject rule, int productId) {
        for (JsonObject item : objs(list(rule, "products"))) if (num(item, "productId") == productId) return item;
        return null;
    }

    /** A session's limit per user: the largest of its products' limits (the app keys a limit by activity). */
    int sessionLimit(JsonObject rule) {
        int limit = 0;
        for (JsonObject item : objs(list(rule, "products"))) limit = Math.max(limit, num(item, "limit"));
        return limit;
    }

    /** Units of a session's products in the user's cart, all counted against the session's one limit. */
    int countInSession(User u, JsonObject rule) {
        int n = 0;
        for (JsonObject item : objs(list(rule, "products"))) n += CartApi.countInCart(u, num(item, "productId"));
        return n;
    }

    /** Whether the session runs and the user's cart holds its limit or more: the next unit is charged the regular price. */
    boolean limitReached(User u, JsonObject rule) {
        return rule != null && ruleStatus(rule) == 1 && countInSession(u, rule) >= sessionLimit(rule);
    }

    long ruleStart(JsonObject rule) {
        return started + num(rule, "startOffsetMin") * 60000L;
    }

    long ruleEnd(JsonObject rule) {
        return ruleStart(rule) + num(rule, "durationMin") * 60000L;
    }

    int ruleStatus(JsonObject rule) {
        long now = System.currentTimeMillis();
        return now < ruleStart(rule) ? 0 : now < ruleEnd(rule) ? 1 : 2;
    }

    String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(millis));
    }

    /** DealRule for a flash-sale session. */
    JsonObject dealRule(JsonObject rule) {
        return obj("id", num(rule, "id"), "status", ruleStatus(rule), "startTime", time(ruleStart(rule)),
                "endTime", time(ruleEnd(rule)), "serverCurrentTime", now(), "desc", str(rule, "desc"),
                "dealRuleType", 2);
    }

    /** Unit price the product sells at now for that spec (flash-sale price while the session runs). */
    double unitPrice(JsonObject p, JsonObject spec) {
        JsonObject rule = seckillOf(num(p, "productId"));
        if (rule != null && ruleStatus(rule) == 1) return dbl(seckillItem(rule, num(p, "productId")), "price");
        return dbl(spec, "price");
    }

    /**
     * Unit price the user's next unit of that spec is charged: the flash-sale price while the session
     * runs, unless the user's cart has reached the session's limit (then the cart charges the regular price).
     */
    double userPrice(JsonObject p, JsonObject spec, User u) {
        return u != null && limitReached(u, seckillOf(num(p, "productId"))) ? dbl(spec, "price") : unitPrice(p, spec);
    }

    /**
     * A spec as the Product shape gives it: price and activityPrice are what the user's next unit is charged
     * (with no user, the unit price now).
     */
    JsonObject specView(JsonObject p, JsonObject s, User u) {
        JsonObject v = s.deepCopy();
        String price = money(userPrice(p, s, u));
        v.addProperty("price", price);
        v.addProperty("linePrice", money(dbl(s, "linePrice")));
        v.addProperty("originPrice", money(dbl(s, "price")));
        v.addProperty("activityPrice", price);
        v.addProperty("outLimitBuyPrice", dbl(s, "price"));
        v.addProperty("giftLinePrice", money(dbl(s, "linePrice")));
        return v;
    }

    /** The v4 Product shape (bean.cart.Product); specId limits the specs to that one when > 0. */
    JsonObject productView(JsonObject p, int specId, User u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"productId", "name", "comm", "barcode", "imgUrl", "bigImgUrl", "descUrl",
                "dealerId", "origin", "desc", "statusImg"}) {
            if (p.has(k)) v.add(k, p.get(k));
        }
        int id = num(p, "productId");
        JsonObject d = dealers.get(num(p, "dealerId"));
        v.addProperty("dealerName", d == null ? "" : str(d, "name"));
        v.addProperty("pauseBuy", bool(p, "pauseBuy"));
        v.addProperty("gift", bool(p, "gift"));
        v.addProperty("bundle", false);
        JsonArray specs = new JsonArray();
        for (JsonObject s : objs(list(p, "specs"))) {
            if (specId <= 0 || num(s, "specId") == specId) specs.add(specView(p, s, u));
        }
        v.add("specs", specs);
        JsonObject first = firstSpec(p);
        v.addProperty("giftLinePrice", first == null ? 0 : dbl(first, "linePrice"));
        JsonObject rule = seckillOf(id);
        if (rule != null && ruleStatus(rule) < 2) {
            JsonObject item = seckillItem(rule, id);
            v.addProperty("activityId", num(rule, "id"));
            v.addProperty("activityLimit", num(item, "limit"));
            v.addProperty("secKillLimit", num(item, "limit"));
            v.addProperty("secKillPrice", dbl(item, "price"));
            JsonObject pr = dealRule(rule);
            pr.addProperty("limit", num(item, "limit"));
            v.add("productRule", pr);
        } else {
            v.addProperty("activityId", -1);
        }
        return v;
    }

    /** The v2/v3 Deal shape (bean.deal.Deal); deal_id is the product id. */
    JsonObject deal(JsonObject p, User u) {
        int id = num(p, "productId");
        JsonObject first = firstSpec(p);
        JsonObject d = dealers.get(num(p, "dealerId"));
        double price = first == null ? 0 : userPrice(p, first, u);
        JsonArray specs = new JsonArray();
        for (JsonObject s : objs(list(p, "specs"))) {
            specs.add(obj("id", num(s, "specId"), "desc", str(s, "desc"), "price", userPrice(p, s, u),
                    "stock", num(s, "stock"), "skillPrice", unitPrice(p, s), "linePrice", dbl(s, "linePrice")));
        }
        JsonObject v = obj("deal_id", id, "deal_deal_id", id, "name", str(p, "name"), "realName", str(p, "name"),
                "img", str(p, "imgUrl"), "big_img", str(p, "bigImgUrl"), "desc_url", str(p, "descUrl"),
                "dealerId", num(p, "dealerId"), "dealerName", d == null ? "" : str(d, "name"),
                "dealerOpenStatus", d == null || bool(d, "dealerOpen") ? 1 : 0,
                "origin", str(p, "origin"), "comm", str(p, "comm"), "barcode", str(p, "barcode"),
                "desc", str(p, "desc"), "unit", "份", "unitPrice", price, "sellingPrice", price,
                "marketUnitPrice", first == null ? 0 : dbl(first, "linePrice"),
                "unitPriceText", money(price), "marketUnitPriceText", first == null ? "" : money(dbl(first, "linePrice")),
                "store", stock(p), "sold", num(p, "sold"), "pauseBuy", bool(p, "pauseBuy"), "gift", bool(p, "gift"),
                "expressFee", d == null ? 0 : dbl(d, "expressFee"), "score", 5, "specs", specs,
                "type", 0, "dealType", 0, "odLabelId", 0, "activity_id", -1,
                "unitPoint", first == null ? 0 : num(first, "point"));
        JsonObject rule = seckillOf(id);
        if (rule != null && ruleStatus(rule) < 2) {
            JsonObject item = seckillItem(rule, id);
            v.addProperty("limit", num(item, "limit"));
            v.addProperty("activity_id", num(rule, "id"));
            v.addProperty("activityPrice", dbl(item, "price"));
            v.add("dealRule", dealRule(rule));
            v.addProperty("isSeckillRemind", u != null && u.reminders.contains(num(rule, "id") + ":" + id));
            v.addProperty("sold", num(item, "sold") + num(p, "sold"));
        }
        return v;
    }

    List<JsonObject> deals(Iterable<Integer> ids, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : ids) {
            JsonObject p = products.get(id);
            if (p != null) out.add(deal(p, u));
        }
        return out;
    }

    /** Product ids a coupon is limited to (seed array or the view's comma list); empty = any. */
    List<Integer> couponDealIds(JsonObject coupon) {
        JsonElement e = coupon.get("dealIds");
        if (e != null && e.isJsonArray()) return ints(e.getAsJsonArray());
        List<Integer> out = new ArrayList<>();
        for (String id : String.valueOf(str(coupon, "dealIds")).split(",")) if (id.trim().matches("\\d+")) out.add(Integer.valueOf(id.trim()));
        return out;
    }

    List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    /** The Dealer shape, with its product count. */
    JsonObject dealerView(JsonObject d) {
        JsonObject v = d.deepCopy();
        int n = 0;
        for (JsonObject p : products.values()) if (num(p, "dealerId") == num(d, "id")) n++;
        v.addProperty("dealCounts", n);
        v.addProperty("dealerOpenStatus", bool(d, "dealerOpen") ? 1 : 0);
        return v;
    }

    Http.Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        return new Http.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
