/*
 * Lets the user pick a community from server districts or from Baidu POI results, and returns the
 * choice to the caller. onCreate binds the views, builds both lists hidden and requests fine
 * location; on a grant, SelectRegionPresenter is asked to locate. Location and list results enter
 * this screen through the public methods hasBDLocation, showNearRegionsData, showPoiData and
 * showMorePoiData. Any pick, or the fallback for an unmatched search, becomes a District passed to
 * changeRegionForLBS, and gotoHomeActivity returns it and may store it in UserCache. The load-more
 * listeners share pageNo, poiPageNo, keywords, the coordinates and currState with these callbacks.
 */
package com.vellanor.ui.address;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.thirdframework.permission.PermissionHelper;
import com.vellanor.thirdframework.permission.annotation.PermissionNeverAskAgain;
import com.vellanor.thirdframework.permission.annotation.PermissionRefuse;
import com.vellanor.thirdframework.permission.annotation.PermissionSucceed;
import com.vellanor.ui.address.presenter.SelectRegionPresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(SelectRegionPresenter.class)
public class SelectRegionActivity extends BaseActivity<SelectRegionPresenter> {
    /**
     * Code 103 is the requestCode carried by the three permission-annotated methods, so those
     * values must stay equal. The other two codes are checked in onActivityResult.
     */
    private static final int REQUEST_BIADU_SEARCH = 102; // 百度搜索请求码, 切换地址
    private static final int REQUEST_LOCATION_SETTING = 101; // 定位显示设置
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 103;

    /**
     * These fields are filled by the generated view binder in onCreate and set to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.region_recyclerView)
    BaseRecyclerView mRvServerRegion;
    @Bind(R.id.addrs_poi_recyclerView)
    BaseRecyclerView mRvBaiduRegion;
    @Bind(R.id.et_search_region)
    EditText searchET;
    @Bind(R.id.ll_center_house)
    LinearLayout centerHouseCont;
    @Bind(R.id.tv_region)
    TextView currentRegion;
    @Bind(R.id.tv_tag)
    TextView mTag;
    @Bind(R.id.tv_go_center)
    TextView goCenter;
    @Bind(R.id.tv_city)
    TextView mTvCity;
    @Bind(R.id.ll_search_container)
    LinearLayout mLlSearchCont;

    /**
     * Holds District rows, including the marker row with id -10 that showNearRegionsData may
     * append.
     */
    private BaseRecyclerViewAdapter mServerRegionAdapter;
    private BaseRecyclerViewAdapter<PoiInfo> mBaiduRegionAdapter;
    /**
     * Both coordinates stay 0 until hasBDLocation sets them, so any search or load-more made
     * before a location arrives sends zeros.
     */
    private double latitude;
    private double longitude;
    private String keywords;//关键字
    private boolean isFromAddrEdit;//从地址编辑过来
    private boolean isFromShoppingCar;//从购物车结算过来
    private String city = "深圳"; //城市信息
    private String province; //省份信息
    /**
     * poiPageNo starts at 0 and is reset to 1 only in showNoRegionNear. The POI load-more
     * increments it before requesting, so after that reset the next page asked for is 2.
     */
    private int poiPageNo;
    /**
     * View type given to the marker row whose District id is -10.
     */
    private static final int TYPE_USER_ADDRESS = 200;
    private int pageNo = 1; // 初始页码为1
    /**
     * currState picks which request the server list's load-more repeats: nearby paging for
     * REGION_DEAL, keyword search for REGION_SEARCH. searchNearRegion sets REGION_SEARCH, and no
     * code in this class sets it back.
     */
    private enum RegionState {
        REGION_DEAL, //从地址选择，处理中
        REGION_SEARCH //从搜索，处理中
    }
    private RegionState currState = RegionState.REGION_DEAL;
    /**
     * True while the center-warehouse panel is shown. The back key and the toolbar home button
     * check it to close the panel instead of leaving the screen.
     */
    private boolean isCenterHouseActivity = false;

    /**
     * Starts the screen with no extras, so onCreate reads both isFromAddrEdit and
     * isFromShoppingCar as false.
     */
    public static void startActionForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectRegionActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        setToolbarTitle("选择小区");
        ButterKnife.bind(this);
        // Both flags default to false when the extra is absent. isFromShoppingCar hides the search
        // bar and is sent with every nearby-region request.
        isFromAddrEdit = getIntent().getBooleanExtra("isFromAddrEdit", false);
        isFromShoppingCar = getIntent().getBooleanExtra("isFromShoppingCar", false);
        initServerAddrsView();
        initBaiduAddrsPoiView();

        requestPermission();
        // Both lists are built hidden; each becomes visible only when its results arrive.
        mLlSearchCont.setVisibility(isFromShoppingCar ? View.GONE : View.VISIBLE);
    }

    /**
     *  6.x申请权限
     */
    private void requestPermission() {
        // The three annotated methods below carry this same request code.
        PermissionHelper.requestPermission(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_PERMISSION_LOCATION);
    }

    @PermissionSucceed(requestCode = REQUEST_CODE_PERMISSION_LOCATION)
    public void permissionSucceed() {
        openLocalFunction();
    }

    @PermissionRefuse(requestCode = REQUEST_CODE_PERMISSION_LOCATION)
    public void permissionRefuse() {
        Toast.toastCenter(getResources().getString(R.string.permission_location_refuse));
    }

    @PermissionNeverAskAgain(requestCode = REQUEST_CODE_PERMISSION_LOCATION)
    public void permissionNeverAskAgain() {
        Toast.toastCenter(getResources().getString(R.string.permission_location_refuse));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's answer to PermissionHelper, the same helper that made the request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Shows the loading view and then asks the presenter to locate. onActivityResult runs this
     * again for REQUEST_LOCATION_SETTING.
     */
    private void openLocalFunction() {
        Logger.d("openLocalFunction");
        showLoadingView();
        getPresenter().startLocal(this);
    }


    /**
     * 附件小区数据(后台数据)
     */
    private void initServerAddrsView() {
        // In the server district list, a District with id -10 is drawn from view_no_region as a
        // tappable prompt; every other row uses item_local_addr_list.
        mServerRegionAdapter = new BaseRecyclerViewAdapter<District>(SelectRegionActivity.this) {
            @Override
            public void onItemClickListener(View view, int position, District data) {
                // Replaces the district's city with the cached one, which hasBDLocation stores,
                // before asking the presenter to switch region.
                data.setCity(UserCache.getInstance().getCity());
                getPresenter().changeRegionForLBS(data);
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, District data) {
                holder.setVisibility(R.id.iv_map, View.GONE);
                holder.setText(R.id.titleTV, data.getName());
                holder.setText(R.id.addressDetilTV, data.getAddress());
            }

            @Override
            public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
                // The marker row skips bindData, so no name or address is read from its otherwise
                // empty District.
                if (getItemViewType(position) == TYPE_USER_ADDRESS) {
                    handlerNoAddress(holder);
                } else {
                    super.onBindViewHolder(holder, position);
                }
            }

            private void handlerNoAddress(BaseRecyclerViewHolder holder) {
                // Tapping the prompt offers to switch to a community named after the current
                // keywords.
                holder.setClickListener(R.id.ll_noaddr_cont, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 切换中间仓
                        showRegionChangeDialog(keywords);
                    }
                });
            }

            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_USER_ADDRESS) {
                    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_region, parent, false);
                    return new BaseRecyclerViewHolder(view);
                } else {
                    return super.onCreateViewHolder(parent, viewType);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Null items fall through to the base type. An id of -10 is the marker added in
                // showNearRegionsData.
                if (getRealDatas().get(position) != null && getRealDatas().get(position).getId() == -10) {
                    return TYPE_USER_ADDRESS;
                }
                return super.getItemViewType(position);
            }

            @Override
            public int inflaterItemLayout(int position) {
                return R.layout.item_local_addr_list;
            }
        };
        mRvServerRegion.setLayoutManager(new LinearLayoutManager(this));
        mRvServerRegion.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request, so the first load-more after a reset
                // asks for page 2. Because pageNo is then no longer 1, showNearRegionsData appends
                // that page instead of replacing the list.
                pageNo++;
                if (currState == RegionState.REGION_DEAL) {
                    getPresenter().getNearRegions(isFromShoppingCar, pageNo, latitude, longitude, false);
                } else {
                    getPresenter().searchNearRegion(keywords, latitude, longitude, pageNo);
                }
            }
        });
        mRvServerRegion.setVisibility(View.GONE);
        mRvServerRegion.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list)
                .showLastDivider().build());
    }

    /**
     * 切换小区
     *
     * @param regionName
     */
    private void showRegionChangeDialog(String regionName) {
        // Confirming runs the same path as the center-warehouse button; cancelling only dismisses
        // the dialog.
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否切换至 " + regionName + " 小区?")
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createCenterHouseDistrictAndGoHomeActivity();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 附近小区数据(百度)
     */
    private void initBaiduAddrsPoiView() {
        mBaiduRegionAdapter = new BaseRecyclerViewAdapter<PoiInfo>(this) {
            @Override
            public void onItemClickListener(View view, int position, PoiInfo data) {
                Logger.d(TAG, "onItemClickListener() PoiInfo=" + new Gson().toJson(data));
                if (data != null) {
                    // A POI with no coordinates cannot become a District, so its row is removed
                    // from the list at the tapped position and nothing else happens.
                    if (data.location == null) {
                        Toast.toastCenter("无效地址，该地址没有经纬度");
                        mBaiduRegionAdapter.getRealDatas().remove(position);
                        mBaiduRegionAdapter.notifyItemRemoved(position);
                        return;
                    }

                    // Builds a District from the POI using the cached city and region id 4, then
                    // switches region the same way a server item does.
                    District district = new District();
                    district.setAddress(data.address);
                    district.setCity(UserCache.getInstance().getCity());
                    district.setName(data.name);
                    district.setLatitude(data.location.latitude);
                    district.setLongitude(data.location.longitude);
                    district.setRegionId(4);
                    getPresenter().changeRegionForLBS(district);
                }
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, PoiInfo data) {
                holder.setText(R.id.titleTV, data.name);
                holder.setText(R.id.addressDetilTV, data.address);
            }

            @Override
            public int inflaterItemLayout(int position) {
                return R.layout.item_local_addr_list;
            }
        };
        mRvBaiduRegion.setLayoutManager(new LinearLayoutManager(this));
        mRvBaiduRegion.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.d(TAG, "addrsPoiRecyclerView onLoadMore() keywords = " + keywords + " city=" + city);
                // POI paging needs both keywords and city. keywords is set by a search or by
                // showNoRegionNear.
                if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(city)) {
                    return;
                }
                poiPageNo++;
                getPresenter().searchNearByRegion(city, keywords, latitude, longitude, poiPageNo);
            }
        });
        mRvBaiduRegion.setVisibility(View.GONE);
        mRvBaiduRegion.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list)
                .showLastDivider().build());
    }

    /**
     * 请求小区附近的地址列表
     *
     * @param location 定位信息
     */
    public void hasBDLocation(BDLocation location) {
        Logger.d(TAG, "hasBDLocation()");
        // A new location resets server paging to 1, so the result replaces the list rather than
        // appending to it.
        pageNo = 1;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // City and province also go into UserCache, where both list click handlers and the
        // center-warehouse District read the city back.
        city = location.getCity();
        province = location.getProvince();
        UserCache.getInstance().setProvince(province); // 保存省份
        mTvCity.setText(city); // 显示当前城市
        UserCache.getInstance().setCity(city);
        getPresenter().getNearRegions(isFromShoppingCar, pageNo, latitude, longitude, false);
    }

    /**
     * 显示小区相关的地址（附近/搜索）
     *
     * @param data
     */
    public void showNearRegionsData(GetListResult<District> data) {
        mRvServerRegion.setVisibility(View.VISIBLE);
        mRvBaiduRegion.setVisibility(View.GONE);
        List<District> datas = data.getData();
        // When a page with no next page arrives while keywords is non-empty, a marker District
        // with id -10 is appended to end the list with the switch prompt. For example, a search
        // returning two items and no next page shows three rows.
        if (!data.isHasNext() && !TextUtils.isEmpty(keywords)) { //如果后台没有需要的搜索结果
            District district = new District();
            district.setId(-10); // 标识无结果的提示项
            datas.add(district);
        }

        // Page 1 replaces the adapter contents. Later pages are appended through loadMoreData, and
        // the hasNext flag decides whether load-more stays active.
        if (pageNo == 1) {
            mServerRegionAdapter.setDatas(datas);
            mRvServerRegion.setAdapter(mServerRegionAdapter, data.isHasNext());
            return;
        }
        mRvServerRegion.loadMoreData(mServerRegionAdapter, data.isHasNext(), datas);
    }

    /**
     * 搜索的Poi数据
     *
     * @param poiData
     */
    public void showPoiData(GetListResult<PoiInfo> poiData) {
        // Swaps to the POI list and replaces its rows. showMorePoiData appends later pages
        // instead.
        mRvServerRegion.setVisibility(View.GONE);
        mRvBaiduRegion.setVisibility(View.VISIBLE);
        mBaiduRegionAdapter.setDatas(poiData.getData());
        mRvBaiduRegion.setAdapter(mBaiduRegionAdapter, poiData.isHasNext());
    }

    /**
     * 搜索的Poi更多数据
     *
     * @param poiData
     */
    public void showMorePoiData(GetListResult<PoiInfo> poiData) {
        mRvBaiduRegion.loadMoreData(mBaiduRegionAdapter, poiData.isHasNext(), poiData.getData());
    }

    public void showBaiduSearchEmptyView() {
        // Hides both lists and shows a tips view with a fixed message. showLocatedErrorView below
        // does the same with a prompt to search by name.
        mRvServerRegion.setVisibility(View.GONE);
        mRvBaiduRegion.setVisibility(View.GONE);
        showTipsView(R.mipmap.tips, getString(R.string.empty_search_address));
    }

    public void showLocatedErrorView() {
        mRvServerRegion.setVisibility(View.GONE);
        mRvBaiduRegion.setVisibility(View.GONE);
        showTipsView(R.mipmap.tips, "请输入小区名或大厦名进行搜索");
    }

    public void showNoSearchNearRegion() {
        // Opens the center-warehouse panel titled with the current keywords.
        showCenterWareHouse(keywords);
    }

    /**
     * 显示中间仓订单页面
     */
    private void showCenterWareHouse(String regionName) {
        // The flag lets back and home close this panel. While it is open, the POI list and search
        // bar stay hidden.
        isCenterHouseActivity = true;
        centerHouseCont.setVisibility(View.VISIBLE);
        mRvBaiduRegion.setVisibility(View.GONE);
        mLlSearchCont.setVisibility(View.GONE);
        currentRegion.setText("感谢您选择小区\n" + regionName);
        Html.fromHtml("小区需预约满<font color='#ff6000'>" + 300 + "</font>人后立即开通配送服务哦");
        mTag.setText("暂未开通预购服务,快邀请邻居来开通吧!");
        // Same action as confirming the switch dialog.
        goCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCenterHouseDistrictAndGoHomeActivity();
            }
        });
    }

    /**
     * 创建中间仓数据，并返回HOME页面
     */
    private void createCenterHouseDistrictAndGoHomeActivity() {
        // Builds a District from the keywords alone, with no coordinates. Name, region name and
        // address all equal keywords; region id is 4, navi id is 0, and the province comes from
        // the last location. changeRegionForLBS then handles it like any picked district.
        District district = new District();
        district.setCity(UserCache.getInstance().getCity());
        district.setName(keywords); // 小区名字
        district.setRegionName(keywords);
        district.setLatitude(0); // 非定位，只能默认全零了
        district.setLongitude(0); // 非定位，只能默认全零了
        district.setAddress(keywords);
        district.setRegionId(4);
        district.setAddressNaviId(0);
        district.setProvince(province);
        getPresenter().changeRegionForLBS(district); // 逻辑和普通LBS一样
    }

    /**
     * 跳转到Home页面
     *
     * @param regionId
     * @param district 选中的小区
     */
    public void gotoHomeActivity(int regionId, District district) {
        Intent intent = new Intent(); //Itent就是我们要发送的内容
        intent.putExtra("result_district", district); //放置你的返回值
        // When opened from address editing, the choice is only returned to the caller. Otherwise
        // it becomes the default street and village in UserCache, and the cached region id is
        // replaced.
        if (!isFromAddrEdit) {
            UserCache.getInstance().setDefaultStreet(district.getName()); // 设置系统默认地址（小区名字）
            UserCache.getInstance().setDefaultVillage(district); // 保存为默认小区对象
            // The event is posted only when the cached region id string differs from regionId,
            // e.g. a cached "3" and a regionId of 4 posts one. The event carries
            // district.getRegionId().
            if (!UserCache.getInstance().getRegionId().equals("" + regionId)) {
                EventBus.getDefault().post(new RegionIdChangeEvent(district.getRegionId()));
            }
            UserCache.getInstance().setRegionId("" + regionId);
        }
        // RESULT_OK with result_district in the intent lets the caller read the chosen District.
        setResult(RESULT_OK, intent); //RESULT_OK是返回状态码
        //关闭Activity
        finish();
    }

    public void showNoRegionNear() {
        // Falls back to a POI search with a fixed keyword in the last located city, restarting
        // both page counters at 1.
        pageNo = 1;
        poiPageNo = 1;
        keywords = "小区";
        getPresenter().searchNearByRegion(city, keywords, latitude, longitude, poiPageNo);
    }

    /**
     * 搜索小区
     */
    private void searchNearRegion() {
        // Switches load-more to keyword search and resets to page 1 so the result replaces the
        // list. The list stays hidden until results arrive.
        currState = RegionState.REGION_SEARCH;
        pageNo = 1; // 重置页码
        showLoadingView();
        mRvServerRegion.setVisibility(View.GONE);
        getPresenter().searchNearRegion(keywords, latitude, longitude, pageNo);
    }

    @OnTextChanged(R.id.et_search_region)
    public void searchET() {

    }

    @OnClick({R.id.tips_btn, R.id.tv_search})
    public void activityClick(View view) {
        // Only tv_search acts; a tips_btn click also lands here but matches no branch.
        if (view.getId() == R.id.tv_search) {
            // keywords is reused by the load-more listeners, the no-result prompt and the
            // center-warehouse District.
            keywords = searchET.getText().toString();
            Logger.d(TAG, "searchET() keywords = " + keywords);
            if (TextUtils.isEmpty(keywords)) {
                Toast.toastCenter("请输入您需要搜索的地址!");
                return;
            }
            searchNearRegion();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult() resultCode=" + resultCode);
        // For REQUEST_BIADU_SEARCH, a returned intent is read as a chosen district and handled by
        // gotoHomeActivity; a null intent is ignored.
        if (requestCode == REQUEST_BIADU_SEARCH) {
            if (data != null) { // 选择了小区，跳转到Home界面
                District district = (District) data.getSerializableExtra("result_district");
                gotoHomeActivity(district.getRegionId(), district);
            }
        } else if (requestCode == REQUEST_LOCATION_SETTING) {
            openLocalFunction();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the center-warehouse panel the same way the back key
        // does. Otherwise the default handling applies.
        if (item.getItemId() == android.R.id.home && isCenterHouseActivity) {
            isCenterHouseActivity = false;
            centerHouseCont.setVisibility(View.GONE);
            mRvBaiduRegion.setVisibility(View.VISIBLE);
            mLlSearchCont.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is shown, the back key is consumed and restores the search view.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCenterHouseActivity) { // 中间仓订单页面点击了返回键
            isCenterHouseActivity = false;
            centerHouseCont.setVisibility(View.GONE);
            mRvBaiduRegion.setVisibility(View.VISIBLE);
            mLlSearchCont.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the view fields filled by the binder to null; the presenter is destroyed
        // after that.
        ButterKnife.unbind(this);
        getPresenter().destroy();
    }
}
