/*
 * Stand-in for the cart and checkout part of api.app.example (test class path only): the cart per
 * user (add, allow-buy, change, select, delete, clear), the points gift area and gift cart, the
 * checkout session (settle, delivery type and day, order and free-shipping coupons) and the
 * new-user quick buy. Totals are computed from the seed prices and the user's lines. Replaces the
 * real shop server's cart endpoints (ui/home/model/CartService.java, ui/gifts/model/GiftsService.java,
 * the cart and settle calls of http/DealService.java).
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.vellanor.stubserver.Http.*;

final class CartApi {
    private final Shop s;

    CartApi(Shop shop) {
        s = shop;
    }

    void routes(Http.Router r) {
        r.on("GET ja/user/v4/cart/get", q -> ok(cart(s.user(q))));
        r.on("GET ja/user/v3/od/cart/deal/count", q -> {
            JsonObject res = ok();
            res.addProperty("data", cartCount(s.user(q)));
            return res;
        });
        r.on("POST ja/user/v4/cart/immediate/buy", this::immediateBuy);
        r.on("POST ja/user/v3/od/deal/buy", this::ndaBuy);
        r.on("POST ja/user/v3/get/deal/allow/buy", this::allowBuy);
        r.on("POST ja/user/v3/cart/deal/dealer/{dealer}", this::dealerAdd);
        r.on("POST ja/user/v4/cart/modify", this::modify);
        r.on("POST ja/user/v4/cart/delete", q -> {
            Shop.User u = s.user(q);
            List<String> ids = ids(q.jsonArr());
            u.cart.removeIf(l -> ids.contains(str(l, "id")));
            return ok(cart(u));
        });
        r.on("POST ja/user/v4/cart/clear", q -> {
            Shop.User u = s.user(q);
            u.cart.removeIf(l -> !available(l));
            return ok(cart(u));
        });
        r.on("POST ja/user/v4/cart/select/{state}", q -> {
            Shop.User u = s.user(q);
            List<String> ids = ids(q.jsonArr());
            boolean on = "selected".equals(q.var("state"));
            for (JsonObject l : u.cart) if (ids.contains(str(l, "id")) && (!on || available(l))) l.addProperty("selected", on);
            return ok(cart(u));
        });
        // points gifts
        r.on("GET ja/user/v3/od/gift/area/info/new", q -> ok(giftArea()));
        r.on("GET ja/user/v4/cart/gift/info", q -> ok(integral(s.user(q))));
        r.on("POST ja/user/v4/cart/gift/exchange", this::giftExchange);
        r.on("PUT ja/user/v3/od/giftdeal/modify", this::giftModify);
        r.on("POST ja/user/v3/od/gift/coupon/exchange/{coupon}", this::couponExchange);
        r.on("GET ja/user/v3/point/infos/{type}", this::pointInfos);
        // checkout
        r.on("POST ja/user/v4/order/settle/account/deliver/select", this::selectDay);
        r.on("POST ja/user/v4/order/settle/account/{type}", this::settle);
        r.on("POST ja/user/v4/order/deliver_type/{type}", q -> {
            Shop.User u = s.user(q);
            if (u.settle == null) return fail(1, "请重新结算");
            u.settle.addProperty("deliverType", q.ivar("type") == 1 ? 1 : -1);
            return ok(order(u));
        });
        r.on("POST ja/user/v3/plus/cart/delivertime", q -> {
            Shop.User u = s.user(q);
            String t = str(q.jsonObj(), "deliverTime");
            boolean known = false;
            for (JsonElement e : list(s.seed, "deliveryTimes")) known |= e.getAsString().equals(t);
            if (u.settle == null || !known) return fail(1, "不能选择该配送时间");
            u.settle.addProperty("psTime", t);
            return result(0, "配送时间已更新");
        });
        r.on("GET ja/user/v4/order/fcc/get/{flag}", q -> couponChoices(q, false));
        r.on("GET ja/user/v3/plus/cart/order/mycoupon/{flag}", q -> couponChoices(q, false));
        r.on("GET ja/user/v4/order/efc/get", q -> couponChoices(q, true));
        r.on("POST ja/user/v4/order/fcc/selected/{id}", q -> chooseCoupon(q, "fcc"));
        r.on("POST ja/user/v4/order/efc/selected/{id}", q -> chooseCoupon(q, "efc"));
        r.on("POST ja/user/v4/order/fcc/use/cancel", q -> dropCoupon(q, "fcc"));
        r.on("POST ja/user/v4/order/efc/use/cancel", q -> dropCoupon(q, "efc"));
        r.on("POST ja/user/v3/new/user/deal/buy", this::newUserBuy);
    }

    // ---- cart lines ----

    private List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : objs(a)) out.add(str(o, "id"));
        return out;
    }

    static int countInCart(Shop.User u, int productId) {
        int n = 0;
        for (JsonObject l : u.cart) if (num(l, "productId") == productId && !bool(l, "gift")) n += num(l, "count");
        return n;
    }

    /** The badge number: units in the cart. */
    static int cartCount(Shop.User u) {
        int n = 0;
        for (JsonObject l : u.cart) n += num(l, "count");
        return n;
    }

    /** Adds count units of a product spec (merging with an existing line); returns the line. */
    static JsonObject addLine(Shop s, Shop.User u, JsonObject p, JsonObject spec, int count) {
        boolean gift = bool(p, "gift");
        for (JsonObject l : u.cart) {
            if (num(l, "productId") == num(p, "productId") && num(l, "specId") == num(spec, "specId") && bool(l, "gift") == gift) {
                l.addProperty("count", num(l, "count") + count);
                l.addProperty("selected", true);
                return l;
            }
        }
        JsonObject l = obj("id", String.valueOf(s.newId()), "productId", num(p, "productId"), "specId", num(spec, "specId"),
                "count", count, "selected", true, "gift", gift, "time", now());
        u.cart.add(0, l);
        return l;
    }

    private JsonObject lineProduct(JsonObject l) {
        return s.product(num(l, "productId"));
    }

    private JsonObject lineSpec(JsonObject l) {
        JsonObject p = lineProduct(l);
        return p == null ? null : s.spec(p, num(l, "specId"));
    }

    private boolean available(JsonObject l) {
        JsonObject p = lineProduct(l), spec = lineSpec(l);
        return p != null && spec != null && !bool(p, "pauseBuy") && num(spec, "stock") >= num(l, "count");
    }

    /** Unit price of a line, the flash-sale price only while the session's units in the cart are within its limit. */
    double linePrice(Shop.User u, JsonObject l) {
        JsonObject p = lineProduct(l), spec = lineSpec(l);
        double price = s.unitPrice(p, spec);
        JsonObject rule = s.seckillOf(num(p, "productId"));
        if (rule != null && s.ruleStatus(rule) == 1 && s.countInSession(u, rule) > s.sessionLimit(rule)) {
            price = dbl(spec, "price");
        }
        return price;
    }

    private JsonObject cartProduct(Shop.User u, JsonObject l) {
        JsonObject p = lineProduct(l), spec = lineSpec(l);
        boolean gift = bool(l, "gift");
        int count = num(l, "count");
        JsonObject product = s.productView(p, num(l, "specId"), u);
        // The line's spec shows the unit price it is charged at (the flash-sale price within the limit).
        if (!gift) for (JsonObject v : objs(list(product, "specs"))) v.addProperty("price", money(linePrice(u, l)));
        return obj("id", str(l, "id"), "selected", bool(l, "selected"), "selectedEM", false, "buyTime", str(l, "time"),
                "hasStock", spec != null && num(spec, "stock") >= count, "buyCount", count,
                "product", product, "deliverDayMessage", str(s.seed, "deliverDayMessage"),
                "point", gift ? num(spec, "point") : 0, "amount", gift ? 0 : round2(linePrice(u, l) * count));
    }

    /** Lines grouped per dealer (CartDealer shape); onlySelected for checkout. */
    private List<JsonObject> dealerGroups(Shop.User u, boolean onlySelected) {
        Map<Integer, List<JsonObject>> by = new LinkedHashMap<>();
        for (JsonObject l : u.cart) {
            if (bool(l, "gift") || lineProduct(l) == null || onlySelected && !bool(l, "selected")) continue;
            by.computeIfAbsent(num(lineProduct(l), "dealerId"), k -> new ArrayList<>()).add(l);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : by.entrySet()) {
            JsonObject d = s.dealers.get(e.getKey());
            JsonArray lines = new JsonArray();
            boolean all = true;
            double total = 0;
            for (JsonObject l : e.getValue()) {
                lines.add(cartProduct(u, l));
                if (available(l) && !bool(l, "selected")) all = false;
                if (bool(l, "selected") && available(l)) total += linePrice(u, l) * num(l, "count");
            }
            out.add(obj("allSelected", all, "allSelectedEM", false, "deliverTypeDesc", d == null ? "" : str(d, "deliverTypeDesc"),
                    "dealer", obj("id", String.valueOf(e.getKey()), "name", d == null ? "" : str(d, "name")),
                    "totalAmount", money(total), "cartProducts", lines, "_total", total, "_dealer", e.getKey()));
        }
        return out;
    }

    private JsonObject giftGroup(Shop.User u, boolean onlySelected) {
        JsonArray lines = new JsonArray();
        boolean all = true;
        int total = 0;
        for (JsonObject l : u.cart) {
            if (!bool(l, "gift") || lineProduct(l) == null || onlySelected && !bool(l, "selected")) continue;
            lines.add(cartProduct(u, l));
            if (available(l) && !bool(l, "selected")) all = false;
            if (bool(l, "selected")) total += num(lineSpec(l), "point") * num(l, "count");
        }
        return obj("allSelected", all, "allSelectedEM", false, "totalPoint", total, "accountPoint", u.points,
                "availablePoint", u.points - total, "cartProducts", lines, "deliverTypeDesc", str(s.seed, "giftDeliverDesc"));
    }

    /** Express fee of one dealer group: free above the dealer's threshold (and for pickup). */
    private double fee(JsonObject group, boolean pickup) {
        JsonObject d = s.dealers.get(num(group, "_dealer"));
        if (pickup || d == null || dbl(group, "_total") <= 0) return 0;
        double free = toDouble(str(d, "fullFreeFee"), 0);
        return free > 0 && dbl(group, "_total") >= free ? 0 : dbl(d, "expressFee");
    }

    private static void strip(List<JsonObject> groups) {
        for (JsonObject g : groups) {
            g.remove("_total");
            g.remove("_dealer");
        }
    }

    /** The whole cart (bean.cart.Cart). */
    JsonObject cart(Shop.User u) {
        List<JsonObject> groups = dealerGroups(u, false);
        double total = 0, fee = 0, missing = 0;
        boolean any = false, all = true;
        for (JsonObject g : groups) {
            total += dbl(g, "_total");
            double f = fee(g, false);
            fee += f;
            JsonObject d = s.dealers.get(num(g, "_dealer"));
            if (f > 0) missing = Math.max(missing, toDouble(str(d, "fullFreeFee"), 0) - dbl(g, "_total"));
        }
        for (JsonObject l : u.cart) {
            if (!available(l)) continue;
            if (bool(l, "selected")) any = true;
            else all = false;
        }
        strip(groups);
        return obj("cartDealers", arr(groups), "cartGiftInfo", giftGroup(u, false), "totalAmount", round2(total),
                "count", cartCount(u), "hasProductSelected", any, "hasProductSelectedEM", false,
                "allSelected", all && !u.cart.isEmpty(), "allSelectedEM", false, "expressFee", round2(fee),
                "expressFeeDesc", fee > 0 ? "再买" + money(missing) + "元免运费" : "",
                "expressFeeDescDetail", str(s.seed, "expressFeeRule"), "topMessage", str(s.seed, "cartTopMessage"),
                "hasGiftGroup", child(s.seed, "giftArea") != null, "hasNotBuy", u.cart.stream().anyMatch(l -> !available(l)));
    }

    /** Checks a buy of count more units; null when allowed, else the reason. */
    private String cannotBuy(Shop.User u, JsonObject p, JsonObject spec, int count) {
        if (p == null || spec == null) return "商品不存在";
        if (bool(p, "pauseBuy")) return "该商品暂停销售";
        int inCart = 0;
        for (JsonObject l : u.cart) if (num(l, "productId") == num(p, "productId") && num(l, "specId") == num(spec, "specId")) inCart += num(l, "count");
        if (num(spec, "stock") < inCart + count) return "该商品库存不足";
        return null;
    }

    private Object immediateBuy(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject p = s.product(num(b, "productId"));
        JsonObject spec = p == null ? null : num(b, "specId") > 0 ? s.spec(p, num(b, "specId")) : s.firstSpec(p);
        String no = cannotBuy(u, p, spec, 1);
        if (no != null) return fail(1, no);
        addLine(s, u, p, spec, 1);
        boolean willLimit = s.limitReached(u, s.seckillOf(num(p, "productId")));
        JsonObject res = ok(obj("cartCount", cartCount(u), "willLimit", willLimit, "product", s.productView(p, 0, u),
                "deal", s.deal(p, u)));
        res.addProperty("msg", "加入购物车成功");
        return res;
    }

    private Object ndaBuy(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        int pid = num(b, "productId") > 0 ? num(b, "productId") : num(b, "dealId");
        JsonObject p = s.product(pid);
        JsonObject spec = p == null ? null : num(b, "specId") > 0 ? s.spec(p, num(b, "specId")) : s.firstSpec(p);
        int count = Math.max(1, num(b, "dealCount"));
        String no = cannotBuy(u, p, spec, count);
        if (no != null) return fail(1, no);
        addLine(s, u, p, spec, count);
        return ok(obj("limitFlag", false, "cartDealCount", cartCount(u), "deal", s.deal(p, u)));
    }

    private Object allowBuy(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject p = s.product(num(b, "dealId"));
        JsonObject spec = p == null ? null : s.spec(p, num(b, "specId"));
        int count = Math.max(1, num(b, "dealCount"));
        String no = cannotBuy(u, p, spec, count);
        if (no != null) return fail(1, no);
        JsonObject rule = s.seckillOf(num(p, "productId"));
        if (rule != null && s.ruleStatus(rule) == 1
                && s.countInSession(u, rule) + count > s.sessionLimit(rule)) {
            return fail(1, "超过限购数量");
        }
        // Only a check: the screens add to the cart (or buy) themselves once it passes.
        return result(0, "可以购买");
    }

    private Object dealerAdd(Http.Req q) {
        Shop.User u = s.user(q);
        JsonElement body = q.json();
        List<JsonObject> items = body.isJsonArray() ? objs(body.getAsJsonArray())
                : body.isJsonObject() ? java.util.Collections.singletonList(body.getAsJsonObject()) : new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject p = s.product(num(item, "id"));
            if (p == null) return fail(1, "商品不存在");
            for (JsonObject cs : objs(list(item, "cartSpecSimples"))) {
                JsonObject spec = s.spec(p, num(cs, "id"));
                if (num(cs, "count") <= 0) continue;
                String no = cannotBuy(u, p, spec, num(cs, "count"));
                if (no != null) return fail(1, no);
                addLine(s, u, p, spec, num(cs, "count"));
            }
        }
        JsonObject res = ok();
        for (JsonObject g : dealerGroups(u, false)) {
            if (num(g, "_dealer") == q.ivar("dealer")) {
                strip(java.util.Collections.singletonList(g));
                res.add("cartDealer", g);
            }
        }
        return res;
    }

    private Object modify(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject line = null;
        for (JsonObject l : u.cart) if (str(l, "id").equals(str(b, "cartProductId"))) line = l;
        if (line == null) return fail(1, "购物车中没有该商品");
        int count = num(line, "count") + num(b, "delta");
        if (count <= 0) {
            u.cart.remove(line);
        } else {
            JsonObject spec = lineSpec(line);
            if (bool(line, "gift")) {
                int need = (count - num(line, "count")) * num(spec, "point");
                if (need > num(giftGroup(u, true), "availablePoint")) return fail(1, "没有足够的积分!");
            }
            if (spec == null || num(spec, "stock") < count) return fail(1, "该商品库存不足");
            line.addProperty("count", count);
        }
        return ok(cart(u));
    }

    // ---- points gifts ----

    private JsonObject giftArea() {
        JsonObject area = child(s.seed, "giftArea");
        JsonObject v = obj("title", str(area, "title"), "imgs", list(area, "imgs"));
        JsonArray groups = new JsonArray();
        for (JsonObject g : objs(list(area, "groups"))) {
            JsonArray gifts = new JsonArray();
            for (JsonObject item : objs(list(g, "items"))) {
                JsonObject p = s.product(num(item, "productId"));
                JsonObject c = s.coupons.get(num(item, "couponId"));
                if (p != null) {
                    JsonObject spec = s.firstSpec(p);
                    gifts.add(obj("dealId", num(p, "productId"), "specId", num(spec, "specId"), "spec", str(spec, "desc"),
                            "name", str(p, "name"), "imgUrl", str(p, "imgUrl"), "sellingPrice", money(dbl(spec, "linePrice")),
                            "validityDay", "", "useScore", num(spec, "point"), "stock", num(spec, "stock"), "giftType", 2,
                            "openStatus", bool(p, "pauseBuy") ? 0 : 1, "couponType", 0, "couponId", 0));
                } else if (c != null) {
                    gifts.add(obj("dealId", 0, "specId", 0, "spec", "", "name", str(c, "description"),
                            "imgUrl", str(c, "imgUrl"), "sellingPrice", money(dbl(c, "denomination")),
                            "validityDay", num(c, "validDays") + "天", "useScore", num(item, "useScore"), "stock", num(item, "stock"),
                            "giftType", 1, "openStatus", 1, "couponType", num(c, "type"), "couponId", num(c, "id")));
                }
            }
            groups.add(obj("id", num(g, "id"), "name", str(g, "name"), "gifts", gifts));
        }
        v.add("giftGroupInfos", groups);
        return v;
    }

    private JsonObject integral(Shop.User u) {
        JsonObject g = giftGroup(u, true);
        int count = 0;
        for (JsonObject l : u.cart) if (bool(l, "gift")) count += num(l, "count");
        return obj("availablePoint", num(g, "availablePoint"), "cartCount", count, "cartPoint", num(g, "totalPoint"),
                "accountPoint", u.points);
    }

    private Object giftExchange(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject p = s.product(num(b, "productId") > 0 ? num(b, "productId") : num(b, "dealId"));
        if (p == null || !bool(p, "gift")) return fail(1, "礼品不存在");
        JsonObject spec = num(b, "specId") > 0 ? s.spec(p, num(b, "specId")) : s.firstSpec(p);
        int count = Math.max(1, num(b, "dealCount"));
        String no = cannotBuy(u, p, spec, count);
        if (no != null) return fail(1, "抢光了");
        if (num(spec, "point") * count > num(giftGroup(u, true), "availablePoint")) return fail(1, "没有足够的积分!");
        addLine(s, u, p, spec, count);
        JsonObject res = ok(integral(u));
        res.addProperty("msg", "兑换成功");
        return res;
    }

    private Object giftModify(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        int pid = num(b, "productId") > 0 ? num(b, "productId") : num(b, "dealId");
        for (JsonObject l : u.cart) {
            if (bool(l, "gift") && num(l, "productId") == pid) {
                if (num(b, "dealCount") <= 0) u.cart.remove(l);
                else l.addProperty("count", num(b, "dealCount"));
                break;
            }
        }
        JsonObject g = giftGroup(u, true);
        return ok(obj("totalPointInCart", num(g, "totalPoint"), "accountPoint", u.points, "availablePoint",
                num(g, "availablePoint"), "giftDealCount", list(g, "cartProducts").size(), "payPoint", num(g, "totalPoint")));
    }

    private Object couponExchange(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject item = null;
        for (JsonObject g : objs(list(child(s.seed, "giftArea"), "groups"))) {
            for (JsonObject i : objs(list(g, "items"))) if (num(i, "couponId") == q.ivar("coupon")) item = i;
        }
        if (item == null) return fail(1, "优惠券不存在");
        if (num(item, "stock") <= 0) return fail(1, "抢光了");
        int cost = num(item, "useScore");
        if (num(giftGroup(u, true), "availablePoint") < cost) return fail(1, "没有足够的积分!");
        u.points -= cost;
        item.addProperty("stock", num(item, "stock") - 1);
        s.addPoints(u, -cost, "兑换优惠券", 1);
        s.giveCoupon(u, q.ivar("coupon"), "积分兑换");
        JsonObject res = result(0, "兑换成功");
        res.addProperty("data", num(giftGroup(u, true), "availablePoint"));
        return res;
    }

    private Object pointInfos(Http.Req q) {
        Shop.User u = s.user(q);
        int type = q.ivar("type");
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonObject it : u.pointItems) {
            if (num(it, "operateType") != type) continue;
            String month = new java.text.SimpleDateFormat("yyyy-MM", Locale.US)
                    .format(new java.util.Date(Long.parseLong(str(it, "ctime"))));
            JsonObject m = months.computeIfAbsent(month, k -> obj("pointMonth", k, "obtainPoint", 0, "exchangePoint", 0,
                    "pointAccountItems", new JsonArray()));
            String key = type == 0 ? "obtainPoint" : "exchangePoint";
            m.addProperty(key, num(m, key) + num(it, "changePoint"));
            list(m, "pointAccountItems").add(it);
        }
        return ok(obj("currentPoint", u.points, "pointItems", arr(months.values())));
    }

    // ---- checkout ----

    private Object settle(Http.Req q) {
        Shop.User u = s.user(q);
        boolean any = false;
        for (JsonObject l : u.cart) {
            if (!bool(l, "selected")) continue;
            any = true;
            if (!available(l)) return fail(2, "“" + str(lineProduct(l), "name") + "”库存不足或已暂停销售");
        }
        if (!any) return fail(1, "请选择要结算的商品");
        if (u.settle == null || !"confirm".equals(q.var("type"))) {
            u.settle = obj("cartToken", s.randomToken(), "deliverType", -1, "day", 0, "fcc", 0, "efc", 0);
        }
        JsonObject gift = giftGroup(u, true);
        if (num(gift, "availablePoint") < 0) return fail(1, "没有足够的积分!");
        return ok(order(u));
    }

    /** Delivery days from tomorrow; the fourth is full. */
    private JsonArray days(int selected) {
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // In this stub, "full" depends only on position. The fourth day after today is always
        // disabled and no orders are counted, so the disabled date moves forward by one day at
        // each midnight.
        for (int i = 0; i < 4; i++) {
            c.add(Calendar.DATE, 1);
            boolean full = i == 3;
            out.add(obj("date", c.getTimeInMillis(), "showStr", (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日("
                            + week[c.get(Calendar.DAY_OF_WEEK) - 1] + ")", "selected", i == selected, "disabled", full,
                    "disableReason", full ? "当日配送已满" : ""));
        }
        return out;
    }

    JsonObject selectedAddress(Shop.User u) {
        JsonObject a = AccountApi.address(u, u.selectedAddressId);
        if (a == null) for (JsonObject o : u.addresses) if (bool(o, "defaultAddr")) a = o;
        if (a == null && !u.addresses.isEmpty()) a = u.addresses.get(0);
        return a;
    }

    /** The coupon's discount on a goods amount, or -1 when it does not apply. */
    double couponCut(JsonObject my, Shop.User u, double goods) {
        JsonObject c = child(my, "coupon");
        if (num(my, "status") != 0 || s.expired(c) || goods < dbl(c, "condition")) return -1;
        if (num(c, "type") == 4) {
            List<Integer> ids = s.couponDealIds(c);
            boolean hit = false;
            for (JsonObject l : u.cart) if (bool(l, "selected") && ids.contains(num(l, "productId"))) hit = true;
            if (!hit) return -1;
        }
        return Math.min(goods, dbl(c, "denomination"));
    }

    JsonObject myCoupon(Shop.User u, int id) {
        for (JsonObject my : u.myCoupons) if (num(my, "id") == id) return my;
        return null;
    }

    /** The checkout (bean.deal.NdaCartOrder) for the selected lines and the session's choices. */
    JsonObject order(Shop.User u) {
        JsonObject st = u.settle;
        boolean pickup = num(st, "deliverType") == 1;
        List<JsonObject> groups = dealerGroups(u, true);
        double goods = 0, fee = 0;
        for (JsonObject g : groups) {
            goods += dbl(g, "_total");
            fee += fee(g, pickup);
        }
        strip(groups);
        double cut = 0;
        int cutType = -1;
        JsonObject fcc = myCoupon(u, num(st, "fcc"));
        if (fcc != null && couponCut(fcc, u, goods) >= 0) {
            cut = couponCut(fcc, u, goods);
            cutType = num(child(fcc, "coupon"), "type");
        } else {
            st.addProperty("fcc", 0);
        }
        double feeCut = 0;
        JsonObject efc = myCoupon(u, num(st, "efc"));
        if (efc != null && num(efc, "status") == 0 && !s.expired(child(efc, "coupon")) && goods >= dbl(child(efc, "coupon"), "condition")) {
            feeCut = Math.min(fee, dbl(child(efc, "coupon"), "denomination"));
        } else {
            st.addProperty("efc", 0);
        }
        int fullCut = 0, freeShip = 0;
        for (JsonObject my : u.myCoupons) {
            int type = num(child(my, "coupon"), "type");
            if (type == 3 && num(my, "status") == 0 && !s.expired(child(my, "coupon"))) freeShip++;
            else if (type != 3 && couponCut(my, u, goods) >= 0) fullCut++;
        }
        double pay = Math.max(0, goods - cut + fee - feeCut);
        st.addProperty("_goods", goods);
        st.addProperty("_fee", fee);
        st.addProperty("_cut", cut);
        st.addProperty("_feeCut", feeCut);
        st.addProperty("_pay", round2(pay));
        JsonArray times = new JsonArray();
        for (JsonElement t : list(s.seed, "deliveryTimes")) times.add(obj("name", t.getAsString()));
        return obj("address", selectedAddress(u), "pickupModel", 0, "deliverPoint", child(s.seed, "pickupPoint"),
                "cartDealers", arr(groups), "cartGiftInfo", giftGroup(u, true), "cartToken", str(st, "cartToken"),
                "payAmount", money(pay), "expressFee", money(fee), "originCartAmount", money(goods),
                "useFullCutCouponAmount", money(cut), "useExpressFreeCouponAmount", money(feeCut),
                "currentUseFullCutCouponType", cutType, "availableFullCutCouponCount", fullCut,
                "availableExpressFreeCouponCount", freeShip, "hideDeliverType", false, "hideServiceReminder", false,
                "deliveryTimes", times, "deliverDays", days(num(st, "day")), "bottomMessage", str(s.seed, "orderBottomMessage"));
    }

    private Object selectDay(Http.Req q) {
        Shop.User u = s.user(q);
        if (u.settle == null) return fail(1, "请重新结算");
        JsonObject after = child(q.jsonObj(), "afterDeliverDay");
        JsonArray days = days(0);
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            if (after != null && (long) dbl(after, "date") == (long) dbl(d, "date")) {
                if (bool(d, "disabled")) return fail(1, str(d, "disableReason"));
                u.settle.addProperty("day", i);
                return ok(order(u));
            }
        }
        return fail(1, "不能选择该日期");
    }

    private Object couponChoices(Http.Req q, boolean freeShipping) {
        Shop.User u = s.user(q);
        double goods = 0;
        for (JsonObject g : dealerGroups(u, true)) goods += dbl(g, "_total");
        int chosen = u.settle == null ? 0 : num(u.settle, freeShipping ? "efc" : "fcc");
        List<JsonObject> usable = new ArrayList<>(), unusable = new ArrayList<>();
        for (JsonObject my : u.myCoupons) {
            JsonObject c = child(my, "coupon");
            if ((num(c, "type") == 3) != freeShipping || num(my, "status") != 0 || s.expired(c)) continue;
            boolean ok = freeShipping ? goods >= dbl(c, "condition") : couponCut(my, u, goods) >= 0;
            (ok ? usable : unusable).add(obj("selected", num(my, "id") == chosen, "available", ok, "myCoupon", my));
        }
        int flag = toInt(q.var("flag"), 1);
        List<JsonObject> shown = freeShipping ? new ArrayList<>(usable) : flag == 1 ? usable : unusable;
        if (freeShipping) shown.addAll(unusable);
        JsonObject res = page(shown, q, 10);
        res.addProperty("useCoupon", chosen > 0);
        res.addProperty("activeCouponCount", usable.size());
        res.addProperty("unActiveCouponCount", unusable.size());
        return res;
    }

    private Object chooseCoupon(Http.Req q, String slot) {
        Shop.User u = s.user(q);
        if (u.settle == null) return fail(1, "请重新结算");
        JsonObject my = myCoupon(u, q.ivar("id"));
        if (my == null) return fail(1, "优惠券不存在");
        boolean freeShipping = num(child(my, "coupon"), "type") == 3;
        if (freeShipping != slot.equals("efc")) return fail(1, "该优惠券不能在此使用");
        double goods = 0;
        for (JsonObject g : dealerGroups(u, true)) goods += dbl(g, "_total");
        boolean ok = freeShipping ? num(my, "status") == 0 && goods >= dbl(child(my, "coupon"), "condition")
                : couponCut(my, u, goods) >= 0;
        if (!ok) return fail(1, "该优惠券不满足使用条件");
        u.settle.addProperty(slot, num(my, "id"));
        return result(0, "使用优惠券成功");
    }

    private Object dropCoupon(Http.Req q, String slot) {
        Shop.User u = s.user(q);
        if (u.settle != null) u.settle.addProperty(slot, 0);
        return result(0, "已取消使用优惠券");
    }

    // ---- new-user quick buy ----

    private Object newUserBuy(Http.Req q) {
        Shop.User u = s.user(q);
        for (JsonObject o : u.orders) if (!bool(o, "_seeded") && num(o, "status") != 6) return fail(2, "该活动仅限新用户参与");
        JsonObject b = q.jsonObj();
        JsonObject p = s.product(num(b, "id"));
        if (p == null) return fail(1, "商品不存在");
        for (JsonObject l : u.cart) l.addProperty("selected", false);
        boolean added = false;
        for (JsonObject cs : objs(list(b, "cartSpecSimples"))) {
            if (num(cs, "count") <= 0) continue;
            JsonObject spec = s.spec(p, num(cs, "id"));
            String no = cannotBuy(u, p, spec, num(cs, "count"));
            if (no != null) return fail(1, no);
            addLine(s, u, p, spec, num(cs, "count")).addProperty("selected", true);
            added = true;
        }
        if (!added) return fail(3, "请选择规格");
        u.settle = obj("cartToken", s.randomToken(), "deliverType", -1, "day", 0, "fcc", 0, "efc", 0);
        JsonObject nda = order(u);
        JsonArray dealers = new JsonArray();
        for (JsonObject g : objs(list(nda, "cartDealers"))) {
            JsonObject d = s.dealers.get(toInt(str(child(g, "dealer"), "id"), 0));
            if (d != null) dealers.add(s.dealerView(d));
        }
        JsonObject amount = obj("payAmount", dbl(u.settle, "_pay"), "dealAmount", dbl(u.settle, "_goods"),
                "expressFee", dbl(u.settle, "_fee"), "useCouponAmount", 0, "useShippingFreeCoupon", 0,
                "dealCounts", cartCount(u), "currentBalance", u.balance, "usePoints", false, "useBalance", false);
        return ok(obj("address", nda.get("address"), "cartDealers", nda.get("cartDealers"), "dealers", dealers,
                "orderAmount", amount, "deliverytimes", nda.get("deliveryTimes"), "cartToken", str(u.settle, "cartToken"),
                "myActiveCouponCount", num(nda, "availableFullCutCouponCount"),
                "activieExpressFreeCouponCount", num(nda, "availableExpressFreeCouponCount"), "currentUseCouponType", -1));
    }
}
