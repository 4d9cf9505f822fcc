/*
 * Shows the user's list of regions (districts) and lets them switch to one, delete one or pick a
 * new one. onCreate binds the views, builds the adapter and asks the presenter to fetch regions;
 * setRegionListData and updateRegionData are the public entry points that fill the list and drop a
 * deleted row. A switch can start from a row's confirmation dialog or from a district returned by
 * SelectRegionActivity. Either way it opens the home tab and posts two EventBus events carrying
 * the district and its region id.
 */
package com.vellanor.ui.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionChangeToFixedRegion;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.ui.address.adapter.RegionChangeAdapter;
import com.vellanor.ui.address.presenter.ChangeRegionPresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换小区
 */
@RequiresPresenter(ChangeRegionPresenter.class)
public class ChangeRegionActivity extends BaseActivity<ChangeRegionPresenter> {
    /**
     * The menu add action and the search bar both use this code, so onActivityResult handles their
     * results the same way.
     */
    private static final int REQUEST_CODE_SELECT_REGION = 1;

    private RegionChangeAdapter adapter;

    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_region);
        ButterKnife.bind(this);
        setToolbarTitle("切换小区");
        initRecyclerView();
        flushData();
    }

    /**
     * Shows the loading view first, then asks the presenter for the regions; the list stays empty
     * until setRegionListData is called.
     */
    private void flushData() {
        showLoadingView();
        getPresenter().getRegionsFromServer();
    }

    private void initRecyclerView() {
        adapter = new RegionChangeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // showLastDivider also draws a divider below the final row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        recyclerView.setAdapter(adapter);
        // Tapping a row only switches after the user confirms in a dialog, while a delete goes
        // straight to the presenter with the row position and no confirmation.
        adapter.setOnRegionChangerClickListener(new RegionChangeAdapter.OnRegionChangerClickListener() {
            @Override
            public void onRegionChange(District district) {
                showRegionChangeDialog(district);
            }

            @Override public void onRegionDelete(District district, int position) {
                ChangeRegionActivity.this.getPresenter().deleteRegion(district.getId(), position);
            }
        });
    }

    private void showRegionChangeDialog(final District district) {
        new AlertDialog.Builder(this).setTitle("是否切换至该小区?").setMessage(district.getName()).setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                //切换小区
                gotoTabMainActivity(district);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Opens the home tab, then posts the district event before the region id event on the default
     * bus.
     */
    private void gotoTabMainActivity(District district) {
        Logger.d(TAG, district.toString());
        TabMainActivity.startHomeTab(this);
        EventBus.getDefault().post(new RegionChangeToFixedRegion(district));
        EventBus.getDefault().post(new RegionIdChangeEvent(district.getRegionId()));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_region_change, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_region_add) {
            SelectRegionActivity.startActionForResult(this, REQUEST_CODE_SELECT_REGION);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the adapter's data as a whole and redraws every row; adapter is set in onCreate, so
     * this must not run before it.
     */
    public void setRegionListData(List<District> objs) {
        adapter.setDatas(objs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the row from the adapter's own list, saves the shortened list to UserCache and then
     * resets the data. For example, with three regions and position 1, two regions are saved. A
     * position outside the list makes List.remove throw. The null check skips calls made before
     * initRecyclerView.
     */
    public void updateRegionData(int position) {
        if (adapter != null) {
            adapter.getRealDatas().remove(position);
            adapter.notifyItemRemoved(position);
            List<District> districts = adapter.getRealDatas();
            UserCache.getInstance().saveServerRegions(districts);
            // The full refresh after notifyItemRemoved redraws all rows, so positions of the
            // remaining rows stay in step.
            adapter.setDatas(districts);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.rl_search_cont) public void searchRegion(View view) {
        startActivityForResult(new Intent(this, SelectRegionActivity.class), REQUEST_CODE_SELECT_REGION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult--requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // resultCode is not checked, so only a null Intent is ignored.
        if (requestCode == REQUEST_CODE_SELECT_REGION && data != null) {//切换到指定区域
            // A missing extra gives null and leads to the toast; a value of another type would
            // fail the cast.
            District intentDistrict = (District) data.getSerializableExtra("result_district");
            if (intentDistrict != null) {//从选择区域页面返回
                //切换至该小区
                gotoTabMainActivity(intentDistrict);
            } else {
                Toast.toastCenter("选择的地址无效,请重新选择需要切换的地址");
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The view fields are cleared before the presenter is destroyed.
        ButterKnife.unbind(this);
        getPresenter().destroy();
    }
}
