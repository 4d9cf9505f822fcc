/*
 * Activity for choosing a city. onCreate copies and reads the local city database, then asks the
 * presenter for hot cities. showHotCitys builds the CityListAdapter from both lists and starts
 * location, and hasBDLocation passes the location result into the adapter's locate row. The side
 * letter bar scrolls the list to the first city of each letter. A chosen city is returned to the
 * caller through back().
 */
package com.vellanor.ui.address.cityselect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SelectCityPresenter.class)
public class SelectCityActivity extends BaseActivity<SelectCityPresenter> {

    /**
     * Result code passed to setResult when a city is chosen.
     */
    public static final int SELECT_CITY = 8;

    @Bind(R.id.lv_all_city)
    ListView mCityListView;
    @Bind(R.id.side_letter_bar)
    SideLetterBar mLetterBar;

    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.tv_letter_overlay)
    TextView overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        setToolbarTitle("城市选择");
        initData();
        initView();
    }

    /**
     * copyDBFile runs before getAllCities, and the loading view is shown before either call.
     */
    private void initData() {
        showLoadingView();
        DBManager manager = new DBManager(this);
        manager.copyDBFile();
        mAllCities = manager.getAllCities();
        getPresenter().getHotCitys();
    }

    private void initView() {
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Letters pressed before showHotCitys has built the adapter are ignored.
                if (mCityAdapter == null) return;
                int position = mCityAdapter.getLetterPosition(letter);
                // The position can be -1 when no city starts with the letter.
                mCityListView.setSelection(position);
            }
        });
    }

    /**
     * Returns the chosen name under the extra key "name" with SELECT_CITY, then closes the
     * activity.
     */
    private void back(String city) {
        Intent intent = new Intent();
        intent.putExtra("name", city);
        setResult(SELECT_CITY, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Views are unbound before the presenter is destroyed.
        getPresenter().destroy();
        if (mCityAdapter != null) {
            mCityAdapter = null;
        }
    }

    /**
     * Uses mCityAdapter, so showHotCitys must already have run. A result with no city marks the
     * locate row as FAILED, which makes a tap retry.
     */
    public void hasBDLocation(BDLocation bdLocation) {
        //接收定位信息
        if (bdLocation != null && bdLocation.getCity() != null) {
            String city = bdLocation.getCity();
            bdLocation.getDistrict();

            if (city.contains("市"))
                city = city.substring(0, city.length() - 1);
            //定位到当前城市
            mCityAdapter.updateLocateState(LocateState.SUCCESS, city);

        } else {
            mCityAdapter.updateLocateState(LocateState.FAILED, "定位失败");
        }
    }

    //更新网络热门城市数据
    public void showHotCitys(List<City> hotCitys) {
        // Tells the side bar whether hot cities exist.
        mLetterBar.setHotCityData(hotCitys != null && hotCitys.size() > 0);
        //网络搜索完成，可以开启定位
        getPresenter().startLocal(this);
        // Each call builds a new adapter from mAllCities, and the adapter adds its two placeholder
        // rows to that same list.
        mCityAdapter = new CityListAdapter(this, mAllCities, hotCitys);
        mCityListView.setAdapter(mCityAdapter);
        //城市被点击后事件
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String city) {
                back(city);
            }

            @Override
            public void onLocateClick() {
                Log.e("onLocateClick", "重新定位...");
                // Setting LOCATING makes taps on the locate row do nothing until a new result
                // arrives.
                mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                getPresenter().startLocal(SelectCityActivity.this);
            }
        });
    }

    /**
     * On a network error only the letter bar is hidden.
     */
    public void onNetError() {
        mLetterBar.setVisibility(View.GONE);
    }
}
