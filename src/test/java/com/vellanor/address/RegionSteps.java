package com.vellanor.address;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.address.SelectRegionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the compound picker (SelectRegionActivity). */
final class RegionSteps {
    private RegionSteps() {
    }

    /** Opens the picker with location allowed; waits until the (failed) location fix was handled. */
    static SelectRegionActivity openSelectRegion(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectRegionActivity select = Robolectric.buildActivity(SelectRegionActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shows(select, "请输入小区名或大厦名进行搜索"));
        return select;
    }

    /** Searches the keyword and taps the compound of that name; waits until the screen closed. */
    static void searchAndPick(SelectRegionActivity select, String keyword, String name) {
        AddressSteps.type(select, R.id.et_search_region, keyword);
        AddressSteps.click(select.findViewById(R.id.tv_search));
        RecyclerView rv = select.findViewById(R.id.region_recyclerView);
        TestSupport.waitUntil(() -> AddressSteps.row(rv, name) != null);
        AddressSteps.click(AddressSteps.row(rv, name));
        TestSupport.waitUntil(select::isFinishing);
    }
}
