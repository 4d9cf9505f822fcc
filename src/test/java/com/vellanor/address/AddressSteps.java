package com.vellanor.address;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellanor.TestSupport;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;

import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.Schedulers;

/** Shared steps of the address and compound tests. */
final class AddressSteps {
    private AddressSteps() {
    }

    /** Logs in and caches the compound 春晓花园 (region 1, community 101), as picking it does. */
    static void loginInChunxiao(String phone) {
        TestSupport.servers();
        TestSupport.login(phone);
        UserCache c = UserCache.getInstance();
        c.setCity("杭州市");
        c.setProvince("浙江省");
        c.setDefaultStreet("春晓花园");
        c.setRegionId("1");
        c.setCommunityId("101");
        c.setLatitude("30.2105");
        c.setLongitue("120.2111");
    }

    /** Saves an address in 春晓花园 through the app's service; returns the server's copy. */
    static Address saveAddress(String contact, String room) {
        Address a = new Address();
        a.setContact(contact);
        a.setPhone("13900070100");
        a.setAddressNaviId(101);
        a.setAddressBuildingId(1011);
        a.setBuilding("1幢1单元");
        a.setRoom1(room);
        a.setVillage("春晓花园");
        a.setRegionId(1);
        a.setLatitude(30.2105);
        a.setLongitude(120.2111);
        BaseResult<Address> r = HttpProvider.getInstance().getUserService().submitAddr(a)
                .subscribeOn(Schedulers.io()).blockingFirst();
        if (!r.isSuccess()) throw new AssertionError(r.getMsg());
        return r.getData();
    }

    /** The id of the address the shop will deliver the next order to (the checkout's address). */
    static int orderAddressId() {
        HttpProvider.getInstance().getDealService().judgeDealBuy(new DealBuySimple(1001, 0))
                .subscribeOn(Schedulers.io()).blockingFirst();
        return HttpProvider.getInstance().getDealService().getNdaCartOrder("first")
                .subscribeOn(Schedulers.io()).blockingFirst().getData().getAddress().getId();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(View v) {
        v.performClick();
        TestSupport.advance(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the positive button of the dialog showing last. */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
    }

    /** The list row showing the text (rows are laid out after an idle). */
    static View row(RecyclerView rv, String text) {
        TestSupport.advance(0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (String t : TestSupport.texts(rv.getChildAt(i))) {
                if (t.contains(text)) return rv.getChildAt(i);
            }
        }
        return null;
    }
}
