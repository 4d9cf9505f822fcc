package com.vellanor.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.group.GroupOrderSimpleInfo;
import com.vellanor.bean.group.OpenGroupResult;
import com.vellanor.bean.group.OpenGroupResultData;
import com.vellanor.bean.login.User;
import com.vellanor.bean.other.PasswordObject;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.util.MD5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the group-buying tests. */
final class GroupSteps {
    private GroupSteps() {
    }

    /** Saves a delivery address through the app's own call; returns it as the server keeps it. */
    static Address addAddress() {
        Address a = new Address();
        a.setContact("张三");
        a.setPhone("13900060000");
        a.setAddressNaviId(101);
        a.setBuilding("1幢1单元");
        a.setRoom("301");
        final Address[] saved = new Address[1];
        ReqOperater.instance().submitAddr(new ReqDataCallBack<BaseResult<Address>>() {
            @Override
            public void onNext(BaseResult<Address> result) {
                saved[0] = result.getData();
            }
        }, a);
        TestSupport.waitUntil(() -> saved[0] != null);
        return saved[0];
    }

    /** The user set a pay password elsewhere (no screen of this app sets one): the cached profile says so. */
    static void givePayPassword() {
        JsonObject profile = new Gson().toJsonTree(UserCache.getInstance().getUserProfile()).getAsJsonObject();
        profile.addProperty("hasPayPassword", true);
        UserCache.getInstance().setUserProfile(new Gson().fromJson(profile, User.class));
    }

    /** Opens a group of the deal through the app's own call, as the order screen commits it. */
    static OpenGroupResult openGroup(int groupDealId, int payType, Address address) {
        GroupOrderSimpleInfo info = new GroupOrderSimpleInfo();
        info.setPay_type(payType);
        info.setAddress_id(address.getId());
        OpenGroupResultData res = HttpProvider.getInstance().getDealService()
                .commitOrder(String.valueOf(groupDealId), info).blockingFirst();
        if (res.getStatusCode() != 0) {
            throw new AssertionError(res.getMsg());
        }
        return res.getData();
    }

    /** Pays the group order from the balance, as the password dialog does, with the gateway switched to paid. */
    static void payGroup(int groupOrderId) {
        try {
            TestSupport.servers().setPaid(true);
            SupperResult r = HttpProvider.getInstance().getUserService()
                    .payByhuiyuanbaoForGroup(groupOrderId, new PasswordObject(MD5.getMessageDigest("123456"), "")).blockingFirst();
            if (!r.isSuccess()) {
                throw new AssertionError(r.getMsg());
            }
        } finally {
            TestSupport.servers().setPaid(false);
        }
    }

    /** A plain screen to start the group screens from, as a link or a notification would. */
    static Activity host() {
        TestSupport.servers();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    static void click(View v) {
        v.performClick();
        TestSupport.advance(10);
    }

    /** Waits until the app shows the toast (plain or with an icon). */
    static void waitForToast(String text) {
        TestSupport.waitUntil(() -> {
            if (ShadowToast.getLatestToast() == null) {
                return false;
            }
            String plain = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            return text.equals(plain) || (view != null && TestSupport.texts(view).contains(text));
        });
    }

    /** The first shown view whose text contains the given text. */
    static TextView withText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false);
    }

    static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text, exact);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root. */
    static View firstOf(View root, Class<? extends View> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = firstOf(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the innermost clickable view holding exactly the text. */
    static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, true);
        if (v == null) {
            throw new AssertionError("no view shows " + text + ": " + TestSupport.texts(a.getWindow().getDecorView()));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }
}
