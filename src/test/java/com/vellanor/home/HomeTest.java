/*
 * Starts the app through HomeSteps, chooses a compound by searching for it, and checks the home
 * tab. It checks the region title, then that a nearby store row opens DealerHomeActivity with its
 * dealer id, and finally that the recommended deals page in as the list is scrolled to its end.
 */
package com.vellanor.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.adapter.HomeRecyclerViewAdapter;
import com.vellanor.ui.home.fragment.HomeFragment;
import com.vellanor.ui.stores.DealerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home page of the chosen compound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    @Test
    public void browsesTheHomePageOfTheChosenCompound() {
        TabMainActivity main = HomeSteps.start();
        // Until a compound is chosen the home tab only prompts for one.
        assertNotNull(HomeSteps.find(main, "请先选择您所在的小区"));
        HomeSteps.pickCompound(main, "春晓花园");
        // Waits for two sections that appear only once the chosen compound's page has loaded.
        TestSupport.waitUntil(() -> HomeSteps.find(main, "新人专享") != null && HomeSteps.find(main, "距结束") != null);
        View home = HomeSteps.fragment(main, HomeFragment.class).getView();
        assertEquals("春晓花园", ((TextView) home.findViewById(R.id.tv_region)).getText().toString());

        // Nearby stores: a store opens its shop.
        HomeSteps.rowOf(HomeSteps.scrollTo(main, "鲜果坊")).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(DealerHomeActivity.class.getName(), store.getComponent().getClassName());
        // The row for 鲜果坊 carries dealer id 1 in selectedDealer.
        assertEquals(1, store.getIntExtra("selectedDealer", 0));
        HomeSteps.scrollTo(main, "每日推荐");

        // "Guess you like": the first page, and the next one once the list is scrolled to its end.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        HomeRecyclerViewAdapter adapter = (HomeRecyclerViewAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getRecommendDealList() != null);
        // The first page of recommended deals holds 10 items.
        assertEquals(10, adapter.getRecommendDealList().size());
        HomeSteps.scrollTo(main, "香菇");
        // Scrolls in 300-pixel steps with 100 ms of looper time each until the list can go no
        // further, which makes the adapter ask for the next page.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 300);
            TestSupport.advance(100);
        }
        // The second page brings the total to 12, with 土鸡蛋 last at index 11.
        TestSupport.waitUntil(() -> adapter.getRecommendDealList().size() == 12);
        assertEquals("土鸡蛋", adapter.getRecommendDealList().get(11).getName());
    }
}
