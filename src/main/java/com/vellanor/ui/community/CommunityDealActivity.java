/*
 * Screen that shows a community region page. onCreate binds the views, builds the adapter and asks
 * CommunityPresenter for data while a loading view shows. showData then tints the container, sets
 * the title, shows the list and fills the adapter. car_layout's on-screen bounds are kept in a
 * Rect shared with the adapter. A palette from the banner image tints the list background.
 */
package com.vellanor.ui.community;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.other.RegionPageData;
import com.vellanor.listener.ConvertImagePaletteListener;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.community.adapter.CommunityRecyclerViewAdapter;
import com.vellanor.ui.community.presenter.CommunityPresenter;
import com.vellanor.util.PaletteUtils;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CommunityPresenter.class)
public class CommunityDealActivity extends BaseActivity<CommunityPresenter> implements ConvertImagePaletteListener{

    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    @Bind(R.id.content_container)
    FrameLayout content_container;
    @Bind(R.id.car_layout)
    RelativeLayout car_layout;

    CommunityRecyclerViewAdapter communityRecyclerViewAdapter;

    /**
     * One instance is handed to the adapter and then rewritten in place by getGlobalVisibleRect,
     * so later readings use the same object.
     */
    private Rect rect = new Rect();


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once the window gains focus, after layout. car_layout is GONE until showData, so
        // earlier readings do not come from a visible view.
        car_layout.getGlobalVisibleRect(rect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        ButterKnife.bind(this);
        setToolbarTitle("社区头条");
        initFloatingActionButton(this);
        initView();
        initData();
        // Hidden until showData reveals it along with the list.
        car_layout.setVisibility(View.GONE);
    }

    private void initView() {

        // The adapter is created before any data and is only attached to the list in showData.
        communityRecyclerViewAdapter = new CommunityRecyclerViewAdapter(CommunityDealActivity.this, rect);

        car_layout.getGlobalVisibleRect(rect);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recycleview.setLayoutManager(linearLayoutManager);

    }

    private void initData() {
        recycleview.setVisibility(View.GONE);
        showLoadingView();
        getPresenter().getRegionData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    public void showData(RegionPageData data) {

        // back_color is read as hex without the '#'; "ff8800" becomes "#ff8800". Color.parseColor
        // throws IllegalArgumentException on malformed text.
        ll_container.setBackgroundColor(Color.parseColor("#"+data.getBack_color()));

        // The title set in onCreate stays when group_title is empty or null.
        if (!TextUtils.isEmpty(data.getGroup_title())) {
            setToolbarTitle(data.getGroup_title());
        }
        hideLoadingView();
        car_layout.setVisibility(View.VISIBLE);
        recycleview.setVisibility(View.VISIBLE);
        // Setting the adapter, then the data, then notifying means a repeated call re-binds the
        // same adapter with new data.
        recycleview.setAdapter(communityRecyclerViewAdapter);
        communityRecyclerViewAdapter.setDatas(data);
        communityRecyclerViewAdapter.notifyDataSetChanged();

        initFloatingActionButton(this);

        // Bounds are read again now that car_layout is VISIBLE.
        car_layout.getGlobalVisibleRect(rect);

        if (data != null && !TextUtils.isEmpty(data.getBanner())) {
            // This activity is the listener, so the palette comes back through getImagePalette.
            PaletteUtils.generatePaletteByUrl(data.getBanner(), this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating action button is set up again on every resume, as well as in onCreate and
        // showData.
        initFloatingActionButton(this);
    }

    public void showContentContainer(){
        content_container.setVisibility(View.VISIBLE);
    }

    public void hideContentContainer(){
        content_container.setVisibility(View.GONE);
    }
    @Override
    public void getImagePalette(Palette palette) {
        // A null palette or no light vibrant swatch leaves the list background unchanged.
        if (palette != null) {
            Palette.Swatch vibrant =  palette.getLightVibrantSwatch();
            if (vibrant != null) {
                recycleview.setBackgroundColor(vibrant.getRgb());
            }
        }
    }
}
