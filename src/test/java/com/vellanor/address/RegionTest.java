/*
 * Robolectric tests of how the user's compound is chosen, switched and removed. Each test calls
 * TestSupport.servers(), logs in its own phone number, drives SelectRegionActivity or
 * ChangeRegionActivity through their views, and reads the outcome back from UserCache: street
 * name, region id, community id and latitude. Most checks depend on that cache. Location fixes are
 * set through the "baidu.location" system property before a screen is built, and permission grants
 * or refusals go through the application's Robolectric shadow. Work that runs in the background is
 * awaited with TestSupport.waitUntil rather than assumed to be done.
 */
package com.vellanor.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.bean.address.District;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.about.AboutActivity;
import com.vellanor.ui.address.ChangeRegionActivity;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.Schedulers;

import static com.vellanor.address.AddressSteps.click;
import static com.vellanor.address.AddressSteps.confirm;
import static com.vellanor.address.AddressSteps.row;
import static com.vellanor.address.AddressSteps.toast;
import static com.vellanor.address.AddressSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 1600dp screen lets a RecyclerView lay out more rows at once, so rows looked up by name
 * are more likely to exist as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RegionTest {

    /**
     * Returns null until a HomeFragment has been added and has created its view, which is why
     * callers wait on it before searching its text.
     */
    private static View homeView(TabMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** With no compound yet, the home tab asks for one; find it by name (no location fix here) and pick it. */
    @Test
    public void findAndPickMyCompound() {
        // Each test logs in a different number (…0201 to …0204), so the compounds saved for one
        // user do not show up in another test.
        TestSupport.servers();
        TestSupport.login("13900070201");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The prompt only shows when the logged-in user has no compound yet, so waiting on it also
        // confirms that start state.
        TestSupport.waitUntil(() -> homeView(main) != null && TestSupport.texts(homeView(main)).contains("请先选择您所在的小区"));
        click(homeView(main).findViewById(R.id.tips_btn));
        // The request is kept so its intent can be matched when the result is handed back further
        // down.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        SelectRegionActivity select = RegionSteps.openSelectRegion(open.intent);
        RegionSteps.searchAndPick(select, "春晓", "春晓花园");

        // Picking a search result finishes SelectRegionActivity with RESULT_OK and has already
        // written the pick into UserCache. The cache asserts below therefore pass before the home
        // tab sees the result.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        UserCache c = UserCache.getInstance();
        assertEquals("春晓花园", c.getDefaultStreet());
        assertEquals("1", c.getRegionId());
        assertEquals("101", c.getCommunityId());
        assertEquals("30.2105", c.getLatitude());
        // Robolectric does not route a result from a separately built activity back on its own, so
        // it is delivered to main by hand with the original request intent.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestSupport.waitUntil(() -> TestSupport.texts(homeView(main)).contains("春晓花园")
                && !TestSupport.texts(homeView(main)).contains("请先选择您所在的小区"));
    }

    /** With a location fix: the compounds near it are listed and one is picked; where the shop has none, map places are. */
    @Test
    public void pickNearbyCompoundOrMapPlace() {
        TestSupport.servers();
        TestSupport.login("13900070204");
        // With the permission granted up front, the screen goes straight to the location in the
        // property instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            // The fix is a comma-separated value of two coordinates followed by province, city and
            // district names. The finally block clears it so later tests start without one.
            System.setProperty("baidu.location", "30.2100,120.2120,浙江省,杭州市,滨江区");
            SelectRegionActivity near = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
            RecyclerView rv = near.findViewById(R.id.region_recyclerView);
            TestSupport.waitUntil(() -> row(rv, "春晓花园") != null && row(rv, "星光公寓") != null);
            // A compound the shop has elsewhere must not appear among the ones near this fix.
            assertNull(row(rv, "翠苑一区"));
            assertTrue(TestSupport.shows(near, "杭州市"));
            click(row(rv, "星光公寓"));
            TestSupport.waitUntil(near::isFinishing);
            UserCache c = UserCache.getInstance();
            assertEquals("星光公寓", c.getDefaultStreet());
            assertEquals("1", c.getRegionId());
            assertEquals("102", c.getCommunityId());

            // Second fix, where the shop has no compound nearby. The list checked is now the
            // map-place list (addrs_poi_recyclerView), not region_recyclerView.
            System.setProperty("baidu.location", "30.1800,120.2700,浙江省,杭州市,萧山区");
            SelectRegionActivity far = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
            RecyclerView poi = far.findViewById(R.id.addrs_poi_recyclerView);
            // A map place can carry the same name as a shop compound, as 春晓花园 does here.
            TestSupport.waitUntil(() -> row(poi, "湘湖人家") != null && row(poi, "春晓花园") != null);
            assertNull(row(poi, "滨江银泰"));
            click(row(poi, "湘湖人家"));
            TestSupport.waitUntil(far::isFinishing);
            // The cache takes the picked place's own latitude, 30.1795, not the fix's 30.1800. Its
            // region id 4 matches the one the unmatched search gets in compoundSearchChecks.
            assertEquals("湘湖人家", c.getDefaultStreet());
            assertEquals("4", c.getRegionId());
            assertEquals("30.1795", c.getLatitude());
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** Checks: location refused, an empty keyword, and a name the shop has no compound for (central warehouse). */
    @Test
    public void compoundSearchChecks() {
        TestSupport.servers();
        TestSupport.login("13900070202");
        // The permission is denied before the activity starts, so creating it raises a permission
        // request that the test then answers by hand.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectRegionActivity refused = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(refused).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, which makes the activity toast its refusal text.
        refused.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});
        assertEquals(refused.getString(R.string.permission_location_refuse), toast());

        // A second instance of the screen is used for the keyword checks, apart from the one that
        // handled the refusal.
        SelectRegionActivity select = RegionSteps.openSelectRegion(new Intent(RuntimeEnvironment.getApplication(), SelectRegionActivity.class));
        // Searching with an empty field is refused with a toast before any request is made.
        click(select.findViewById(R.id.tv_search));
        assertEquals("请输入您需要搜索的地址!", toast());

        // A name the shop has no compound for brings up the ll_center_house panel instead of a
        // result list.
        type(select, R.id.et_search_region, "梧桐苑");
        click(select.findViewById(R.id.tv_search));
        TestSupport.waitUntil(() -> select.findViewById(R.id.ll_center_house).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.shows(select, "感谢您选择小区\n梧桐苑"));
        // Going on from the panel still stores the typed name as the street, under region 4.
        click(select.findViewById(R.id.tv_go_center));
        TestSupport.waitUntil(select::isFinishing);
        assertEquals("梧桐苑", UserCache.getInstance().getDefaultStreet());
        assertEquals("4", UserCache.getInstance().getRegionId());
    }

    /** From "More", switch to another of my compounds, then remove one. */
    @Test
    public void switchAndRemoveMyCompounds() {
        TestSupport.servers();
        TestSupport.login("13900070203");
        // Both compounds are saved on the server for this user before any screen opens: navi id
        // 101 under the first name, 201 under the second.
        for (int navi : new int[]{101, 201}) {
            District d = new District();
            d.setAddressNaviId(navi);
            d.setName(navi == 101 ? "春晓花园" : "翠苑一区");
            HttpProvider.getInstance().getUserService().getDistrictForLBS(d).subscribeOn(Schedulers.io()).blockingFirst();
        }
        // Only the local cache is pointed at the second compound (region 2), which makes it the
        // current one that ChangeRegionActivity puts in row 0.
        UserCache.getInstance().setDefaultStreet("翠苑一区");
        UserCache.getInstance().setRegionId("2");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        TestSupport.waitUntil(() -> homeView(main) != null);

        // AboutActivity is built on its own, and the ChangeRegionActivity its entry starts is
        // picked up with TestSupport.startNext.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.tm_change_region));
        ChangeRegionActivity change = TestSupport.startNext(about, ChangeRegionActivity.class);
        RecyclerView rv = change.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> row(rv, "春晓花园") != null && row(rv, "翠苑一区") != null);
        // Row 0 is my current compound: tapping it offers nothing.
        click(rv.getChildAt(0).findViewById(R.id.tv_content));
        // No dialog after tapping row 0 confirms that the current compound offers no switch.
        assertNull(ShadowDialog.getLatestDialog());
        click(row(rv, "春晓花园").findViewById(R.id.tv_content));
        // After confirming, the screen restarts TabMainActivity, and the cache ends at region 1
        // and community 101.
        confirm();
        assertEquals(TabMainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitUntil(() -> "春晓花园".equals(UserCache.getInstance().getDefaultStreet())
                && "1".equals(UserCache.getInstance().getRegionId()) && "101".equals(UserCache.getInstance().getCommunityId()));

        // A freshly built list must now show the new current compound in row 0.
        ChangeRegionActivity again = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> row(rv2, "翠苑一区") != null && TestSupport.texts(rv2.getChildAt(0)).contains("春晓花园"));
        click(row(rv2, "翠苑一区").findViewById(R.id.btn_delete));
        // Deleting a row waits for both the success toast and the row disappearing, since the list
        // only updates after the server answers.
        TestSupport.waitUntil(() -> "操作成功".equals(toast()) && row(rv2, "翠苑一区") == null);
        // A third, freshly loaded list proves the compound was removed on the server, not only in
        // the adapter. Exactly one row is left.
        ChangeRegionActivity fresh = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        RecyclerView rv3 = fresh.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> row(rv3, "春晓花园") != null);
        assertEquals(1, rv3.getAdapter().getItemCount());
    }
}
