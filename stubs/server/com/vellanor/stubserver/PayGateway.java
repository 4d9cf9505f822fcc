/*
 * Billing stand-in (test class path only) for the pay gateway api.shop.example
 * (ui/order/pay/model/PayService.java) and the pay calls left on api.app.example (WeChat/Alipay
 * prepay, balance password pay, recharge). It answers "unpaid": it hands out prepay data but never
 * reports a payment as done, so no order, group order or recharge becomes paid. Only test code can
 * switch that (StubServers.setPaid), after which the payments it is asked for complete.
 * Replaces the real payment gateway.
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.vellanor.stubserver.Http.*;

/**
 * Serves the pay routes on its own router and answers the app's prepay and password-pay calls on
 * the shop router. Each payment handler resolves the user and asks due for the amount still owed,
 * which is -1 when the order, group order or recharge is missing or already settled. It then calls
 * complete, which settles nothing unless the shop's paid flag is set. Ids from prepay go into
 * prepays for a later balancePay, and each recharge plan becomes an entry in recharges, keyed by
 * an R number, until complete credits it.
 */
final class PayGateway {
    private final Shop s;
    final Http.Router router = new Http.Router();
    /** Prepay ids handed out, with what they pay for. */
    private final Map<String, JsonObject> prepays = new HashMap<>();
    private final Map<String, JsonObject> recharges = new HashMap<>();

    PayGateway(Shop shop) {
        s = shop;
        router.on("GET ja/paygateway/v1/pay/info/{payType}", this::info);
        router.on("GET ja/paygateway/v1/pay/{way}/{appId}/{payType}/{orderId}/{amount}/{token}", this::prepay);
        router.on("POST ja/paygateway/v1/balance/pay/{prepayId}", this::balancePay);
        router.on("GET ja/memberbao/v1/balance/recharge/{appType}/{plan}", this::recharge);
        router.on("GET ywt/pay/{prepayId}", q -> s.page("一网通支付", "支付页面（测试环境不会完成支付）"));
        // the pay calls the app sends to the shop host
        Http.Router main = s.router;
        main.on("GET v2/wx/prepay/order/{id}", q -> wxPrepay(q, "order", q.ivar("id")));
        main.on("GET v2/ali/prepay/order/{id}", q -> aliPrepay(q, "order", q.ivar("id")));
        main.on("GET ja/common/v1/jhsq/wx/prepay/grouponorder/{id}", q -> wxPrepay(q, "group", q.ivar("id")));
        main.on("GET ja/common/v1/jhsq/ali/prepay/grouponorder/{id}", q -> aliPrepay(q, "group", q.ivar("id")));
        main.on("GET ja/common/v1/jhsq/wx/prepay/virtualorder/{id}", q -> wxPrepay(q, "virtual", q.ivar("id")));
        main.on("GET ja/common/v1/jhsq/ali/prepay/virtualorder/{id}", q -> aliPrepay(q, "virtual", q.ivar("id")));
        main.on("POST v3/balance/{id}/password", q -> passwordPay(q, "order"));
        main.on("POST v3/balance/{id}/group", q -> passwordPay(q, "group"));
    }

    private Shop.User payer(Http.Req q, String token) {
        Shop.User u = s.byToken(token != null ? token : q.header("token"));
        if (u == null) throw new Http.Status(401, "未登录");
        return u;
    }

    /**
     * Completes the payment when (and only when) tests switched payments on; returns whether it
     * was completed.
     */
    private boolean complete(Shop.User u, String kind, String id, String way) {
        if (!s.paid) return false;
        switch (kind) {
            case "order":
            case "virtual":
                return OrderApi.markPaid(s, OrderApi.findOrder(u, toInt(id, 0)), way);
            case "group":
                return GroupApi.markPaid(s, u, toInt(id, 0));
            case "recharge":
                JsonObject r = recharges.get(id);
                if (r == null || bool(r, "paid")) return false;
                r.addProperty("paid", true);
                double credit = dbl(r, "rechargeMoney") + dbl(r, "giftMoney");
                u.balance = round2(u.balance + credit);
                u.balanceDetails.add(0, obj("id", s.newId(), "orderno", id, "amount", money(u.balance),
                        "changedAmount", money(credit), "pay_way", way, "time", now(), "isRead", false,
                        "desc", "余额充值", "pay_way_status", "1"));
                return true;
            default:
                return false;
        }
    }

    /** Amount due for what a prepay pays for, or -1 when it cannot be paid. */
    private double due(Shop.User u, String kind, String id) {
        switch (kind) {
            case "order":
            case "virtual": { // a prize order is one of the user's orders
                JsonObject o = OrderApi.findOrder(u, toInt(id, 0));
                return o == null || num(o, "status") != 7 ? -1 : dbl(o, "pay_amount");
            }
            case "group": {
                for (JsonObject go : u.groupOrders) {
                    if (num(go, "group_order_id") == toInt(id, 0) && num(go, "status") == 0) return toDouble(str(go, "pay_amount"), -1);
                }
                return -1;
            }
            case "recharge": {
                JsonObject r = recharges.get(id);
                return r == null || bool(r, "paid") ? -1 : dbl(r, "payAmount");
            }
            default:
                return -1;
        }
    }

    private Object info(Http.Req q) {
        Shop.User u = payer(q, null);
        long end = parseTime(q.header("expireTime"));
        int seconds = end <= 0 ? 0 : (int) Math.max(0, (end - System.currentTimeMillis()) / 1000);
        JsonArray allow = new JsonArray();
        for (String w : new String[]{"balance", "wx", "alipay"}) allow.add(w);
        return ok(obj("allow", allow, "balance", round2(u.balance), "balanceStr", money(u.balance), "expireSecond", seconds));
    }

    static long parseTime(String t) {
        if (t == null || t.isEmpty()) return 0;
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(t).getTime();
        } catch (java.text.ParseException e) {
            long v = (long) toDouble(t, 0);
            return v > 0 && v < 10_000_000_000L ? v * 1000 : v;
        }
    }

    private Object prepay(Http.Req q) {
        Shop.User u = payer(q, q.var("token"));
        String way = q.var("way"), kind = q.var("payType"), id = q.var("orderId");
        double due = due(u, kind, id);
        if (due < 0) return fail(1, "订单不存在或已支付");
        if (Math.abs(due - toDouble(q.var("amount"), -1)) > 0.005) return fail(1, "支付金额与订单金额不符");
        String prepayId = "P" + s.randomToken();
        prepays.put(prepayId, obj("kind", kind, "id", id, "amount", due, "user", u.phone));
        switch (way) {
            case "balance":
                return ok(obj("prepayId", prepayId));
            case "wx":
                complete(u, kind, id, "微信支付");
                return ok(obj("appId", q.var("appId"), "partnerId", "1900000109", "prepayId", prepayId,
                        "nonceStr", s.randomDigits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "packageValue", "Sign=WXPay", "paySign", s.randomToken()));
            case "alinative":
                complete(u, kind, id, "支付宝");
                return ok("app_id=" + q.var("appId") + "&out_trade_no=" + prepayId + "&total_amount=" + money(due));
            case "ywt":
                complete(u, kind, id, "一网通");
                return ok("https://api.shop.example/ywt/pay/" + prepayId);
            default:
                return fail(1, "不支持的支付方式");
        }
    }

    private Object balancePay(Http.Req q) {
        Shop.User u = payer(q, null);
        JsonObject p = prepays.get(q.var("prepayId"));
        if (p == null || !u.phone.equals(str(p, "user"))) return fail(1, "支付单不存在");
        if (str(q.jsonObj(), "password") == null) return fail(1, "请输入支付密码");
        double amount = dbl(p, "amount");
        if (u.balance < amount) return fail(1, "余额不足");
        if (!s.paid) return fail(1, "支付未完成，请稍后查询");
        if (!complete(u, str(p, "kind"), str(p, "id"), "余额支付")) return fail(1, "订单不存在或已支付");
        prepays.remove(q.var("prepayId"));
        u.balance = round2(u.balance - amount);
        u.balanceDetails.add(0, obj("id", s.newId(), "orderno", str(p, "id"), "amount", money(u.balance),
                "changedAmount", "-" + money(amount), "pay_way", "balance", "time", now(), "isRead", false,
                "desc", "余额支付", "pay_way_status", "1"));
        return ok("支付成功");
    }

    private Object recharge(Http.Req q) {
        Shop.User u = payer(q, null);
        JsonObject plan = CatalogApi.byId(list(s.seed, "rechargePlans"), q.ivar("plan"));
        if (plan == null) return fail(1, "方案选择失败，请重新选择!");
        String no = "R" + s.newId();
        JsonObject r = obj("id", no, "rechargeOrderNo", no, "time", now(), "payStatus", "0", "payAmount", dbl(plan, "rechargeMoney"),
                "rechargeMoney", dbl(plan, "rechargeMoney"), "giftMoney", bool(plan, "giftState") ? dbl(plan, "giftMoney") : 0,
                "counts", 1, "virtualObjectId", String.valueOf(num(plan, "id")), "orderType", "recharge", "user", u.phone);
        recharges.put(no, r);
        return ok(r);
    }

    private Object wxPrepay(Http.Req q, String kind, int id) {
        Shop.User u = s.user(q);
        if (due(u, kind, String.valueOf(id)) < 0) return fail(1, "订单不存在或已支付");
        complete(u, kind, String.valueOf(id), "微信支付");
        JsonObject pay = obj("appid", "YOUR_WX_APP_ID", "appId", "YOUR_WX_APP_ID", "partnerid", "1900000109",
                "partnerId", "1900000109", "prepayid", "P" + s.randomToken(), "prepayId", "P" + s.randomToken(),
                "noncestr", s.randomDigits(16), "nonceStr", s.randomDigits(16), "package", "Sign=WXPay",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", s.randomToken(), "paySign", s.randomToken());
        JsonObject res = ok(pay);
        for (Map.Entry<String, com.google.gson.JsonElement> e : pay.entrySet()) res.add(e.getKey(), e.getValue());
        return res;
    }

    private Object aliPrepay(Http.Req q, String kind, int id) {
        Shop.User u = s.user(q);
        double due = due(u, kind, String.valueOf(id));
        if (due < 0) return fail(1, "订单不存在或已支付");
        complete(u, kind, String.valueOf(id), "支付宝");
        String info = "out_trade_no=" + kind + id + "&total_amount=" + money(Math.max(0, due));
        JsonObject res = ok(info);
        res.addProperty("orderInfo", info);
        res.addProperty("payInfo", info);
        return res;
    }

    private Object passwordPay(Http.Req q, String kind) {
        Shop.User u = s.user(q);
        String id = q.var("id");
        double due = due(u, kind, id);
        if (due < 0) return fail(1, "订单不存在或已支付");
        if (str(q.jsonObj(), "password") == null) return fail(2, "请输入支付密码");
        if (u.balance < due) return fail(4, "余额不足");
        if (!complete(u, kind, id, "余额支付")) return fail(4, "支付未完成，请稍后查询");
        u.balance = round2(u.balance - due);
        u.balanceDetails.add(0, obj("id", s.newId(), "orderno", id, "amount", money(u.balance), "changedAmount", "-" + money(due),
                "pay_way", "balance", "time", now(), "isRead", false, "desc", "余额支付", "pay_way_status", "1"));
        return result(0, "支付成功");
    }
}
