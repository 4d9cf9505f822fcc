/*
 * Stand-in for the account part of api.app.example (test class path only): SMS/voice code login,
 * re-login, WeChat sign-in, profile and avatar, messages, addresses, compounds and regions, the
 * start-up calls (init, theme, upgrade), share texts, feedback, and the static H5 pages and images
 * the app opens. Replaces the real shop server's account endpoints (http/UserService.java,
 * ui/home/model/HomeService.java).
 */
package com.vellanor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.vellanor.stubserver.Http.*;

final class AccountApi {
    private final Shop s;

    AccountApi(Shop shop) {
        s = shop;
    }

    void routes(Http.Router r) {
        // login
        r.on("POST ja/user/v3/regist", this::sendCode);
        r.on("POST v2/regist/voice", this::sendCode);
        r.on("POST v2/regist/code", this::codeLogin);
        r.on("POST v2/login", this::passLogin);
        r.on("POST ja/user/v4/wx/login/auto", this::wxLogin);
        r.on("POST ja/user/v3/plus/save/lastlogin", q -> {
            s.user(q).lastLogin = q.jsonObj();
            // The compound saved at login becomes the user's current one, as zone/lbs/change makes it
            // (0: the central warehouse a guest took; -1: no compound yet).
            if (num(s.user(q).lastLogin, "addressNaviId") >= 0) changeDistrict(q);
            return ok();
        });
        r.on("POST ja/user/v3/plus/devices/{id}", q -> ok());
        // profile and messages
        r.on("GET v2/setting/userprofile", q -> s.user(q).profile);
        r.on("POST v2/setting/userprofile", this::saveProfile);
        r.on("POST v2/setting/userimg", this::saveAvatar);
        r.on("GET v3/message", q -> page(s.user(q).messages, q, 20));
        r.on("PUT v3/message/{id}", this::readMessage);
        r.on("GET ja/user/v4/init/user/data", this::initData);
        // addresses
        r.on("GET v2/address", this::addresses);
        r.on("POST v3/setting/address", this::saveAddress);
        r.on("DELETE v2/setting/address/{id}", q -> {
            Shop.User u = s.user(q);
            boolean gone = u.addresses.removeIf(a -> num(a, "id") == q.ivar("id"));
            return gone ? ok() : fail(1, "地址不存在");
        });
        r.on("POST ja/user/v3/od/select/addr", q -> {
            Shop.User u = s.user(q);
            int id = num(q.jsonObj(), "addressId");
            if (address(u, id) == null) return fail(1, "地址不存在");
            u.selectedAddressId = id;
            return ok();
        });
        r.on("GET v3/address/getBuildingList/{navi}", this::buildings);
        // compounds and regions
        r.on("GET ja/user/v3/od/region/villages", this::nearby);
        r.on("GET v2/region/villages", this::nearby);
        r.on("GET ja/user/v3/od/region/villages/search/{kw}", this::searchVillages);
        r.on("POST ja/user/v3/od/zone/lbs/change", this::changeDistrict);
        r.on("GET ja/user/v3/od/my/regions", this::myRegions);
        r.on("DELETE ja/user/v3/od/del/my/region/{id}", q -> {
            boolean gone = s.user(q).myRegions.removeIf(d -> num(d, "id") == q.ivar("id"));
            return gone ? ok() : fail(1, "小区不存在");
        });
        r.on("GET ja/user/v3/hotcitys", q -> ok(list(s.seed, "hotCities")));
        // start-up, share, feedback, chat
        r.on("GET ja/user/v3/theme", q -> ok(child(s.seed, "theme")));
        r.on("GET ja/user/v3/init/{os}", q -> ok(obj("splash_screen_url", Shop.HOST + "/images/advertising/splash.png")));
        r.on("GET v2/getAppUpgrade/{client}/{version}", this::upgrade);
        r.on("GET v2/versioninfo/{client}/{version}", q -> ok(list(child(s.seed, "upgrade"), "history")));
        r.on("GET ja/user/v3/dyn/share/content/{type}", this::share);
        r.on("POST v2/suggestion", q -> {
            JsonObject sg = q.jsonObj();
            if (str(sg, "content") == null || str(sg, "content").trim().isEmpty()) return fail(1, "请输入内容");
            Shop.User u = s.userOpt(q);
            sg.addProperty("phone", u == null ? "" : u.phone);
            sg.addProperty("time", now());
            s.suggestions.add(sg);
            return result(0, "提交成功");
        });
        r.on("GET ja/user/v4/chat/param", q -> ok(obj("orderId", s.user(q).orders.isEmpty() ? ""
                : String.valueOf(num(s.user(q).orders.get(0), "id")))));
        r.on("GET ja/user/v4/app/system/config/{client}/{version}", q -> ok(obj("imNumber", "service", "appKey", "stub")));
        // static pages, images, uploads, the app package
        r.on("GET images/*", q -> png(String.join("/", q.segs)));
        r.on("GET upload/{name}", q -> {
            byte[] b = s.uploads.get(q.var("name"));
            if (b == null) throw new Http.Status(404, "no such upload");
            return new Http.Raw("image/png", b);
        });
        // The body is a short UTF-8 text, not an Android package archive as the declared content
        // type says, so the link that upgrade() builds downloads nothing a device can install.
        r.on("GET download/{name}", q -> new Http.Raw("application/vnd.android.package-archive",
                ("stub package " + q.var("name")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        r.on("GET protocol/{page}", q -> q.var("page").startsWith("private") ? s.page("隐私政策", "本站点仅用于测试，不收集个人信息。")
                : s.page("用户协议", "本协议为测试站点的示例条款。"));
        r.on("GET o2o_weixin/*", q -> s.page(q.segs.get(q.segs.size() - 1), "示例页面"));
        r.on("GET hyb/*", q -> s.page("会员宝", "充值页面"));
    }

    // ---- login ----

    private Object sendCode(Http.Req q) {
        String phone = str(q.jsonObj(), "phone");
        if (phone == null || !phone.matches("\\d{11}")) return fail(1, "手机号格式不正确");
        String code = s.randomDigits(4);
        s.smsCodes.put(phone, code);
        JsonObject res = result(0, "验证码已发送");
        res.add("data", obj("registed", s.usersByPhone.containsKey(phone) ? 1 : 0));
        return res;
    }

    private Object codeLogin(Http.Req q) {
        JsonObject b = q.jsonObj();
        String phone = str(b, "phone");
        String code = str(b, "code");
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) return fail(1, "验证码错误");
        s.smsCodes.remove(phone);
        Shop.User u = s.usersByPhone.get(phone);
        if (u == null) u = s.register(phone, str(b, "introducerCode"));
        String wx = str(b, "wxAuthCode");
        if (wx != null && !wx.isEmpty()) s.wxCodes.put(wx, phone);
        return loginResult(u);
    }

    private JsonObject loginResult(Shop.User u) {
        s.login(u);
        JsonObject res = result(0, "登录成功");
        res.addProperty("token", u.token);
        res.addProperty("type", 0);
        res.addProperty("pass", u.pass);
        return res;
    }

    private Object passLogin(Http.Req q) {
        JsonObject b = q.jsonObj();
        Shop.User u = s.usersByPhone.get(str(b, "user"));
        if (u == null || u.pass == null || !u.pass.equals(str(b, "pass"))) return fail(1, "用户名或密码错误");
        return loginResult(u);
    }

    private Object wxLogin(Http.Req q) {
        String phone = s.wxCodes.get(str(q.jsonObj(), "commonStr"));
        if (phone == null) return fail(402, "请先绑定手机号");
        Shop.User u = s.usersByPhone.get(phone);
        s.login(u);
        return ok(obj("token", u.token));
    }

    // ---- profile and messages ----

    private Object saveProfile(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        String nick = str(b, "nick");
        if (nick != null && nick.trim().isEmpty()) return fail(1, "请输入昵称");
        for (String k : new String[]{"nick", "sex", "birth"}) if (b.has(k) && !b.get(k).isJsonNull()) u.profile.add(k, b.get(k));
        return result(0, "修改成功");
    }

    private Object saveAvatar(Http.Req q) {
        Shop.User u = s.user(q);
        byte[] img = q.files.isEmpty() ? null : q.files.values().iterator().next();
        if (img == null || img.length == 0) return fail(1, "上传失败");
        String name = "u" + u.id + "-" + s.newId() + ".png";
        s.uploads.put(name, img);
        String url = Shop.HOST + "/upload/" + name;
        u.profile.addProperty("img", url);
        JsonObject res = result(0, "上传成功");
        res.addProperty("url", url);
        return res;
    }

    private Object readMessage(Http.Req q) {
        Shop.User u = s.user(q);
        int id = q.ivar("id");
        int n = 0;
        for (JsonObject m : u.messages) {
            if (id == -1 || num(m, "id") == id) {
                m.addProperty("read", true);
                n++;
            }
        }
        return n > 0 || id == -1 ? ok() : fail(1, "消息不存在");
    }

    private Object initData(Http.Req q) {
        Shop.User u = s.userOpt(q);
        int unread = 0;
        if (u != null) for (JsonObject m : u.messages) if (!bool(m, "read")) unread++;
        return ok(obj("unReadMessageCount", unread, "currentUserRegion", u == null ? null : u.district));
    }

    // ---- addresses ----

    static JsonObject address(Shop.User u, int id) {
        for (JsonObject a : u.addresses) if (num(a, "id") == id) return a;
        return null;
    }

    private Object addresses(Http.Req q) {
        Shop.User u = s.user(q);
        int region = toInt(q.header("region"), -1);
        JsonArray out = new JsonArray();
        for (JsonObject a : u.addresses) {
            JsonObject v = a.deepCopy();
            v.addProperty("canUse", num(a, "regionId") == region);
            out.add(v);
        }
        return out;
    }

    private Object saveAddress(Http.Req q) {
        Shop.User u = s.user(q);
        JsonObject b = q.jsonObj();
        String contact = str(b, "contact");
        String phone = str(b, "phone");
        if (contact == null || contact.trim().isEmpty()) return fail(1, "请输入收货人姓名");
        if (phone == null || !phone.matches("\\d{8}|\\d{11}")) return fail(1, "收货人电话格式不正确");
        int id = num(b, "id");
        JsonObject old = id > 0 ? address(u, id) : null;
        if (id > 0 && old == null) return fail(1, "地址不存在");
        if (old == null) {
            id = s.newId();
            b.addProperty("id", id);
            u.addresses.add(b);
        } else {
            u.addresses.set(u.addresses.indexOf(old), b);
        }
        JsonObject d = s.districtByNavi(num(b, "addressNaviId"));
        if (d != null) {
            if (str(b, "village") == null || str(b, "village").isEmpty()) b.addProperty("village", str(d, "name"));
            if (num(b, "regionId") == 0) b.addProperty("regionId", num(d, "regionId"));
            if (str(b, "city1") == null) b.addProperty("city1", str(d, "city"));
            if (str(b, "address1") == null) b.addProperty("address1", str(d, "address"));
        }
        if (str(b, "address") == null || str(b, "address").isEmpty()) {
            b.addProperty("address", (str(b, "village") == null ? "" : str(b, "village"))
                    + (str(b, "building") == null ? "" : str(b, "building")) + (str(b, "room1") == null ? "" : str(b, "room1")));
        }
        if (bool(b, "defaultAddr") || u.addresses.size() == 1) {
            for (JsonObject a : u.addresses) a.addProperty("defaultAddr", a == b);
        }
        return ok(b);
    }

    private Object buildings(Http.Req q) {
        int navi = q.ivar("navi");
        for (JsonObject region : objs(list(s.seed, "regions"))) {
            for (JsonObject c : objs(list(region, "compounds"))) {
                if (num(c, "addressNaviId") != navi) continue;
                JsonArray out = new JsonArray();
                for (JsonObject bd : objs(list(c, "buildings"))) {
                    JsonObject v = bd.deepCopy();
                    v.addProperty("addressNaviId", navi);
                    out.add(v);
                }
                return ok(out);
            }
        }
        return fail(1, "请先选择小区");
    }

    // ---- compounds ----

    private Object nearby(Http.Req q) {
        double lat = toDouble(q.q("latitude"), 0), lng = toDouble(q.q("longitude"), 0);
        List<JsonObject> all = s.districts();
        if (lat != 0 || lng != 0) {
            // Nearby = within 5 km of the point (about 111 km to a degree), nearest first.
            all.removeIf(d -> Math.hypot(dbl(d, "latitude") - lat, dbl(d, "longitude") - lng) * 111 > 5);
            all.sort(Comparator.comparingDouble(d -> Math.hypot(dbl(d, "latitude") - lat, dbl(d, "longitude") - lng)));
        }
        return page(all, q, 20);
    }

    private Object searchVillages(Http.Req q) {
        String kw = q.var("kw");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : s.districts()) {
            if (kw.isEmpty() || str(d, "name").contains(kw) || String.valueOf(str(d, "address")).contains(kw)) hits.add(d);
        }
        return page(hits, q, 20);
    }

    private Object changeDistrict(Http.Req q) {
        JsonObject b = q.jsonObj();
        JsonObject known = s.districtByNavi(num(b, "addressNaviId"));
        if (known == null) {
            for (JsonObject d : s.districts()) if (d.get("name").getAsString().equals(str(b, "name"))) known = d;
        }
        JsonObject d;
        if (known != null) {
            d = known;
        } else {
            // A place the shop has no compound for is served from the central warehouse (region 4).
            d = b.deepCopy();
            d.addProperty("id", s.newId());
            d.addProperty("regionId", 4);
            d.addProperty("regionName", "中心仓");
            if (num(d, "addressNaviId") <= 0) d.addProperty("addressNaviId", num(d, "id"));
        }
        Shop.User u = s.userOpt(q);
        if (u != null) {
            d = d.deepCopy();
            u.district = d;
            JsonObject same = null;
            for (JsonObject m : u.myRegions) if (num(m, "addressNaviId") == num(d, "addressNaviId")) same = m;
            if (same != null) u.myRegions.remove(same);
            u.myRegions.add(0, d);
        }
        JsonObject res = result(0, "切换成功");
        res.addProperty("regionId", num(d, "regionId"));
        res.add("data", d);
        return res;
    }

    private Object myRegions(Http.Req q) {
        Shop.User u = s.user(q);
        JsonArray out = new JsonArray();
        for (JsonObject d : u.myRegions) {
            JsonObject v = d.deepCopy();
            v.addProperty("selected", u.district != null && num(u.district, "addressNaviId") == num(d, "addressNaviId") ? 1 : 0);
            out.add(v);
        }
        return ok(out);
    }

    // ---- start-up and share ----

    private Object upgrade(Http.Req q) {
        JsonObject up = child(s.seed, "upgrade");
        String latest = str(up, "version");
        boolean newer = compareVersions(latest, q.var("version")) > 0;
        return ok(obj("upgradeReminder", newer, "mandatoryUpgrade", newer && bool(up, "mandatory"),
                "url", Shop.HOST + "/download/app-" + latest + ".apk",
                "lastVersionInfo", obj("version", latest, "description", str(up, "description"))));
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i].replaceAll("\\D", ""), 0) : 0,
                    i < y.length ? toInt(y[i].replaceAll("\\D", ""), 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private Object share(Http.Req q) {
        String type = q.var("type");
        String param = q.q("param") == null ? "" : q.q("param");
        if (type.startsWith("DEAL_SHARE")) {
            JsonObject p = s.product(toInt(param, 0));
            if (p == null) return fail(1, "商品不存在");
            return ok(obj("title", str(p, "name"), "content", str(p, "comm"), "iconUrl", str(p, "imgUrl"),
                    "link", Shop.HOST + "/o2o_weixin/deal/" + param + ".html"));
        }
        if (type.startsWith("DEALER_SHARE")) {
            JsonObject d = s.dealers.get(toInt(param, 0));
            if (d == null) return fail(1, "店铺不存在");
            return ok(obj("title", str(d, "name"), "content", str(d, "address"), "iconUrl", str(d, "pic"),
                    "link", Shop.HOST + "/o2o_weixin/dealer/" + param + ".html"));
        }
        return ok(obj("title", "邀请好友", "content", "注册即送优惠券，邀请码 " + param, "iconUrl",
                Shop.HOST + "/images/share/invite.png", "link", Shop.HOST + "/o2o_weixin/invite.html?code=" + param));
    }
}
