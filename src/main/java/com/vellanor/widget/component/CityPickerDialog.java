/*
 * Shows a bottom dialog with linked wheels for choosing a province, a city and, optionally, a
 * district, using data parsed from a bundled XML asset. showBottomSelectWindow drives the setup:
 * it records whether districts are shown, inflates the layout, binds the three wheels, registers
 * this view as their change listener, parses and fills the data, then shows the dialog and wires
 * its confirm and cancel buttons. Wheel changes go through onChanged, which rebuilds the lower
 * wheels so they always hold the children of the current upper selection. The province, city and
 * district string arrays shared by these steps are what the confirm handler reads to report the
 * chosen names.
 */
package com.vellanor.widget.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.other.CityModel;
import com.vellanor.bean.other.DistrictModel;
import com.vellanor.bean.other.ProvinceModel;
import com.vellanor.thirdframework.baidumap.SelectDialog;
import com.vellanor.util.ShowAnimationDialogUtil;
import com.vellanor.util.XmlParserHandler;
import com.vellanor.widget.wheelview.OnWheelChangedListener;
import com.vellanor.widget.wheelview.WheelView;
import com.vellanor.widget.wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 城市选择组件
 */

public class CityPickerDialog extends View implements OnWheelChangedListener {

    /**
     * Dialog returned by ShowAnimationDialogUtil; both the confirm and the cancel handler close
     * it.
     */
    private SelectDialog pd;
    protected String[] mProvinceDatas;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;

    /**
     * Parsed tree of provinces, each holding its cities and their districts; every wheel label is
     * looked up in it by wheel index.
     */
    private List<ProvinceModel> provinceList;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * Labels currently shown on each wheel, kept in step with that wheel's adapter so a wheel's
     * current item indexes straight into the matching array.
     */
    private String[] provinces;
    private String[] cities;
    private String[] districts;

    /**
     * Set at the start of each showBottomSelectWindow call, before views and data are built,
     * because both setUpViews and updateDistricts read it.
     */
    private boolean isShowDistrict;
    private String fromId;

    private OnCityInfoListener onCityInfoListener;

    public CityPickerDialog(Context context) {
        super(context);
    }

    public CityPickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityPickerDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解析省市数据
     */
    protected void parseXmlData() {
        AssetManager asset = getContext().getAssets();
        try {
            // The whole asset goes through the SAX handler; any failure is printed and swallowed,
            // leaving provinceList as it was, which is null before the first successful parse.
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void setOnCityInfoListener(OnCityInfoListener onCityInfoListener) {
        this.onCityInfoListener = onCityInfoListener;
    }

    /**
     * 添加监听
     */
    private void setUpListener() {
        // 添加省份和城市的联动
        mViewProvince.addChangingListener(this);
        // Only the province and city wheels get the listener, because a district change has no
        // lower wheel to refresh.
        mViewCity.addChangingListener(this);
    }

    /**
     * 设置初始数据
     */
    private void setUpData() {
        // Order matters: each update reads the current item of the wheel above it, which the
        // previous update has just reset to 0.
        parseXmlData();
        updateProvinces();
        updateCities();
        updateDistricts();
    }

    private void updateProvinces() {
        provinces = getProvinceArr();
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), provinces);
        mViewProvince.setViewAdapter(adapter);
        mViewProvince.setVisibleItems(7);
        // Starting at the first province means updateCities then loads that province's cities.
        mViewProvince.setCurrentItem(0);
    }

    private String[] getProvinceArr(){
        String[] provinces = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            provinces[i] = provinceList.get(i).getName();
        }
        return provinces;
    }

    /**
     * 根据省份改变城市
     */
    private void updateCities() {
        // For example, with province 2 selected the wheel gets the names of provinceList.get(2)'s
        // city list and returns to its first entry.
        cities = getCityArr(mViewProvince.getCurrentItem());
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities);
        mViewCity.setViewAdapter(adapter);
        mViewCity.setVisibleItems(7);
        mViewCity.setCurrentItem(0);
    }

    private String[] getCityArr(int provinceIndex) {
        List<CityModel> cityList = provinceList.get(provinceIndex).getCityList();
        String[] cities =new String[cityList.size()];
        for (int m = 0; m < cityList.size(); m++) {
            cities[m] = cityList.get(m).getName();
        }
        return cities;
    }


    /**
     * 根据城市改变区县
     */
    private void updateDistricts() {
        // When districts are hidden, the districts array is cleared to null, and confirm then
        // reports "" for the district.
        if (!isShowDistrict) {
            districts = null;
            return;
        }
        // Reads both current indexes, so it must run after updateCities has reset the city wheel.
        districts = getDistrictArr(mViewProvince.getCurrentItem(), mViewCity.getCurrentItem());
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), districts);
        mViewDistrict.setViewAdapter(adapter);
        mViewDistrict.setVisibleItems(7);
        mViewDistrict.setCurrentItem(0);
    }

    private String[] getDistrictArr(int provinceIndex, int cityIndex){
        CityModel city = provinceList.get(provinceIndex).getCityList().get(cityIndex);
        List<DistrictModel> districtList = city.getDistrictList();
        String[] districts = new String[districtList.size()];
        for (int m = 0; m < districtList.size(); m++) {
            districts[m]= districtList.get(m).name;
        }
        return districts;
    }

    private void setUpViews(View contentView) {
        mViewProvince = (WheelView) contentView.findViewById(R.id.id_province);
        mViewCity = (WheelView) contentView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) contentView.findViewById(R.id.id_district);
        // GONE rather than INVISIBLE, so a hidden district wheel takes no space in the row.
        mViewDistrict.setVisibility(isShowDistrict ? VISIBLE : GONE);
    }

    public void showBottomSelectWindow(Activity activity, boolean isShowDistrict){
        this.isShowDistrict = isShowDistrict;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_city, null);
        setUpViews(view);
        setUpListener();
        setUpData();
        pd = ShowAnimationDialogUtil.showDialog(activity, view);
        // 设置监听
        ((TextView) pd.getView().findViewById(R.id.tv_take_confirm)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only closes the dialog.
                if(onCityInfoListener != null){
                    // Each name is the array entry at its wheel's current item, and a null or
                    // empty array gives "" instead of indexing.
                    String province = (provinces == null || provinces.length == 0) ? "" : provinces[mViewProvince.getCurrentItem()];
                    String city = (cities == null || cities.length == 0) ? "" : cities[mViewCity.getCurrentItem()];
                    String district = (districts == null || districts.length == 0) ? "" : districts[mViewDistrict.getCurrentItem()];
                    onCityInfoListener.getCityInfo(province,city, district);
                }
                pd.cancel();
            }
        });

        ((TextView) pd.getView().findViewById(R.id.tv_take_cancel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.cancel();
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change reloads the cities and then the districts of the first city; a city
        // change reloads only the districts.
        if (wheel == mViewProvince) {
            updateCities();
            updateDistricts();
        } else if (wheel == mViewCity) {
            updateDistricts();
        }
    }

    /**
     * Receives the chosen names on confirm; any level with no entries arrives as "".
     */
    public interface OnCityInfoListener{
        void getCityInfo(String province, String city, String district);
    }

}
