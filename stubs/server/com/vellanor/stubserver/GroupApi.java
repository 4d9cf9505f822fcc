/*
 * Stand-in for the group-buy part of api.app.example (test class path only): group deals by
 * category, opening or joining a team, the user's group orders, team details, sharing and the
 * owner bonus. A team forms once enough members have paid; a formed team gives each member a
 * normal order. Replaces the real shop server's groupdeal endpoints (http/DealService.java,
 * http/UserService.java).
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.vellanor.stubserver.Http.*;

/**
 * Keeps group-buy state in memory on the shared Shop. open adds an unpaid group order at the head
 * of the user's list. It creates a new team in the shop's commit list unless group_invite_id names
 * a running team of the same deal that the user has not joined. A user enters a team's members
 * array only when markPaid runs on that unpaid order, so open alone never fills a team. Team
 * status is worked out on each read and is never stored: formed once members reach need, otherwise
 * failed once more than 24 hours have passed since _start, otherwise running. When a payment fills
 * the team, markPaid creates a paid order for each member found among the shop's users and links
 * it back through order_id.
 */
final class GroupApi {
    static final long TEAM_WINDOW = 24 * 3600_000L;
    static final long PAY_WINDOW = 15 * 60_000L;
    private final Shop s;

    GroupApi(Shop shop) {
        s = shop;
    }

    void routes(Http.Router r) {
        r.on("GET ja/user/v1/groupdeal/category/{id}/ad", q -> {
            JsonObject c = CatalogApi.byId(list(s.seed, "groupCategories"), q.ivar("id"));
            if (c == null) return fail(1, "分类不存在");
            return ok(obj("name", str(c, "name"), "banner", str(c, "banner")));
        });
        r.on("GET ja/user/v1/groupdeal/category/{id}", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : objs(list(s.seed, "groupDeals"))) {
                if (q.ivar("id") == 0 || num(g, "category") == q.ivar("id")) out.add(groupDeal(s, num(g, "group_deal_id")));
            }
            JsonObject pg = page(out, q, 20);
            return ok(obj("data", pg.get("data"), "total", out.size(), "hasNext", pg.get("hasNext")));
        });
        r.on("GET ja/user/v1/groupdeal/commit", this::myGroups);
        r.on("GET ja/user/v1/groupdeal/commit/{id}", this::team);
        r.on("GET ja/user/v1/groupdeal/order/{id}/delete", q -> {
            Shop.User u = s.user(q);
            JsonObject go = groupOrder(u, q.ivar("id"));
            if (go == null) return fail(1, "订单不存在");
            if (num(go, "status") != 0) return fail(1, "已支付的拼团订单不能取消");
            u.groupOrders.remove(go);
            return result(0, "订单已取消");
        });
        r.on("GET ja/user/v1/groupdeal/bonus", q -> {
            Shop.User u = s.user(q);
            JsonObject best = null;
            for (JsonObject c : s.groupCommits) if (num(c, "owner") == u.id && members(c).size() > 0) best = c;
            if (best == null) return fail(1, "暂无红包");
            JsonObject g = groupDeal(s, num(best, "group_deal_id"));
            int invited = members(best).size() - 1;
            double reward = toDouble(str(g, "group_owner_reward"), 0) + invited * toDouble(str(g, "group_invite_reward"), 0);
            return ok(obj("group_commit_id", num(best, "id"), "group_owner_reward", str(g, "group_owner_reward"),
                    "group_invite_reward", str(g, "group_invite_reward"), "group_invite_number", invited, "group_reward", money(reward)));
        });
        r.on("POST ja/user/v1/groupdeal/share/{id}", q -> {
            JsonObject c = commit(q.ivar("id"));
            if (c == null) return fail(1, "团不存在");
            JsonObject g = groupDeal(s, num(c, "group_deal_id"));
            String link = Shop.HOST + "/o2o_weixin/group/" + num(c, "id") + ".html";
            return ok(obj("title", str(g, "name"), "content", "快来和我一起拼团吧",
                    "iconUrl", str(g, "img"), "img", str(g, "img"), "link", link, "url", link));
        });
        r.on("GET ja/user/v1/groupdeal/{id}/order", this::orderInfo);
        r.on("POST ja/user/v1/groupdeal/{id}/order", this::open);
        r.on("GET ja/user/v1/groupdeal/{id}", q -> {
            JsonObject g = groupDeal(s, q.ivar("id"));
            return g == null ? fail(1, "拼团商品不存在") : ok(g);
        });
    }

    /** GroupDealInfo for a seed group deal; group_sales is the discount the app shows ("8折"). */
    static JsonObject groupDeal(Shop s, int id) {
        JsonObject g = CatalogApi.byId(list(s.seed, "groupDeals"), id);
        if (g == null) {
            for (JsonObject o : objs(list(s.seed, "groupDeals"))) if (num(o, "group_deal_id") == id) g = o;
        }
        if (g == null) return null;
        JsonObject v = g.deepCopy();
        v.addProperty("group_sales", java.math.BigDecimal.valueOf(dbl(g, "group_price") * 10 / dbl(g, "price"))
                .setScale(1, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        v.addProperty("totalAmount", money(dbl(g, "group_price") + dbl(g, "express_fee")));
        v.addProperty("total_price", money(dbl(g, "group_price") + dbl(g, "express_fee")));
        v.addProperty("status", 1);
        v.remove("sales");
        v.remove("category");
        return v;
    }

    private JsonObject commit(int id) {
        for (JsonObject c : s.groupCommits) if (num(c, "id") == id) return c;
        return null;
    }

    private static JsonArray members(JsonObject c) {
        return list(c, "members");
    }

    /** 1 running, 2 formed, 3 failed (expired before enough members paid). */
    private int teamStatus(JsonObject c) {
        if (members(c).size() >= num(c, "need")) return 2;
        return System.currentTimeMillis() - (long) dbl(c, "_start") > TEAM_WINDOW ? 3 : 1;
    }

    private JsonObject groupOrder(Shop.User u, int id) {
        for (JsonObject go : u.groupOrders) if (num(go, "group_order_id") == id) return go;
        return null;
    }

    private Object orderInfo(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject g = groupDeal(s, q.ivar("id"));
        if (g == null) return fail(1, "拼团商品不存在");
        JsonObject a = new CartApi(s).selectedAddress(u);
        return ok(obj("group_user", obj("address", a, "balance", money(u.balance),
                "hasPayPassword", bool(u.profile, "hasPayPassword")), "group_deal_info", g, "total_price", str(g, "totalAmount")));
    }

    private Object open(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject g = groupDeal(s, q.ivar("id"));
        if (g == null) return fail(1, "拼团商品不存在");
        JsonObject b = q.jsonObj();
        JsonObject a = AccountApi.address(u, num(b, "address_id"));
        if (a == null) a = child(b, "address");
        if (a == null) return fail(1, "请选择收货地址");
        JsonObject c;
        int invite = num(b, "group_invite_id");
        if (invite > 0) {
            c = commit(invite);
            if (c == null || num(c, "group_deal_id") != num(g, "group_deal_id")) return fail(1, "该团不存在");
            if (teamStatus(c) != 1) return fail(1, "该团已结束");
            for (JsonObject m : objs(members(c))) if (num(m, "group_user_id") == u.id) return fail(1, "您已参加过该团");
        } else {
            c = obj("id", s.newId(), "group_deal_id", num(g, "group_deal_id"), "need", num(g, "group_user_num"),
                    "owner", u.id, "commit_time", now(), "_start", System.currentTimeMillis(), "members", new JsonArray());
            s.groupCommits.add(c);
        }
        double amount = toDouble(str(g, "totalAmount"), 0);
        JsonObject go = obj("group_order_id", s.newId(), "commit_id", num(c, "id"), "time", now(),
                "pay_type", num(b, "pay_type"), "pay_amount", money(amount), "over_time", s.time(System.currentTimeMillis() + PAY_WINDOW),
                "user_id", u.id, "status", 0, "is_owner", num(c, "owner") == u.id ? 1 : 0, "address", a, "order_id", 0);
        u.groupOrders.add(0, go);
        return ok(obj("commit_id", num(c, "id"), "group_order_id", num(go, "group_order_id"), "is_need_pay", amount > 0 ? 1 : 0));
    }

    /** Records a paid group order: the payer joins the team; a full team gives every member an order. */
    static boolean markPaid(Shop s, Shop.User u, int groupOrderId) {
        GroupApi api = new GroupApi(s);
        JsonObject go = api.groupOrder(u, groupOrderId);
        if (go == null || num(go, "status") != 0) return false;
        JsonObject c = api.commit(num(go, "commit_id"));
        if (c == null || api.teamStatus(c) != 1) return false;
        go.addProperty("status", 1);
        // The app reads is_owner (and group_type in my groups) 0 as the opener, 1 as a member who joined.
        members(c).add(obj("id", s.newId(), "commit_id", num(c, "id"), "is_owner", num(go, "is_owner") == 1 ? 0 : 1, "join_time", now(),
                "group_order_id", groupOrderId, "group_user_id", u.id, "group_user_name", str(u.profile, "nick"),
                "group_user_head_url", str(u.profile, "img"), "status", 1));
        if (api.teamStatus(c) == 2) {
            JsonObject g = groupDeal(s, num(c, "group_deal_id"));
            JsonObject p = s.product(num(g, "deal_id"));
            for (JsonObject m : objs(members(c))) {
                for (Shop.User member : s.usersByPhone.values()) {
                    if (member.id != num(m, "group_user_id")) continue;
                    JsonObject mo = api.groupOrder(member, num(m, "group_order_id"));
                    double amount = toDouble(str(mo, "pay_amount"), 0);
                    JsonObject o = OrderApi.newOrder(s, member, System.currentTimeMillis(), dbl(g, "group_price"),
                            dbl(g, "express_fee"), 0, 0, amount, 2, "拼团订单", child(mo, "address"));
                    if (p != null) list(o, "orderDeals").add(OrderApi.orderDeal(s, p, s.firstSpec(p), 1, dbl(g, "group_price"), false));
                    o.addProperty("status", 4);
                    o.addProperty("payStatus", 1);
                    OrderApi.timeline(o, now(), "组团成功", "拼团成功，商家将尽快为您备货");
                    mo.addProperty("order_id", num(o, "id"));
                }
            }
        }
        return true;
    }

    private Object myGroups(Http.Req q) {
        Shop.User u = s.user(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject go : u.groupOrders) {
            JsonObject c = commit(num(go, "commit_id"));
            int st = c == null ? 3 : teamStatus(c);
            JsonObject info = obj("group_order_id", num(go, "group_order_id"), "time", str(go, "time"),
                    "pay_type", num(go, "pay_type"), "pay_amount", str(go, "pay_amount"), "over_time", str(go, "over_time"),
                    "user_id", u.id);
            out.add(obj("commit_status", st == 1 ? 0 : st == 2 ? 1 : 2, "status", num(go, "status"),
                    "group_type", num(go, "is_owner") == 1 ? 0 : 1, "commit_id", num(go, "commit_id"), "order_id", num(go, "order_id"),
                    "group_order_info", info, "group_deal_info", c == null ? null : groupDeal(s, num(c, "group_deal_id"))));
        }
        return ok(page(out, q, 8));
    }

    private Object team(Http.Req q) {
        JsonObject c = commit(q.ivar("id"));
        if (c == null) return fail(1, "团不存在");
        int st = teamStatus(c);
        int missing = num(c, "need") - members(c).size();
        Shop.User u = s.userOpt(q);
        JsonObject mine = null;
        for (JsonObject m : objs(members(c))) if (u != null && num(m, "group_user_id") == u.id) mine = m;
        JsonObject info = obj("id", num(c, "id"), "commit_time", str(c, "commit_time"), "commit_need_user_num", missing,
                "commit_status", st, "group_deal_info", groupDeal(s, num(c, "group_deal_id")), "group_commit_items", members(c));
        return ok(obj("group_status", st, "group_status_desc", st == 1 ? "组团进行中，还差" + missing + "人" : st == 2 ? "组团成功" : "组团失败",
                "group_status_reason", st == 3 ? "24小时内未凑齐人数，款项将原路退回" : "", "group_commit_item", mine,
                "group_commit_info", info));
    }
}
