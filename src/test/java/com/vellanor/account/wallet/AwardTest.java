package com.vellanor.account.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.orders.OrderSteps;
import com.vellanor.bean.address.Address;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.award.AwardListActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Redeem a prize (J27) up to the confirm screen: the prize list, the prize, the address check and pick.
 * The confirm itself sends nothing (AwardConfirmPresenter.confirmOrder is empty and no service offers a prize order).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AwardTest {

    private static View find(View v, String text) {
        View hit = OrderSteps.find(v, text);
        if (hit == null) {
            throw new AssertionError("no " + text + " in " + TestSupport.texts(v));
        }
        return hit;
    }

    @Test
    public void opensAPrizeAndPicksItsAddress() {
        TabMainActivity main = OrderSteps.meTab("13900050071");
        Address home = new Address();
        home.setContact("张三");
        home.setPhone("13900050071");
        home.setAddressNaviId(101);
        home.setAddressBuildingId(1011);
        home.setBuilding("1幢1单元");
        home.setRoom1("101");
        home.setVillage("春晓花园");
        home.setRegionId(1);
        HttpProvider.getInstance().getUserService().submitAddr(home).blockingFirst();

        Util.gotoNextActivityByUrl(main, "convertaward");
        AwardListActivity list = TestSupport.startNext(main, AwardListActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shows(list, "土鸡蛋") && TestSupport.shows(list, "土豆"));
        assertTrue(TestSupport.shows(list, "幸运奖品") && TestSupport.shows(list, "马上兑换"));

        View row = find(list.getWindow().getDecorView(), "土鸡蛋");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvExchange).performClick();
        AwardConfirmActivity confirm = TestSupport.startNext(list, AwardConfirmActivity.class);
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).toString(), TestSupport.shows(confirm, "土鸡蛋"));
        confirm.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择地址", OrderSteps.toast());

        confirm.findViewById(R.id.llAddress).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(AddrManagementActivity.class.getName(), pick.getComponent().getClassName());
        AddrManagementActivity addresses = Robolectric.buildActivity(AddrManagementActivity.class, pick).setup().get();
        RecyclerView rv = addresses.findViewById(R.id.addrs_recyclerView);
        TestSupport.waitUntil(() -> WalletSteps.shows(rv, "张三"));
        rv.getChildAt(0).performClick();
        TestSupport.waitUntil(addresses::isFinishing);
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).toString(), TestSupport.shows(confirm, "春晓花园"));
    }

    @Test
    public void closesWithoutAPrize() {
        TabMainActivity main = OrderSteps.meTab("13900050072");
        AwardConfirmActivity empty = Robolectric.buildActivity(AwardConfirmActivity.class,
                new Intent(main, AwardConfirmActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("兑奖商品数据为空", OrderSteps.toast());
    }
}
