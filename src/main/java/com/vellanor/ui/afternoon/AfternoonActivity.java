/*
 * Afternoon-tea landing screen with a banner on top and a list of promotion images below. onCreate
 * builds the views and then asks the presenter to load. The loading view stays up until the public
 * showContentView receives the ad groups and fills both areas. Banner taps arrive through
 * onListener and row taps through onItemClick. Both open their target through
 * Util.gotoNextActivityByUrl.
 */
package com.vellanor.ui.afternoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellanor.R;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.ui.afternoon.adapter.AfternoonAdapter;
import com.vellanor.ui.afternoon.presenter.AfternoonPresenter;
import com.vellanor.ui.afternoon.widget.AddBannerView;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * 下午茶
 */
@RequiresPresenter(AfternoonPresenter.class)
public class AfternoonActivity extends BaseActivity<AfternoonPresenter> implements ListView.OnItemClickListener, AddBannerView.BannerListener {

    private AddBannerView mAddBannerView;
    private ListView mListView;
    private AfternoonAdapter mAfternoonAdapter;

    public static void startAfternoonActivity(Context context) {
        Intent intent = new Intent(context, AfternoonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afternoon_tea);
        // Views, adapter and listeners are set up before the load starts, so incoming data always
        // has an adapter to fill.
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        getPresenter().loadAfternoonData();
    }

    private void initView() {
        mAddBannerView = (AddBannerView) findViewById(R.id.addBannerView);
        mListView = (ListView) findViewById(R.id.listView);
        mAfternoonAdapter = new AfternoonAdapter(this);
        mListView.setAdapter(mAfternoonAdapter);
        setToolbarTitle("下午茶");
        mAddBannerView.setBannerListener(this);
        mListView.setOnItemClickListener(this);
    }

    public void showContentView(Map<String, AdGroup> map) {
        hideLoadingView();
        mAddBannerView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        // The map is keyed by ad-group name: the top group feeds the banner and the activities
        // group feeds the list.
        mAddBannerView.setListView(map.get("adgroup_highteahome_top").getAdvertisementMap());
        Map<String, Advertisement> advertisementMap = map.get("adgroup_highteahome_activities").getAdvertisementMap();
        if (advertisementMap != null && advertisementMap.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            // Row order follows the iteration order of the map's values.
            Collection<Advertisement> values = advertisementMap.values();
            List<Advertisement> advertisements = new ArrayList<>();
            advertisements.addAll(values);
            // Clearing first makes a second load replace the rows instead of appending to them.
            mAfternoonAdapter.clear();
            mAfternoonAdapter.addAll(advertisements);
            mAfternoonAdapter.notifyDataSetChanged();
        } else {
            // A missing or empty activities group hides only the list, and the banner stays
            // visible.
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListener(String url) {
        Util.gotoNextActivityByUrl(this, url);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Each row's advertisement URL decides the destination, the same way a banner tap does.
        Advertisement item = (Advertisement) mAfternoonAdapter.getItem(position);
        if (item != null) {
            Util.gotoNextActivityByUrl(this, item.getUrl());
        }
    }
}
