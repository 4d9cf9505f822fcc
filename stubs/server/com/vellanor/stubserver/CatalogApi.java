/*
 * Stand-in for the browsing part of api.app.example (test class path only): home ad groups and
 * recommendations, categories, products and their reviews, search and search history, stores,
 * promotion and pre-sale lists, flash sales and reminders, free trials, new-user deals, the
 * community page, afternoon tea, prizes and recipes. Answers are computed from the seed catalogue
 * and the caller's state. Replaces the real shop server's catalogue endpoints
 * (http/DealService.java, http/DealerService.java, ui/cookbook/model/CookService.java).
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.vellanor.stubserver.Http.*;

final class CatalogApi {
    private final Shop s;
    /** Recipe view and like counters, keyed by recipe id. */
    private final Map<Integer, int[]> recipeCounts = new LinkedHashMap<>();
    private final Map<Integer, Integer> trialLikes = new LinkedHashMap<>();

    CatalogApi(Shop shop) {
        s = shop;
    }

    void routes(Http.Router r) {
        // home
        r.on("GET ja/user/v3/plus/new/homeAdgroup/{page}/{city}/{zone}", this::homeAdGroups);
        r.on("GET ja/user/v3/plus/home/recommend", q -> cindexPage(recommended(), q, 10));
        r.on("GET ja/user/v4/home/timelimitbuy", this::homeSeckill);
        r.on("GET v2/adgroup/{page}", q -> adGroupMap(q.var("page"), s.userOpt(q)));
        // categories and products
        r.on("GET ja/user/v4/deal/categories/all", q -> ok(list(s.seed, "categories")));
        // The same for every user (activityPrice the running session's price, originPrice the regular one): the tab
        // reloads only the sessions' limit flags (categories/limit/info), which choose between them.
        r.on("GET ja/user/v4/product/category/{id}", q -> page(productViews(inCategory(q.ivar("id")), null), q, 20));
        r.on("GET ja/user/v4/categories/limit/info", this::limitInfo);
        r.on("GET ja/user/v4/product/detail/{id}", this::productDetail);
        r.on("GET ja/user/v4/product/comment/{barcode}", this::comments);
        // search
        r.on("GET ja/user/v4/deal/search/hotKeywords", q -> ok(keywords("hotKeywords")));
        r.on("GET ja/user/v3/search/record", q -> ok(history(s.userOpt(q), false)));
        r.on("GET ja/user/v3/search/record/{id}/delete", q -> deleteHistory(q, false));
        r.on("GET ja/user/v3/plus/deal/relevance/search", this::suggest);
        r.on("GET ja/user/v4/product/search", this::search);
        // stores
        r.on("GET ja/user/v3/dealer/{id}", this::dealer);
        r.on("GET ja/user/v3/dealer/{id}/categories", this::dealerCategories);
        r.on("GET ja/user/v3/dealer/{id}/category/{parent}/{cat}", q -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : inCategory(q.ivar("cat"))) if (num(p, "dealerId") == q.ivar("id")) hits.add(s.deal(p, s.userOpt(q)));
            return ok(page(hits, q, 20));
        });
        r.on("GET ja/user/v3/plus/get/dealers", q -> page(dealerViews(new ArrayList<>(s.dealers.values())), q, 20));
        r.on("GET v2/dealers/categories", this::dealerKinds);
        r.on("GET v2/deal/dealers/{kind}", this::dealersOfKind);
        // promotion, recommend and pre-sale lists
        r.on("GET v2/promotionpages/{id}", this::promotionPage);
        r.on("GET v2/deal/dealpromotion/{type}", q -> page(dealsWhere("promotionType", q.ivar("type"), s.userOpt(q)), q, 20));
        r.on("GET v2/deal/recommend", q -> page(recommended(q), q, 20));
        r.on("GET ja/user/v3/plus/deals/groupbuy", q -> cindexPage(dealsWhere("presale", 1, s.userOpt(q)), q, 20));
        r.on("GET v2/deal/groupbuy/rules", q -> list(s.seed, "presaleRules"));
        r.on("GET v2/deal/groupbuy/{rule}", q -> page(dealsWhere("presaleRule", q.ivar("rule"), s.userOpt(q)), q, 20));
        // flash sales
        r.on("GET v2/deal/timelimit/rules", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject rule : objs(list(s.seed, "seckill"))) if (s.ruleStatus(rule) < 2) out.add(s.dealRule(rule));
            return out;
        });
        r.on("GET ja/user/v3/deal/timelimitbuy/{rule}", this::seckillDeals);
        r.on("POST ja/user/v3/seckill/setremind", q -> remind(q, true));
        r.on("POST ja/user/v3/seckill/cancleremind", q -> remind(q, false));
        r.on("GET ja/user/v3/seckill/remindinfo", this::reminders);
        // free trials
        r.on("GET v2/freetrialpages/{id}", this::trialPage);
        r.on("GET v2/clickLikeInfo/{deal}", q -> {
            Shop.User u = s.userOpt(q);
            int deal = q.ivar("deal");
            JsonObject res = ok();
            res.addProperty("likecount", trialLikes.getOrDefault(deal, 0));
            res.addProperty("status", u != null && u.likedTrialDeals.contains(deal) ? 1 : 0);
            return res;
        });
        r.on("PUT v2/clickLike/{deal}", this::likeTrial);
        r.on("POST v2/trialApplication/{id}/{address}/{deal}", this::applyTrial);
        r.on("GET v2/freeTried/{id}", this::trialHistory);
        r.on("GET v2/freetrial", this::myTrials);
        r.on("GET v2/comment/{order}/{deal}", q -> {
            for (JsonObject c : s.user(q).trialComments) {
                if (num(c, "orderId") == q.ivar("order") && num(c, "deal_id") == q.ivar("deal")) return c;
            }
            return obj("c", "", "score", 0);
        });
        r.on("POST v2/comment", this::commentTrial);
        // new-user deals, community, afternoon tea, prizes
        r.on("GET ja/user/v3/new/user/deal/list/{id}", q -> {
            JsonObject act = byId(list(s.seed, "newUserActivities"), q.ivar("id"));
            return page(act == null ? new ArrayList<>() : s.deals(s.ints(list(act, "dealIds")), s.userOpt(q)), q, 10);
        });
        r.on("GET ja/user/v3/new/user/active/detail/{id}", q -> {
            JsonObject act = byId(list(s.seed, "newUserActivities"), q.ivar("id"));
            if (act == null) return fail(1, "活动不存在");
            JsonObject v = act.deepCopy();
            v.remove("dealIds");
            return ok(v);
        });
        r.on("GET ja/user/v3/adgroup/regionPage", this::regionPage);
        r.on("GET v2/myluckydeals", q -> {
            Shop.User u = s.user(q);
            JsonObject out = new JsonObject();
            for (JsonElement id : list(s.seed, "luckyDeals")) out.addProperty(id.getAsString(), !u.awardsTaken.contains(id.getAsInt()));
            return out;
        });
        // recipes
        r.on("GET ja/user/v4/discovery/cae/list/banner", q -> ok(list(s.seed, "findBanners")));
        r.on("GET ja/user/v4/discovery/cae/handpicked/list", q -> page(recipes(null, false), q, 20));
        r.on("GET ja/user/v4/discovery/cae/list/attentions", q -> emptyMsg(page(recipes(s.userOpt(q), true), q, 20), "您还没有关注任何菜谱"));
        r.on("GET ja/user/v4/discovery/cae/detail/{id}", this::recipe);
        r.on("POST ja/user/v4/discovery/cae/like/{id}", this::likeRecipe);
        r.on("POST ja/user/v4/discovery/cae/attention/{id}", this::followRecipe);
        r.on("POST ja/user/v4/discovery/cae/quick/buy/new/{type}", this::buyRecipe);
        r.on("GET ja/user/v4/discovery/cae/search", this::searchRecipes);
        r.on("GET ja/user/v4/discovery/cae/search/hotKeywords", q -> ok(keywords("cookHotKeywords")));
        r.on("GET ja/user/v4/discovery/cae/search/record", q -> ok(history(s.userOpt(q), true)));
        r.on("POST ja/user/v4/discovery/cae/search/record/delete/{id}", q -> deleteHistory(q, true));
    }

    /** An empty recipe page carries a message: the app toasts it above its empty view. */
    private static JsonObject emptyMsg(JsonObject page, String msg) {
        if (list(page, "data").size() == 0) page.addProperty("msg", msg);
        return page;
    }

    static JsonObject byId(JsonArray items, int id) {
        for (JsonObject o : objs(items)) if (num(o, "id") == id) return o;
        return null;
    }

    // ---- home ----

    private Object homeAdGroups(Http.Req q) {
        if (s.region(q) == null) return fail(1, "该区域暂未开通服务");
        Shop.User u = s.userOpt(q);
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(list(s.seed, "homeAdGroups"))) out.add(adGroup(g, u));
        return ok(out);
    }

    /** An AdGroup with its dealIds / dealerIds / groupDealIds resolved. */
    private JsonObject adGroup(JsonObject g, Shop.User u) {
        JsonObject v = g.deepCopy();
        if (g.has("dealIds")) v.add("deals", arr(s.deals(s.ints(list(g, "dealIds")), u)));
        if (g.has("dealerIds")) {
            List<JsonObject> ds = new ArrayList<>();
            for (int id : s.ints(list(g, "dealerIds"))) if (s.dealers.containsKey(id)) ds.add(s.dealerView(s.dealers.get(id)));
            v.add("dealers", arr(ds));
        }
        if (g.has("groupDealIds")) {
            List<JsonObject> gs = new ArrayList<>();
            for (int id : s.ints(list(g, "groupDealIds"))) {
                JsonObject gd = GroupApi.groupDeal(s, id);
                if (gd != null) gs.add(gd);
            }
            v.add("groupDealInfos", arr(gs));
        }
        v.remove("dealIds");
        v.remove("dealerIds");
        v.remove("groupDealIds");
        return v;
    }

    private Object adGroupMap(String page, Shop.User u) {
        JsonObject groups = child(child(s.seed, "adGroups"), page);
        if (groups == null) throw new Http.Status(404, "no ad groups " + page);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : groups.entrySet()) out.add(e.getKey(), adGroup(e.getValue().getAsJsonObject(), u));
        // A prize is free: AwardConfirmActivity charges its express fee plus a unit price of 0.
        if ("awardconverthome".equals(page)) {
            for (Map.Entry<String, JsonElement> e : out.entrySet()) {
                JsonObject g = e.getValue().getAsJsonObject();
                if (g.has("deals")) for (JsonObject d : objs(list(g, "deals"))) d.addProperty("unitPrice", 0);
            }
        }
        return out;
    }

    private List<JsonObject> recommended() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.products.values()) if (bool(p, "recommend")) out.add(p);
        return out;
    }

    private List<JsonObject> recommended(Http.Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : recommended()) out.add(s.deal(p, s.userOpt(q)));
        return out;
    }

    /** Recommend-style page: page/limit as usual, "cindex" = index of the next item. */
    private Object cindexPage(List<JsonObject> items, Http.Req q, int defLimit) {
        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject p : items) deals.add(p.has("deal_id") ? p : s.deal(p, s.userOpt(q)));
        JsonObject res = page(deals, q, defLimit);
        int limit = num(res, "limit");
        res.addProperty("cindex", Math.min(deals.size(), num(res, "currPage") * limit));
        return res;
    }

    private JsonObject currentSession() {
        JsonObject best = null;
        for (JsonObject rule : objs(list(s.seed, "seckill"))) {
            int st = s.ruleStatus(rule);
            if (st == 1) return rule;
            if (st == 0 && (best == null || s.ruleStart(rule) < s.ruleStart(best))) best = rule;
        }
        return best;
    }

    private Object homeSeckill(Http.Req q) {
        JsonObject rule = currentSession();
        if (rule == null) return ok(obj("dealRule", null, "deals", new JsonArray()));
        return ok(obj("dealRule", s.dealRule(rule), "deals", arr(seckillList(rule, s.userOpt(q)))));
    }

    // ---- categories and products ----

    private List<JsonObject> inCategory(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        for (JsonObject c : objs(list(s.seed, "categories"))) {
            if (num(c, "id") == id) for (JsonObject ch : objs(list(c, "children"))) ids.add(num(ch, "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        // 0 = no sub-category picked yet (a store page's first list, dealer/{id}/category/{parent}/0): all of them.
        for (JsonObject p : s.products.values()) if ((id == 0 || ids.contains(num(p, "categoryId"))) && !bool(p, "gift")) out.add(p);
        return out;
    }

    private List<JsonObject> productViews(List<JsonObject> ps, Shop.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ps) out.add(s.productView(p, 0, u));
        return out;
    }

    private Object limitInfo(Http.Req q) {
        Shop.User u = s.userOpt(q);
        JsonArray out = new JsonArray();
        for (JsonObject rule : objs(list(s.seed, "seckill"))) {
            if (s.ruleStatus(rule) == 2) continue;
            int limit = s.sessionLimit(rule), inCart = u == null ? 0 : s.countInSession(u, rule);
            out.add(obj("activityId", num(rule, "id"), "odLabelId", num(rule, "id"), "limit", limit,
                    "total", inCart, "limitFlag", u != null && limit > 0 && inCart >= limit ? 1 : 0));
        }
        return ok(out);
    }

    private Object productDetail(Http.Req q) {
        JsonObject p = s.product(q.ivar("id"));
        Shop.User u = s.userOpt(q);
        if (p == null) return fail(1, "商品不存在或已下架");
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject o : s.products.values()) {
            if (o != p && num(o, "categoryId") == num(p, "categoryId") && bool(o, "gift") == bool(p, "gift") && related.size() < 3) {
                related.add(s.productView(o, 0, u));
            }
        }
        return ok(obj("product", s.productView(p, 0, u), "relatedProducts", arr(related),
                "hasGiftGroup", bool(p, "gift") && child(s.seed, "giftArea") != null ? 1 : 0));
    }

    /** Reviews of a product: the seed's plus those users wrote when rating orders. */
    List<JsonObject> reviews(String barcode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objs(list(s.seed, "comments"))) if (barcode.equals(str(c, "barcode"))) out.add(review(c));
        for (Shop.User u : s.usersByPhone.values()) {
            for (JsonObject o : u.orders) {
                for (JsonObject c : objs(list(o, "_reviews"))) if (barcode.equals(str(c, "barcode"))) out.add(0, review(c));
            }
        }
        return out;
    }

    static JsonObject review(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("comments", str(c, "c"));
        v.addProperty("commentTime", str(c, "time"));
        if (!v.has("imgUrls")) v.add("imgUrls", new JsonArray());
        v.add("thumbnailUrls", v.get("imgUrls"));
        return v;
    }

    private Object comments(Http.Req q) {
        List<JsonObject> all = reviews(q.var("barcode"));
        int good = 0;
        for (JsonObject c : all) if (num(c, "score") >= 4) good++;
        List<JsonObject> shown = new ArrayList<>();
        boolean onlyImg = "true".equals(q.q("onlyImg"));
        for (JsonObject c : all) if (!onlyImg || list(c, "imgUrls").size() > 0) shown.add(c);
        JsonObject res = page(shown, q, 20);
        res.addProperty("totalSize", all.size());
        res.addProperty("applauseRate", all.isEmpty() ? "100%" : Math.round(100.0 * good / all.size()) + "%");
        return res;
    }

    // ---- search ----

    private JsonArray keywords(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement k : list(s.seed, key)) out.add(obj("keyword", k.getAsString()));
        return out;
    }

    private JsonArray history(Shop.User u, boolean cook) {
        return u == null ? new JsonArray() : arr(cook ? u.cookSearches : u.searches);
    }

    private Object deleteHistory(Http.Req q, boolean cook) {
        Shop.User u = s.user(q);
        List<JsonObject> h = cook ? u.cookSearches : u.searches;
        int id = q.ivar("id");
        if (id == 0) h.clear();
        else h.removeIf(o -> num(o, "id") == id);
        return ok(arr(h));
    }

    private void remember(Shop.User u, boolean cook, String keyword) {
        if (u == null || keyword.isEmpty()) return;
        List<JsonObject> h = cook ? u.cookSearches : u.searches;
        h.removeIf(o -> keyword.equals(str(o, "name")));
        h.add(0, obj("id", s.newId(), "name", keyword));
        while (h.size() > 10) h.remove(h.size() - 1);
    }

    private static boolean matches(JsonObject p, String kw) {
        return kw.isEmpty() || String.valueOf(str(p, "name")).contains(kw) || String.valueOf(str(p, "keywords")).contains(kw)
                || String.valueOf(str(p, "comm")).contains(kw);
    }

    private Object suggest(Http.Req q) {
        String kw = q.q("keyword") == null ? "" : q.q("keyword").trim();
        JsonArray out = new JsonArray();
        if (kw.isEmpty()) return out;
        for (JsonObject p : s.products.values()) if (matches(p, kw) && !bool(p, "gift") && out.size() < 10) out.add(str(p, "name"));
        return out;
    }

    private Object search(Http.Req q) {
        String kw = q.q("keyword") == null ? "" : q.q("keyword").trim();
        if (kw.isEmpty()) return fail(1, "请先输入搜索关键字");
        if (q.qi("page", 1) == 1) remember(s.userOpt(q), false, kw);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : s.products.values()) if (matches(p, kw) && !bool(p, "gift")) hits.add(s.productView(p, 0, s.userOpt(q)));
        return page(hits, q, 20);
    }

    // ---- stores ----

    private List<JsonObject> dealerViews(List<JsonObject> ds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : ds) out.add(s.dealerView(d));
        return out;
    }

    private Object dealer(Http.Req q) {
        JsonObject d = s.dealers.get(q.ivar("id"));
        if (d == null) return fail(1, "店铺不存在");
        return ok(s.dealerView(d));
    }

    private Object dealerCategories(Http.Req q) {
        JsonObject d = s.dealers.get(q.ivar("id"));
        if (d == null) return fail(1, "店铺不存在");
        // The store's top categories, each with the sub-categories it sells in (CategoryFragment
        // lists the root's children and opens a child's own children).
        JsonArray tops = new JsonArray();
        for (JsonObject c : objs(list(s.seed, "categories"))) {
            JsonArray children = new JsonArray();
            for (JsonObject ch : objs(list(c, "children"))) {
                for (JsonObject p : inCategory(num(ch, "id"))) {
                    if (num(p, "dealerId") == num(d, "id")) {
                        JsonObject v = ch.deepCopy();
                        v.addProperty("parentId", num(c, "id"));
                        children.add(v);
                        break;
                    }
                }
            }
            if (children.size() == 0) continue;
            JsonObject top = c.deepCopy();
            top.add("children", children);
            tops.add(top);
        }
        return ok(obj("id", num(d, "id"), "name", str(d, "name"), "children", tops));
    }

    private Object dealerKinds(Http.Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject k : objs(list(s.seed, "dealerCategories"))) {
            JsonObject v = k.deepCopy();
            int n = 0;
            for (JsonObject d : s.dealers.values()) if (num(d, "kind") == num(k, "id")) n++;
            v.addProperty("dealerCounts", n);
            out.add(v);
        }
        return out;
    }

    private Object dealersOfKind(Http.Req q) {
        int kind = q.ivar("kind");
        double lat = toDouble(q.q("latitude"), 0), lng = toDouble(q.q("longitue"), 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.dealers.values()) {
            if (kind != -1 && num(d, "kind") != kind) continue;
            JsonObject v = s.dealerView(d);
            double km = lat == 0 && lng == 0 ? 0 : Math.hypot(dbl(d, "latitude") - lat, dbl(d, "longitude") - lng) * 111;
            v.addProperty("distance", String.format(java.util.Locale.US, "%.1fkm", km));
            v.addProperty("_km", km);
            int sold = 0;
            for (JsonObject p : s.products.values()) if (num(p, "dealerId") == num(d, "id")) sold += num(p, "sold");
            v.addProperty("_sold", sold);
            out.add(v);
        }
        String by = q.q("orderby");
        if ("distance".equals(by)) out.sort(Comparator.comparingDouble(v -> dbl(v, "_km")));
        if ("sales".equals(by)) out.sort(Comparator.comparingInt((JsonObject v) -> num(v, "_sold")).reversed());
        for (JsonObject v : out) {
            v.remove("_km");
            v.remove("_sold");
        }
        return page(out, q, 20);
    }

    // ---- promotions ----

    private Object promotionPage(Http.Req q) {
        JsonObject pg = byId(list(s.seed, "promotionPages"), q.ivar("id"));
        if (pg == null) throw new Http.Status(404, "no promotion page");
        JsonObject v = pg.deepCopy();
        Shop.User u = s.userOpt(q);
        JsonArray deals = new JsonArray();
        for (JsonObject item : objs(list(pg, "items"))) {
            JsonObject p = s.product(num(item, "productId"));
            if (p == null) continue;
            JsonObject d = s.deal(p, u);
            for (Map.Entry<String, JsonElement> e : item.entrySet()) if (!e.getKey().equals("productId")) d.add(e.getKey(), e.getValue());
            deals.add(d);
        }
        v.remove("items");
        v.add("deals", deals);
        return v;
    }

    private List<JsonObject> dealsWhere(String key, int value, Shop.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.products.values()) if (num(p, key) == value || value == 1 && bool(p, key)) out.add(s.deal(p, u));
        return out;
    }

    // ---- flash sales ----

    private List<JsonObject> seckillList(JsonObject rule, Shop.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : objs(list(rule, "products"))) {
            JsonObject p = s.product(num(item, "productId"));
            if (p == null) continue;
            JsonObject d = s.deal(p, u);
            d.add("dealRule", s.dealRule(rule));
            d.addProperty("limit", num(item, "limit"));
            // SecondKillAdapter reads sold as the session's whole quantity (限量) and store as what is left.
            d.addProperty("store", num(item, "stock"));
            d.addProperty("sold", num(item, "stock") + num(item, "sold"));
            d.addProperty("unitPrice", dbl(item, "price"));
            d.addProperty("activityPrice", dbl(item, "price"));
            d.addProperty("isSeckillRemind", u != null && u.reminders.contains(num(rule, "id") + ":" + num(p, "productId")));
            out.add(d);
        }
        return out;
    }

    private Object seckillDeals(Http.Req q) {
        JsonObject rule = byId(list(s.seed, "seckill"), q.ivar("rule"));
        if (rule == null) return fail(1, "活动不存在");
        return page(seckillList(rule, s.userOpt(q)), q, 20);
    }

    private Object remind(Http.Req q, boolean on) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject rule = byId(list(s.seed, "seckill"), num(b, "rule_id"));
        if (rule == null || s.seckillItem(rule, num(b, "product_id")) == null) return fail(1, "活动不存在");
        if (on && s.ruleStatus(rule) != 0) return fail(1, "活动已开始,无需提醒");
        String key = num(b, "rule_id") + ":" + num(b, "product_id");
        if (on) u.reminders.add(key);
        else u.reminders.remove(key);
        return result(0, on ? "设置提醒成功" : "已取消提醒");
    }

    private Object reminders(Http.Req q) {
        Shop.User u = s.user(q);
        JsonArray out = new JsonArray();
        for (JsonObject rule : objs(list(s.seed, "seckill"))) {
            List<JsonObject> deals = new ArrayList<>();
            for (JsonObject d : seckillList(rule, u)) if (bool(d, "isSeckillRemind")) deals.add(d);
            if (deals.isEmpty() || s.ruleStatus(rule) == 2) continue;
            JsonObject v = s.dealRule(rule);
            v.add("deals", arr(deals));
            out.add(v);
        }
        return out.size() == 0 ? fail(1, "您还未设置提醒,快去设置提醒吧!") : ok(out);
    }

    // ---- free trials ----

    private JsonObject trial(int id) {
        return byId(list(s.seed, "trials"), id);
    }

    private int trialStatus(JsonObject t, Shop.User u) {
        long now = System.currentTimeMillis();
        long start = s.started + num(t, "startOffsetMin") * 60000L, end = start + num(t, "durationMin") * 60000L;
        if (now < start) return 3;
        if (now >= end) return 2;
        if (u != null) for (String a : u.trialApplications) if (a.startsWith(num(t, "id") + ":")) return 1;
        return 0;
    }

    private Object trialPage(Http.Req q) {
        JsonObject t = trial(q.ivar("id"));
        if (t == null) throw new Http.Status(404, "no trial");
        Shop.User u = s.userOpt(q);
        int applied = 0;
        for (Shop.User o : s.usersByPhone.values()) for (String a : o.trialApplications) if (a.startsWith(num(t, "id") + ":")) applied++;
        long end = s.started + (num(t, "startOffsetMin") + num(t, "durationMin")) * 60000L;
        return obj("foreign_id", num(t, "period"), "expiretime", s.time(end), "status", trialStatus(t, u),
                "acount", applied, "promotionName", str(t, "name"), "promotionPicUrl", str(t, "pic"),
                "promotionRule", Shop.HOST + "/o2o_weixin/h5/trial_rule.html", "promotionTemplate", 0,
                "deals", arr(s.deals(s.ints(list(t, "dealIds")), u)));
    }

    private Object likeTrial(Http.Req q) {
        Shop.User u = s.user(q);
        int deal = q.ivar("deal");
        if (!u.likedTrialDeals.add(deal)) return fail(1, "您已经赞过了");
        trialLikes.merge(deal, 1, Integer::sum);
        return result(0, "点赞成功");
    }

    private Object applyTrial(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject t = trial(q.ivar("id"));
        if (t == null || !s.ints(list(t, "dealIds")).contains(q.ivar("deal"))) return fail(1, "试用活动不存在");
        if (AccountApi.address(u, q.ivar("address")) == null) return fail(1, "请选择收货地址");
        int st = trialStatus(t, u);
        if (st != 0) return fail(1, st == 1 ? "您已申请过该试用" : st == 2 ? "试用活动已结束" : "试用活动未开始");
        u.trialApplications.add(num(t, "id") + ":" + q.ivar("deal") + ":" + q.ivar("address"));
        return result(0, "申请试用成功");
    }

    private Object trialHistory(Http.Req q) {
        JsonObject t = trial(q.ivar("id"));
        List<JsonObject> out = new ArrayList<>();
        if (t != null) {
            for (JsonObject h : objs(list(t, "history"))) {
                JsonObject p = s.product(num(h, "productId"));
                if (p == null) continue;
                out.add(obj("deal_id", num(p, "productId"), "barcode", str(p, "barcode"), "img", str(p, "imgUrl"), "name", str(p, "name"),
                        "periods", num(h, "period"), "store", num(h, "count"), "status", num(h, "status"),
                        "marketUnitPrice", dbl(s.firstSpec(p), "linePrice")));
            }
        }
        return page(out, q, 10);
    }

    private Object myTrials(Http.Req q) {
        Shop.User u = s.user(q);
        List<JsonObject> out = new ArrayList<>();
        for (String a : u.trialApplications) {
            String[] k = a.split(":");
            JsonObject t = trial(toInt(k[0], 0));
            JsonObject p = s.product(toInt(k[1], 0));
            if (t == null || p == null) continue;
            boolean commented = false;
            for (JsonObject c : u.trialComments) if (num(c, "deal_id") == num(p, "productId")) commented = true;
            // The stand-in shop grants every application at once (status 1), so it can be reviewed.
            out.add(obj("deal_id", num(p, "productId"), "img", str(p, "imgUrl"), "name", str(p, "name"),
                    "periods", num(t, "period"), "store", 1, "status", 1, "orderId", num(t, "id"), "comment", commented,
                    "marketUnitPrice", dbl(s.firstSpec(p), "linePrice")));
        }
        return page(out, q, 20);
    }

    private Object commentTrial(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        if (str(b, "c") == null || str(b, "c").trim().isEmpty()) return fail(1, "请输入您的评论");
        u.trialComments.removeIf(c -> num(c, "orderId") == num(b, "orderId") && num(c, "deal_id") == num(b, "deal_id"));
        u.trialComments.add(b);
        return result(0, "评论提交成功");
    }

    // ---- community ----

    private Object regionPage(Http.Req q) {
        JsonObject rp = child(s.seed, "regionPage");
        JsonObject v = rp.deepCopy();
        v.add("ads", arr(s.deals(s.ints(list(rp, "dealIds")), s.userOpt(q))));
        List<JsonObject> ds = new ArrayList<>();
        for (int id : s.ints(list(rp, "dealerIds"))) if (s.dealers.containsKey(id)) ds.add(s.dealerView(s.dealers.get(id)));
        v.add("suppliers", arr(ds));
        v.remove("dealIds");
        v.remove("dealerIds");
        return ok(v);
    }

    // ---- recipes ----

    private int[] counts(JsonObject recipe) {
        return recipeCounts.computeIfAbsent(num(recipe, "id"), k -> new int[]{num(recipe, "viewCount"), num(recipe, "likeCount")});
    }

    private JsonObject recipeCard(JsonObject rc) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "title", "subTitle", "summary", "img", "discoverType", "fileType", "detailFile"}) {
            if (rc.has(k)) v.add(k, rc.get(k));
        }
        v.addProperty("viewCount", counts(rc)[0]);
        v.addProperty("likeCount", counts(rc)[1]);
        return v;
    }

    private List<JsonObject> recipes(Shop.User followedBy, boolean onlyFollowed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rc : objs(list(s.seed, "recipes"))) {
            if (onlyFollowed && (followedBy == null || !followedBy.followedRecipes.contains(num(rc, "id")))) continue;
            out.add(recipeCard(rc));
        }
        return out;
    }

    private Object recipe(Http.Req q) {
        JsonObject rc = byId(list(s.seed, "recipes"), toInt(q.var("id"), 0));
        if (rc == null) return fail(1, "内容不存在");
        Shop.User u = s.userOpt(q);
        counts(rc)[0]++;
        JsonObject v = recipeCard(rc);
        v.addProperty("contentDesc", str(rc, "contentDesc"));
        v.addProperty("ctime", str(rc, "ctime"));
        v.addProperty("fileSize", str(rc, "fileSize"));
        v.addProperty("concern", u != null && u.followedRecipes.contains(num(rc, "id")));
        JsonArray materials = new JsonArray();
        for (JsonObject m : objs(list(rc, "materials"))) {
            JsonObject p = s.product(num(m, "productId"));
            int status = p == null ? 3 : bool(p, "pauseBuy") || s.stock(p) <= 0 ? 2 : 1;
            materials.add(obj("displayName", str(m, "displayName"), "usage", str(m, "usage"), "status", status,
                    "deal", p == null ? null : s.deal(p, u)));
        }
        v.add("cookbookArticleDeals", materials);
        List<JsonObject> more = new ArrayList<>();
        for (JsonObject o : objs(list(s.seed, "recipes"))) if (num(o, "id") != num(rc, "id")) more.add(recipeCard(o));
        v.add("recommendCookbookArticles", arr(more));
        return ok(v);
    }

    private Object likeRecipe(Http.Req q) {
        JsonObject rc = byId(list(s.seed, "recipes"), q.ivar("id"));
        if (rc == null) return fail(1, "内容不存在");
        Shop.User u = s.userOpt(q);
        if (u != null && !u.likedRecipes.add(num(rc, "id"))) return fail(1, "您已经赞过了");
        counts(rc)[1]++;
        return result(0, "点赞成功");
    }

    private Object followRecipe(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject rc = byId(list(s.seed, "recipes"), q.ivar("id"));
        if (rc == null) return fail(1, "内容不存在");
        int id = num(rc, "id");
        boolean now = !u.followedRecipes.remove(id);
        if (now) u.followedRecipes.add(id);
        JsonObject res = result(0, now ? "关注成功" : "已取消关注");
        res.addProperty("data", now ? 1 : 0);
        return res;
    }

    private Object buyRecipe(Http.Req q) {
        Shop.User u = s.user(q);
        int added = 0;
        StringBuilder missing = new StringBuilder();
        for (JsonObject item : objs(q.jsonArr())) {
            int pid = num(item, "productId") > 0 ? num(item, "productId") : num(item, "dealId") > 0 ? num(item, "dealId")
                    : num(item, "deal_id") > 0 ? num(item, "deal_id") : num(item, "id");
            JsonObject p = s.product(pid);
            int count = Math.max(1, Math.max(num(item, "count"), Math.max(num(item, "dealCount"), num(item, "buyCount"))));
            JsonObject spec = p == null ? null : num(item, "specId") > 0 ? s.spec(p, num(item, "specId")) : s.firstSpec(p);
            if (p == null || spec == null || bool(p, "pauseBuy") || num(spec, "stock") < count) {
                missing.append(p == null ? "" : str(p, "name")).append(' ');
                continue;
            }
            CartApi.addLine(s, u, p, spec, count);
            added++;
        }
        if (added == 0) return fail(2, "所选商品暂时无法购买 " + missing.toString().trim());
        JsonObject res = result(missing.length() == 0 ? 0 : 2, missing.length() == 0 ? "加入购物车成功"
                : "部分商品无法购买: " + missing.toString().trim());
        res.addProperty("data", CartApi.cartCount(u));
        return res;
    }

    private Object searchRecipes(Http.Req q) {
        String kw = q.q("keyword") == null ? "" : q.q("keyword").trim();
        if (kw.isEmpty()) return fail(1, "请先输入搜索关键字");
        if (q.qi("page", 1) == 1) remember(s.userOpt(q), true, kw);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject rc : objs(list(s.seed, "recipes"))) {
            if (String.valueOf(str(rc, "title")).contains(kw) || String.valueOf(str(rc, "subTitle")).contains(kw)) hits.add(recipeCard(rc));
        }
        return emptyMsg(page(hits, q, 20), "没有找到相关的菜谱");
    }
}
