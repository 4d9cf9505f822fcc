package com.vellanor.analytics;

import com.google.gson.JsonObject;
import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.collect.LoggerDao;
import com.vellanor.android.stsclibrary.upload.UploadService;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.home.HomeSteps;
import com.vellanor.ui.afternoon.AfternoonActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/** The analytics library: page views, clicks and cart adds recorded, then uploaded to the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnalyticsTest {
    @Test
    public void recordsPageViewsClicksAndCartAddsAndUploadsThem() {
        String phone = "13900011001";
        StscConfig.setSendBatch(30);
        TabMainActivity main = HomeSteps.start();
        // The collector's settings are fetched at start: five stored records make an upload.
        TestSupport.waitUntil(() -> StscConfig.getSendBatch() == 5);
        TestSupport.login(phone);
        HomeSteps.pickCompound(main, "春晓花园");
        TestSupport.waitUntil(() -> HomeSteps.find(main, "新人专享") != null);

        // A daily pick is tapped, added to the cart on its page, then the cart is opened.
        HomeSteps.rowOf(HomeSteps.scrollTo(main, "上海青")).performClick();
        DealDetailActivity detail = TestSupport.startNext(main, DealDetailActivity.class);
        TestSupport.waitUntil(() -> detail.findViewById(R.id.addCartTv).isEnabled() && HomeSteps.find(detail, "上海青") != null);
        detail.findViewById(R.id.addCartTv).performClick();
        TestSupport.waitUntil(() -> detail.findViewById(R.id.addCartTv).isEnabled());
        detail.findViewById(R.id.cartTv).performClick();
        TestSupport.startNext(detail, CartActivity.class);

        // The batch reached when the product page opened went up on its own, with the click.
        TestSupport.waitUntil(() -> !records(phone, "productclicks").isEmpty());
        assertEquals("上海青", records(phone, "productclicks").get(0).get("position").getAsString());
        // The rest goes up when the send period comes round.
        uploadUntil(() -> !records(phone, "carts").isEmpty());
        JsonObject cart = records(phone, "carts").get(0);
        assertEquals("1007", cart.get("deal_id").getAsString());
        assertEquals(1, cart.get("deal_count").getAsInt());
        assertEquals(3.5, cart.get("deal_amount").getAsDouble(), 0.001);
        assertEquals("上海青", cart.get("position").getAsString());
        assertEquals("1", cart.get("region_id").getAsString());
        assertEquals(DealDetailActivity.class.getName(), pageTo(phone, CartActivity.class.getName()).get("from").getAsString());
    }

    /** A flash-sale product's cart add is recorded at the sale price it is charged, not at the spec's regular one. */
    @Test
    public void recordsAFlashSaleAddAtItsSalePrice() {
        String phone = "13900011003";
        TestSupport.servers();
        TestSupport.login(phone);
        TabMainActivity main = HomeSteps.start();
        main.onWindowFocusChanged(true); // its window gains focus, as on a device (noting where the cart icons are)
        Util.gotoNextActivityByUrl(main, "dealRuleSeckill:1");
        SecondKillActivity sale = TestSupport.startNext(main, SecondKillActivity.class);
        TestSupport.waitUntil(() -> HomeSteps.find(sale, "麒麟西瓜") != null);
        HomeSteps.rowOf(HomeSteps.find(sale, "麒麟西瓜")).findViewById(R.id.btn_buy).performClick();
        uploadUntil(() -> !records(phone, "carts").isEmpty());
        assertEquals("1003", records(phone, "carts").get(0).get("deal_id").getAsString());
        assertEquals(9.9, records(phone, "carts").get(0).get("deal_amount").getAsDouble(), 0.001);
    }

    /** Coming back after longer than app_leave_time closes the open page record as a leave. */
    @Test
    public void aLongAbsenceClosesThePageAsLeavingTheApp() {
        String phone = "13900011002";
        TestSupport.servers();
        TestSupport.login(phone);
        TabMainActivity main = HomeSteps.start();
        // The last pause lies far back: set once the records of the start are done.
        CountDownLatch started = new CountDownLatch(1);
        Executor.getInstance().executorService(started::countDown);
        TestSupport.waitUntil(() -> started.getCount() == 0);
        Executor.getInstance().executorService(() -> LoggerDao.saveOnPauseTime("2000-01-01 00:00:00"));
        Util.gotoNextActivityByUrl(main, "hightea");
        TestSupport.startNext(main, AfternoonActivity.class);
        uploadUntil(() -> pageTo(phone, "user leave the app") != null);
    }

    /** Lets the send period come round (the upload the timer runs) until the collector has what is asked. */
    private static void uploadUntil(BooleanSupplier received) {
        for (int i = 0; i < 40 && !received.getAsBoolean(); i++) {
            UploadService.startUploadNow();
            TestSupport.advance(500);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        TestSupport.waitUntil(received);
    }

    private static JsonObject pageTo(String phone, String to) {
        for (JsonObject r : records(phone, "pageviews")) {
            if (r.has("to") && to.equals(r.get("to").getAsString())) return r;
        }
        return null;
    }

    /** The records the collector received for the user, of one kind. */
    private static List<JsonObject> records(String phone, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : TestSupport.servers().analyticsRecords()) {
            if (r.has("user_id") && phone.equals(r.get("user_id").getAsString()) && type.equals(r.get("r_type").getAsString())) {
                out.add(r);
            }
        }
        return out;
    }
}
