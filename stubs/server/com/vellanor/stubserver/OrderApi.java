/*
 * Stand-in for the order part of api.app.example (test class path only): placing an order from
 * the checkout session, order lists and details with their status timeline, cancel, buy again,
 * confirm receipt, delete, remark, pay info and pay status, ratings and photo uploads, refunds,
 * the user's coupons and coupon centre, prize orders, balance, recharge plans, balance history and
 * the account summary. Replaces the real shop server's order endpoints (http/DealService.java,
 * http/UserService.java).
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.vellanor.stubserver.Http.*;

final class OrderApi {
    static final long PAY_WINDOW = 3600_000L;
    /** The arrival notice in the confirm screen's words, by the serviceReminderFlag it sends. */
    private static final String[] NOTICES = {"当面签收", "短信通知我", "无需联系我"};
    private final Shop s;
    private final CartApi cart;

    OrderApi(Shop shop) {
        s = shop;
        cart = new CartApi(shop);
    }

    void routes(Http.Router r) {
        r.on("POST ja/user/v4/order/submit", this::submit);
        r.on("GET ja/user/v3/order", q -> orders(q, ""));
        r.on("GET ja/user/v3/order/{tab}", q -> orders(q, q.var("tab")));
        r.on("GET ja/user/v4/order/get/{id}", q -> ok(view(order(q))));
        r.on("GET ja/user/v3/plus/order/{id}/status", q -> {
            JsonObject res = ok();
            JsonArray tl = list(order(q), "_timeline").deepCopy();
            JsonArray rev = new JsonArray();
            for (int i = tl.size() - 1; i >= 0; i--) rev.add(tl.get(i));
            res.add("data", rev);
            return res;
        });
        r.on("DELETE v2/order/{id}/{type}", this::cancel);
        r.on("POST ja/user/v4/order/again/buy/{id}", this::buyAgain);
        r.on("PUT ja/user/v3/order/confirmReceived/{id}", q -> {
            JsonObject o = order(q);
            if (num(o, "status") != 2) return fail(1, "订单当前状态不能确认收货");
            setStatus(o, 3, "已收货", "您已确认收货，欢迎评价");
            return result(0, "确认收货成功");
        });
        r.on("POST ja/user/v3/order/delete/{id}", q -> {
            JsonObject o = order(q);
            if (num(o, "status") != 6 && num(o, "status") != 3 && num(o, "status") != 0) return fail(1, "该订单不能删除");
            o.addProperty("_deleted", true);
            return result(0, "订单删除成功!");
        });
        r.on("POST ja/user/v4/order/remark/modify/{id}", q -> {
            JsonObject o = order(q);
            if (!canModifyRemark(o)) return fail(1, "订单已发货，不能修改备注");
            o.addProperty("remark", str(q.jsonObj(), "commonStr"));
            return result(0, "修改成功");
        });
        r.on("GET ja/user/v3/od/before/pay/{id}/info", q -> {
            JsonObject o = order(q);
            return ok(obj("allowPayStatus", num(o, "status") == 7, "orderId", String.valueOf(num(o, "id")),
                    "payAmount", money(dbl(o, "pay_amount")), "endPayTime", str(o, "endPayTimePoint"), "payBufferTime", 0));
        });
        r.on("GET ja/user/v4/order/{id}/pay_status", q -> {
            JsonObject o = order(q);
            return num(o, "payStatus") == 1 ? result(0, "支付成功") : fail(1, "订单尚未支付");
        });
        // ratings
        r.on("GET ja/user/v3/order/comment/info/{id}", q -> ok(commentInfo(order(q))));
        r.on("POST ja/user/v3/upload/img", q -> {
            Shop.User u = s.user(q);
            JsonArray urls = new JsonArray();
            for (byte[] img : q.files.values()) urls.add(store(u, img));
            return urls.size() == 0 ? fail(1, "上传失败") : ok(urls);
        });
        r.on("POST ja/user/v3/order/comment/submit", this::submitComment);
        // refunds
        r.on("GET ja/user/v3/plus/od/refund/{order}/{item}", this::refundPrice);
        r.on("POST py/common/v3/upload", q -> {
            Shop.User u = s.user(q);
            if (q.files.isEmpty()) return fail(1, "上传失败");
            JsonObject res = result(0, "上传成功");
            res.addProperty("url", store(u, q.files.values().iterator().next()));
            return res;
        });
        r.on("POST ja/user/v3/refund/product", this::applyRefund);
        r.on("GET ja/user/v3/refund/product", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.user(q).refunds) out.add(refundRow(f));
            return ok(page(out, q, 20));
        });
        r.on("GET ja/user/v3/refund/{id}/process", q -> {
            JsonObject f = refund(q);
            return ok(obj("refundId", String.valueOf(num(f, "id")), "refundMessage", list(f, "_messages")));
        });
        r.on("DELETE ja/user/v3/refund/{id}", q -> {
            JsonObject f = refund(q);
            if (num(f, "status") != 1) return fail(1, "该售后申请已在处理中，不能撤销");
            setRefundStatus(q, f, 12, "用户撤销了售后申请");
            return result(0, "撤销成功");
        });
        // coupons
        r.on("GET v2/mycoupons/{status}", this::myCoupons);
        r.on("GET ja/user/v3/od/coupon/deal/{id}", this::couponDeals);
        r.on("GET v2/coupons", q -> {
            List<JsonObject> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject c : s.coupons.values()) if (bool(c, "public")) out.add(s.couponView(c, now, now + num(c, "validDays") * 86400000L));
            return page(out, q, 20);
        });
        r.on("GET v2/coupon/{id}", q -> {
            JsonObject c = s.coupons.get(q.ivar("id"));
            if (c == null) throw new Http.Status(404, "no coupon");
            long now = System.currentTimeMillis();
            return s.couponView(c, now, now + num(c, "validDays") * 86400000L);
        });
        r.on("POST v2/coupon/order", this::takeCoupon);
        // prizes
        r.on("POST v2/myluckydeals/{deal}/{address}", this::awardOrder);
        // balance and summary
        r.on("GET ja/paygateway/v1/balance", q -> {
            Shop.User u = s.user(q);
            return ok(obj("balance", round2(u.balance), "allow", true, "withDrawalsCount", 0, "withdrawQuota", 0,
                    "pwdSetted", bool(u.profile, "hasPayPassword")));
        });
        r.on("GET ja/memberbao/v1/balance/rechargePlan", q -> ok(list(s.seed, "rechargePlans")));
        r.on("GET ja/memberbao/v1/transactiondetail/{category}", q -> ok(page(s.user(q).balanceDetails, q, 10)));
        r.on("GET ja/user/v4/me/account/summary", this::summary);
    }

    // ---- orders ----

    /** Builds an order for the user from a seed template (welcome history). */
    static void seedOrder(Shop s, Shop.User u, JsonObject t) {
        JsonObject p = s.product(num(t, "productId"));
        if (p == null) return;
        JsonObject spec = s.firstSpec(p);
        int count = Math.max(1, num(t, "count"));
        double amount = round2(dbl(spec, "price") * count);
        long placed = System.currentTimeMillis() - num(t, "daysAgo") * 86400000L;
        JsonObject o = newOrder(s, u, placed, amount, 0, 0, 0, amount, 2, "", child(child(s.seed, "newUser"), "orderAddress"));
        list(o, "orderDeals").add(orderDeal(s, p, spec, count, dbl(spec, "price"), false));
        o.addProperty("_seeded", true);
        o.addProperty("psTime", list(s.seed, "deliveryTimes").get(0).getAsString());
        o.addProperty("deliverTime", s.time(placed + 86400000L).substring(0, 10) + " " + str(o, "psTime"));
        o.addProperty("payStatus", 1);
        o.addProperty("buy_way", 2);
        o.addProperty("serviceReminderFlag", NOTICES[1]);
        timeline(o, s.time(placed), "订单已提交", "订单号 " + num(o, "id"));
        timeline(o, s.time(placed + 60000), "支付成功", "您的订单已支付");
        timeline(o, s.time(placed + 3600000), "商家已发货", "配送员正在为您配送");
        o.addProperty("status", 2);
        if (num(t, "status") == 3) {
            timeline(o, s.time(placed + 86400000 / 2), "已收货", "您已确认收货，欢迎评价");
            o.addProperty("status", 3);
        }
    }

    static JsonObject newOrder(Shop s, Shop.User u, long placed, double goods, double fee, double cut, double feeCut,
                               double pay, int deliverType, String remark, JsonObject address) {
        JsonObject o = obj("id", s.newId(), "time", s.time(placed), "orderTime", s.time(placed), "status", 7, "payStatus", 0,
                "remark", remark, "address", address, "commentStatus", 0, "orderDeals", new JsonArray(),
                "pay_amount", round2(pay), "use_coupon", round2(cut + feeCut), "use_balance", 0, "amount", round2(goods),
                "express_fee", round2(fee), "promotionAmount", 0, "usePoints", 0, "use_ShippingFree_Coupon", round2(feeCut),
                "deliverType", deliverType, "endPayTimePoint", s.time(placed + PAY_WINDOW), "payBufferTime", 0,
                "cancelType", -1, "deliverMan", "", "deliverPhone", "", "serviceReminderFlag", "", "_timeline", new JsonArray());
        u.orders.add(0, o);
        return o;
    }

    static JsonObject orderDeal(Shop s, JsonObject p, JsonObject spec, int count, double price, boolean gift) {
        JsonObject item = obj("orderItemId", s.newId(), "specId", num(spec, "specId"), "specDesc", str(spec, "desc"),
                "price", round2(price), "count", count, "refund_status", 0, "refundId", 0, "outOfStock", false,
                "quantity4OutOfStock", 0, "unitPoint", gift ? num(spec, "point") : 0, "totalPoint", gift ? num(spec, "point") * count : 0,
                "isLimtOddeal", 0);
        JsonArray specs = new JsonArray();
        specs.add(item);
        return obj("dealId", num(p, "productId"), "dealName", str(p, "name"), "img", str(p, "imgUrl"), "gift", gift,
                "comment", false, "barcode", str(p, "barcode"), "dealSpec4OrderDetails", specs);
    }

    static void timeline(JsonObject o, String time, String title, String content) {
        list(o, "_timeline").add(obj("title", title, "time", time, "content", content, "phone", ""));
    }

    void setStatus(JsonObject o, int status, String title, String content) {
        o.addProperty("status", status);
        timeline(o, now(), title, content);
    }

    /** Marks an unpaid order paid (called by the pay stand-ins once a payment is reported). */
    static boolean markPaid(Shop s, JsonObject o, String way) {
        if (o == null || num(o, "status") != 7) return false;
        o.addProperty("status", 4);
        o.addProperty("payStatus", 1);
        o.addProperty("buy_way", way.contains("支付宝") ? 1 : way.contains("余额") ? 3 : way.contains("一网通") ? 4 : 2);
        timeline(o, now(), "支付成功", "支付方式: " + way);
        return true;
    }

    static JsonObject findOrder(Shop.User u, int id) {
        for (JsonObject o : u.orders) if (num(o, "id") == id && !bool(o, "_deleted")) return o;
        return null;
    }

    private JsonObject order(Http.Req q) {
        Shop.User u = s.user(q);
        expire(u);
        JsonObject o = findOrder(u, q.ivar("id"));
        if (o == null) throw new Http.Status(404, "no such order");
        return o;
    }

    /** Unpaid orders past their pay window are cancelled (cancelType 0). */
    private void expire(Shop.User u) {
        for (JsonObject o : u.orders) {
            if (num(o, "status") == 7 && s.time(System.currentTimeMillis()).compareTo(str(o, "endPayTimePoint")) >= 0) {
                cancelOrder(u, o, 0);
            }
        }
    }

    private static boolean canModifyRemark(JsonObject o) {
        int st = num(o, "status");
        return st == 7 || st == 4 || st == 1 || st == 8;
    }

    private JsonObject view(JsonObject o) {
        JsonObject v = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        v.addProperty("serverCurrentTime", now());
        v.addProperty("canModifyRemark", canModifyRemark(o));
        v.addProperty("statusText", "");
        JsonObject a = child(o, "address");
        JsonObject pick = child(s.seed, "pickupPoint");
        // Pickup orders carry the pickup point as their address (the app reads buy_way from it).
        a = a != null ? a.deepCopy() : obj("contact", str(pick, "contact"), "phone", str(pick, "contact_tel"), "address", str(pick, "address"));
        a.addProperty("buy_way", num(o, "buy_way"));
        v.add("address", a);
        return v;
    }

    private Object orders(Http.Req q, String tab) {
        Shop.User u = s.user(q);
        expire(u);
        String kw = q.q("keyword") == null ? "" : q.q("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.orders) {
            if (bool(o, "_deleted")) continue;
            int st = num(o, "status");
            boolean in;
            switch (tab) {
                case "waitpay": in = st == 7; break;
                case "waitdeliver": in = st == 1 || st == 4 || st == 8; break;
                case "waitreceiving": in = st == 2; break;
                case "waitevaluate": in = st == 3 && num(o, "commentStatus") == 0; break;
                case "": in = true; break;
                default: throw new Http.Status(404, "no tab " + tab);
            }
            if (!kw.isEmpty()) {
                boolean hit = String.valueOf(num(o, "id")).contains(kw);
                for (JsonObject d : objs(list(o, "orderDeals"))) hit |= String.valueOf(str(d, "dealName")).contains(kw);
                in &= hit;
            }
            if (in) out.add(view(o));
        }
        return ok(page(out, q, 10));
    }

    private Object submit(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        if (u.settle == null || !str(u.settle, "cartToken").equals(str(b, "cartToken"))) {
            return fail(2, "订单信息已变化，请重新确认");
        }
        u.settle.addProperty("deliverType", num(b, "deliverType") == 1 ? 1 : -1);
        boolean pickup = num(b, "deliverType") == 1;
        JsonObject address = pickup ? null : AccountApi.address(u, num(b, "addressId"));
        if (!pickup && address == null) return fail(4, "请添加收货地址");
        JsonObject nda = cart.order(u);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : u.cart) if (bool(l, "selected")) lines.add(l);
        if (lines.isEmpty()) return fail(2, "购物车已变化，请重新确认");
        for (JsonObject l : lines) {
            JsonObject p = s.product(num(l, "productId"));
            JsonObject spec = p == null ? null : s.spec(p, num(l, "specId"));
            if (spec == null || bool(p, "pauseBuy") || num(spec, "stock") < num(l, "count")) {
                return fail(2, "“" + (p == null ? "" : str(p, "name")) + "”库存不足，请修改购物车");
            }
        }
        int giftPoints = num(child(nda, "cartGiftInfo"), "totalPoint");
        if (giftPoints > u.points) return fail(3, "没有足够的积分!");
        String day = "";
        for (JsonObject d : objs(list(nda, "deliverDays"))) if (bool(d, "selected")) day = str(d, "showStr");
        JsonObject chosen = child(b, "selectedDeliverDay");
        if (chosen != null && str(chosen, "showStr") != null) day = str(chosen, "showStr");
        double pay = dbl(u.settle, "_pay");
        JsonObject o = newOrder(s, u, System.currentTimeMillis(), dbl(u.settle, "_goods"), dbl(u.settle, "_fee"),
                dbl(u.settle, "_cut"), dbl(u.settle, "_feeCut"), pay, pickup ? 1 : 2,
                str(b, "remark") == null ? "" : str(b, "remark"), address);
        String ps = str(b, "psTime") == null ? "" : str(b, "psTime");
        o.addProperty("psTime", ps);
        o.addProperty("buy_way", num(b, "buyWay"));
        o.addProperty("deliverTime", (day + " " + ps).trim());
        int notice = num(b, "serviceReminderFlag");
        o.addProperty("serviceReminderFlag", notice >= 0 && notice < NOTICES.length ? NOTICES[notice] : "");
        o.addProperty("payPoint", giftPoints);
        o.add("_coupons", obj("fcc", num(u.settle, "fcc"), "efc", num(u.settle, "efc")));
        for (JsonObject l : lines) {
            JsonObject p = s.product(num(l, "productId"));
            JsonObject spec = s.spec(p, num(l, "specId"));
            boolean gift = bool(l, "gift");
            list(o, "orderDeals").add(orderDeal(s, p, spec, num(l, "count"), gift ? 0 : cart.linePrice(u, l), gift));
            spec.addProperty("stock", num(spec, "stock") - num(l, "count"));
            p.addProperty("sold", num(p, "sold") + num(l, "count"));
        }
        u.cart.removeAll(lines);
        for (String slot : new String[]{"fcc", "efc"}) {
            JsonObject my = cart.myCoupon(u, num(u.settle, slot));
            if (my != null) my.addProperty("status", 1);
        }
        if (giftPoints > 0) {
            u.points -= giftPoints;
            s.addPoints(u, -giftPoints, "积分兑换礼品 订单" + num(o, "id"), lines.size());
        }
        timeline(o, now(), "订单已提交", "订单号 " + num(o, "id") + "，请在1小时内完成支付");
        if (pay <= 0) paidAtOnce(o);
        u.settle = null;
        JsonObject res = result(0, "订单提交成功");
        res.addProperty("id", num(o, "id"));
        res.addProperty("payAmount", round2(pay));
        res.addProperty("allowPayStatus", num(o, "status") == 7);
        res.addProperty("payEndTime", str(o, "endPayTimePoint"));
        res.addProperty("endPayTimePoint", str(o, "endPayTimePoint"));
        res.addProperty("payBufferTime", 0);
        return res;
    }

    /** An order with nothing to pay is paid as it is placed. */
    private static void paidAtOnce(JsonObject o) {
        o.addProperty("status", 4);
        o.addProperty("payStatus", 1);
        timeline(o, now(), "支付成功", "订单无需支付");
    }

    private void cancelOrder(Shop.User u, JsonObject o, int type) {
        o.addProperty("status", 6);
        o.addProperty("cancelType", type);
        timeline(o, now(), "订单已取消", type == 0 ? "超时未支付，订单已自动取消" : num(o, "payStatus") == 1 ? "订单已取消，款项将原路退回" : "您已取消订单");
        for (JsonObject d : objs(list(o, "orderDeals"))) {
            JsonObject p = s.product(num(d, "dealId"));
            for (JsonObject sp : objs(list(d, "dealSpec4OrderDetails"))) {
                JsonObject spec = p == null ? null : s.spec(p, num(sp, "specId"));
                if (spec != null) spec.addProperty("stock", num(spec, "stock") + num(sp, "count"));
                if (bool(d, "gift") && num(sp, "totalPoint") > 0) {
                    u.points += num(sp, "totalPoint");
                    s.addPoints(u, num(sp, "totalPoint"), "取消订单退还积分", num(sp, "count"));
                }
            }
        }
        if (num(o, "payStatus") == 1 && num(o, "buy_way") == 3) {
            u.balance = round2(u.balance + dbl(o, "pay_amount"));
            u.balanceDetails.add(0, obj("id", s.newId(), "orderno", String.valueOf(num(o, "id")), "amount", money(u.balance),
                    "changedAmount", money(dbl(o, "pay_amount")), "pay_way", "balance", "time", now(), "isRead", false,
                    "desc", "订单取消退款", "pay_way_status", "1"));
        }
        JsonObject used = child(o, "_coupons");
        for (String slot : new String[]{"fcc", "efc"}) {
            JsonObject my = used == null ? null : cart.myCoupon(u, num(used, slot));
            if (my != null) my.addProperty("status", 0);
        }
    }

    private Object cancel(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject o = order(q);
        int st = num(o, "status");
        if (st != 7 && st != 1 && st != 4 && st != 8) return fail(1, "订单当前状态不能取消");
        cancelOrder(u, o, q.ivar("type"));
        return result(0, "订单已取消");
    }

    private Object buyAgain(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject o = order(q);
        int added = 0;
        for (JsonObject d : objs(list(o, "orderDeals"))) {
            JsonObject p = s.product(num(d, "dealId"));
            if (p == null || bool(d, "gift") || bool(p, "pauseBuy")) continue;
            for (JsonObject sp : objs(list(d, "dealSpec4OrderDetails"))) {
                JsonObject spec = s.spec(p, num(sp, "specId"));
                if (spec == null || num(spec, "stock") < num(sp, "count")) continue;
                CartApi.addLine(s, u, p, spec, num(sp, "count"));
                added++;
            }
        }
        return added == 0 ? fail(1, "订单中的商品已售罄") : result(0, "加入购物车成功");
    }

    // ---- ratings ----

    private String store(Shop.User u, byte[] img) {
        String name = "u" + u.id + "-" + s.newId() + ".png";
        s.uploads.put(name, img);
        return Shop.HOST + "/upload/" + name;
    }

    private JsonObject commentInfo(JsonObject o) {
        JsonArray wait = new JsonArray(), done = new JsonArray();
        for (JsonObject d : objs(list(o, "orderDeals"))) {
            if (bool(d, "gift")) continue;
            JsonObject sp = list(d, "dealSpec4OrderDetails").get(0).getAsJsonObject();
            JsonObject review = null;
            for (JsonObject c : objs(list(o, "_reviews"))) if (num(c, "dealId") == num(d, "dealId")) review = c;
            if (review == null) {
                wait.add(obj("dealId", num(d, "dealId"), "dealName", str(d, "dealName"), "img", str(d, "img"),
                        "specId", num(sp, "specId"), "orderItemId", num(sp, "orderItemId"), "score", 5, "viewType", 1));
            } else {
                JsonObject v = CatalogApi.review(review);
                v.addProperty("dealName", str(d, "dealName"));
                v.addProperty("img", str(d, "img"));
                v.addProperty("viewType", 3);
                done.add(v);
            }
        }
        JsonObject ratings = child(o, "_ratings");
        return obj("deliveryRating", num(ratings, "deliveryRating"), "serviceRating", num(ratings, "serviceRating"),
                "commentaryMessage", str(s.seed, "commentaryMessage"), "commentaryPicMessage", str(s.seed, "commentaryPicMessage"),
                "itemWaiteValuates", wait, "itemOverValuates", done);
    }

    private Object submitComment(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject o = findOrder(u, num(b, "orderId"));
        if (o == null) return fail(1, "订单不存在");
        if (num(o, "status") != 3) return fail(1, "确认收货后才能评价");
        if (num(b, "deliveryRating") <= 0 || num(b, "serviceRating") <= 0) return fail(1, "请对送货速度和配送服务进行评价");
        JsonArray items = list(b, "itemValuates");
        if (items.size() == 0) return fail(1, "请评价商品");
        if (!o.has("_reviews")) o.add("_reviews", new JsonArray());
        int n = 0;
        for (JsonObject it : objs(items)) {
            JsonObject deal = null;
            for (JsonObject d : objs(list(o, "orderDeals"))) {
                if (num(d, "dealId") == num(it, "dealId") || str(d, "dealName").equals(str(it, "dealName"))) deal = d;
            }
            if (deal == null) continue;
            int score = num(it, "score");
            if (score < 1 || score > 5) return fail(1, "商品评分必须在1星到5星之间!");
            String text = str(it, "comments") != null ? str(it, "comments") : str(it, "c");
            boolean anon = bool(it, "anonymous");
            list(o, "_reviews").add(obj("dealId", num(deal, "dealId"), "barcode", str(deal, "barcode"),
                    "username", anon ? "匿名用户" : str(u.profile, "nick"), "userImg", anon ? "" : str(u.profile, "img"),
                    "score", score, "c", text == null ? "" : text, "time", now(), "imgUrls", list(it, "imgUrls"), "replyDesc", ""));
            deal.addProperty("comment", true);
            n++;
        }
        if (n == 0) return fail(1, "请评价商品");
        o.add("_ratings", obj("deliveryRating", num(b, "deliveryRating"), "serviceRating", num(b, "serviceRating")));
        boolean all = true;
        for (JsonObject d : objs(list(o, "orderDeals"))) if (!bool(d, "gift") && !bool(d, "comment")) all = false;
        if (all) o.addProperty("commentStatus", 1);
        int reward = num(s.seed, "commentPoints") * n;
        if (reward > 0) {
            u.points += reward;
            s.addPoints(u, reward, "评价奖励", n);
        }
        return result(0, "发表评论成功");
    }

    // ---- refunds ----

    private JsonObject[] line(Shop.User u, int orderId, int itemId) {
        JsonObject o = findOrder(u, orderId);
        for (JsonObject d : objs(list(o, "orderDeals"))) {
            for (JsonObject sp : objs(list(d, "dealSpec4OrderDetails"))) if (num(sp, "orderItemId") == itemId) return new JsonObject[]{o, d, sp};
        }
        return null;
    }

    private double unitRefund(JsonObject o, JsonObject sp) {
        double goods = dbl(o, "amount");
        double share = goods <= 0 ? 0 : dbl(sp, "price") / goods * (dbl(o, "use_coupon") - dbl(o, "use_ShippingFree_Coupon"));
        return round2(dbl(sp, "price") - share);
    }

    private Object refundPrice(Http.Req q) {
        JsonObject[] l = line(s.user(q), q.ivar("order"), q.ivar("item"));
        if (l == null) return fail(1, "订单商品不存在");
        double goods = dbl(l[0], "amount");
        double couponShare = goods <= 0 ? 0 : round2(dbl(l[2], "price") / goods * (dbl(l[0], "use_coupon") - dbl(l[0], "use_ShippingFree_Coupon")));
        return ok(obj("productRefund", dbl(l[2], "price"), "couponReduce", couponShare));
    }

    private Object applyRefund(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        JsonObject[] l = line(u, num(b, "orderId"), num(b, "orderItemId"));
        if (l == null) return fail(1, "订单商品不存在");
        if (num(l[0], "status") != 3) return fail(1, "确认收货后才能申请售后");
        if (num(l[2], "refund_status") != 0) return fail(1, "该商品已申请过售后");
        int count = num(b, "count");
        if (count <= 0 || count > num(l[2], "count")) return fail(1, "输入的数量必须大于0且少于等于" + num(l[2], "count"));
        if (str(b, "cause") == null || str(b, "cause").isEmpty()) return fail(1, "请选择退款原因");
        double amount = round2(unitRefund(l[0], l[2]) * count);
        int id = s.newId();
        JsonObject f = obj("id", id, "orderId", num(l[0], "id"), "orderItemId", num(l[2], "orderItemId"), "status", 1,
                "count", count, "amount", amount, "price", dbl(l[2], "price"), "cause", str(b, "cause"),
                "description", str(b, "description"), "urls", list(b, "urls"), "create_time", now(),
                "product_name", str(l[1], "dealName"), "product_img", str(l[1], "img"), "product_spec", str(l[2], "specDesc"),
                "_messages", new JsonArray());
        list(f, "_messages").add(obj("from", 0, "create_date", now(), "title", "提交售后申请", "content",
                "原因: " + str(b, "cause") + "，数量: " + count + "，金额: " + money(amount) + "\n" + str(b, "description"),
                "status", 1, "refund_id", id));
        list(f, "_messages").add(obj("from", 1, "create_date", now(), "title", "等待商家处理", "content",
                "您的售后申请已提交，商家将在24小时内处理", "status", 1, "refund_id", id));
        u.refunds.add(0, f);
        l[2].addProperty("refund_status", 1);
        l[2].addProperty("refundId", id);
        return ok(obj("refundId", id, "refund_status", 1));
    }

    private static String refundText(int status) {
        return status == 1 ? "商家处理中" : status == 12 ? "售后已撤消" : status == 13 ? "退款完成" : status == 11 ? "退款失败" : "退款中";
    }

    private JsonObject refundRow(JsonObject f) {
        JsonObject v = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : f.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        v.addProperty("statusStr", refundText(num(f, "status")));
        return v;
    }

    private JsonObject refund(Http.Req q) {
        for (JsonObject f : s.user(q).refunds) if (num(f, "id") == q.ivar("id")) return f;
        throw new Http.Status(404, "no such refund");
    }

    private void setRefundStatus(Http.Req q, JsonObject f, int status, String content) {
        Shop.User u = s.user(q);
        f.addProperty("status", status);
        list(f, "_messages").add(obj("from", 0, "create_date", now(), "title", refundText(status), "content", content,
                "status", status, "refund_id", num(f, "id")));
        JsonObject[] l = line(u, num(f, "orderId"), num(f, "orderItemId"));
        if (l != null) l[2].addProperty("refund_status", status);
    }

    // ---- coupons ----

    private Object myCoupons(Http.Req q) {
        Shop.User u = s.user(q);
        boolean usable = q.ivar("status") == 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject my : u.myCoupons) {
            boolean live = num(my, "status") == 0 && !s.expired(child(my, "coupon"));
            if (live == usable) out.add(my);
        }
        return page(out, q, 10);
    }

    private Object couponDeals(Http.Req q) {
        Shop.User u = s.userOpt(q);
        JsonObject c = s.coupons.get(q.ivar("id"));
        if (c == null && u != null) {
            JsonObject my = cart.myCoupon(u, q.ivar("id"));
            if (my != null) c = s.coupons.get(num(child(my, "coupon"), "id"));
        }
        if (c == null) return fail(1, "优惠券不存在");
        List<Integer> ids = s.couponDealIds(c);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.products.values()) {
            if (!bool(p, "gift") && (ids.isEmpty() ? num(c, "dealerId") == 0 || num(p, "dealerId") == num(c, "dealerId")
                    : ids.contains(num(p, "productId")))) {
                out.add(s.deal(p, u));
            }
        }
        return page(out, q, 20);
    }

    private Object takeCoupon(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject c = s.coupons.get(num(q.jsonObj(), "id"));
        if (c == null || !bool(c, "public")) return fail(1, "优惠券不存在");
        int have = 0;
        for (JsonObject my : u.myCoupons) if (num(child(my, "coupon"), "id") == num(c, "id")) have++;
        if (have >= Math.max(1, num(c, "limit"))) return fail(1, "您已领取过该优惠券");
        if (num(c, "stock") <= 0) return fail(1, "优惠券已领完");
        c.addProperty("stock", num(c, "stock") - 1);
        JsonObject my = s.giveCoupon(u, num(c, "id"), "领券中心");
        JsonObject res = result(0, "领取成功");
        res.add("data", obj("id", num(my, "id"), "payAmount", 0, "payStatus", 1, "virtualObjectId", num(c, "id")));
        return res;
    }

    /**
     * Places the order of a prize not taken yet, as one of the user's orders; a prize is free, so its
     * amount is the express fee, paid from the order list like any unpaid order.
     */
    private Object awardOrder(Http.Req q) {
        Shop.User u = s.user(q);
        int id = q.ivar("deal");
        JsonObject p = s.product(id);
        if (p == null || !s.ints(list(s.seed, "luckyDeals")).contains(id)) return fail(1, "奖品不存在");
        if (u.awardsTaken.contains(id)) return fail(1, "该奖品已兑换");
        JsonObject address = AccountApi.address(u, q.ivar("address"));
        if (address == null) return fail(4, "请添加收货地址");
        double pay = round2(dbl(s.deal(p, u), "expressFee"));
        JsonObject o = newOrder(s, u, System.currentTimeMillis(), 0, pay, 0, 0, pay, 2, "", address);
        o.addProperty("buy_way", 1); // placed in the app, as checkout's buyWay (OrderSimple: 1 = APP)
        JsonObject spec = s.firstSpec(p);
        list(o, "orderDeals").add(orderDeal(s, p, spec, 1, 0, false));
        spec.addProperty("stock", num(spec, "stock") - 1);
        timeline(o, now(), "订单已提交", "订单号 " + num(o, "id") + (pay > 0 ? "，请在1小时内完成支付" : ""));
        if (pay <= 0) paidAtOnce(o);
        u.awardsTaken.add(id);
        JsonObject res = result(0, "订单提交成功");
        res.addProperty("id", num(o, "id"));
        res.addProperty("payAmount", pay);
        res.addProperty("allowPayStatus", pay > 0);
        return res;
    }

    private Object summary(Http.Req q) {
        Shop.User u = s.user(q);
        expire(u);
        int pay = 0, deliver = 0, receive = 0, comment = 0, unread = 0, coupons = 0;
        for (JsonObject o : u.orders) {
            if (bool(o, "_deleted")) continue;
            int st = num(o, "status");
            if (st == 7) pay++;
            if (st == 1 || st == 4 || st == 8) deliver++;
            if (st == 2) receive++;
            if (st == 3 && num(o, "commentStatus") == 0) comment++;
        }
        for (JsonObject m : u.messages) if (!bool(m, "read")) unread++;
        for (JsonObject my : u.myCoupons) if (num(my, "status") == 0 && !s.expired(child(my, "coupon"))) coupons++;
        return ok(obj("waitPayOrderCounts", pay, "waitDeliverOrderCounts", deliver, "waitReceivingOrderCounts", receive,
                "waitCommentOrderCounts", comment, "unReadMessageCounts", unread, "myCouponCounts", coupons,
                "pointBalance", u.points));
    }
}
