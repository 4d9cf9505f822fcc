/*
 * Form for creating a new delivery address or editing an existing one passed in as "params1". On
 * open, it fills the fields either from the cache (new) or from the address (edit), then loads the
 * building list for addressNaviId. The content is shown once that list arrives, and the screen
 * closes if the list is empty or the request fails. The building picker writes the chosen
 * building's ids into mAddress. The save menu item validates the form, copies location data from
 * UserCache and submits it. A successful submit returns RESULT_OK with the saved address, which
 * the management screen uses to reload its list.
 */
package com.vellanor.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.address.BuildingInfo;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.widget.BuildingPickerDialog;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import java.util.List;

public class AddressAddAndEditActivity extends BaseActivity {

    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.et_user_name)
    EditText mEtUserName;
    @Bind(R.id.rg_gender)
    RadioGroup mRgGender;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.tv_city)
    TextView mTvCity;
    @Bind(R.id.tv_region_name)
    TextView mTvRegionName;
    @Bind(R.id.tv_build)
    TextView mTvBuild;
    @Bind(R.id.et_house_number)
    EditText mEtHouseNumber;
    private Address mAddress;
    /**
     * Guards against double submission: set false just before the request and back to true in both
     * the success and error callbacks.
     */
    private boolean canSaveTag = true;
    /**
     * Null until requestBuildingInfo succeeds, and never empty after that, because an empty answer
     * closes the screen.
     */
    private List<BuildingInfo> mBuidlingList;
    /**
     * Community or navigation id used to request the building list. It comes from the cache for a
     * new address and from the address itself when editing.
     */
    private int addressNaviId;


    public static void startAction(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddressAddAndEditActivity.class), 0);
    }

    /**
     * The address travels under "params1", which initData reads back. Request code 0 is used in
     * both overloads.
     */
    public static void startAction(Activity activity, Address address) {
        Intent intent = new Intent(activity, AddressAddAndEditActivity.class);
        intent.putExtra("params1", address);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address_addedit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // While a save is in flight, the menu tap is consumed but does nothing.
                if (canSaveTag)
                    saveAddress();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_addedit);
        ButterKnife.bind(this);
        setToolbarTitle("新增地址");
        initData();
    }

    private void initData() {
        // A missing extra yields null, which selects the create branch.
        mAddress = (Address) getIntent().getSerializableExtra("params1");
        if (mAddress == null) {
            setToolbarTitle("新增地址");
            mAddress = new Address();
            // Throws NumberFormatException if the cached community id is not an integer string.
            addressNaviId = Integer.parseInt(UserCache.getInstance().getCommunityId());
            mTvCity.setText(UserCache.getInstance().getProvince() + UserCache.getInstance().getCity());
            mTvRegionName.setText(UserCache.getInstance().getDefaultStreet());
        } else {
            setToolbarTitle("编辑地址");
            Logger.d(TAG, mAddress.toString());
            mEtUserName.setText(mAddress.getContact());
            // Gender 0 checks the man button; any other value checks woman.
            if (mAddress.getGender() == 0) {
                mRgGender.check(R.id.rb_man);
            } else {
                mRgGender.check(R.id.rb_woman);
            }
            addressNaviId = mAddress.getAddressNaviId();
            mEtPhone.setText(mAddress.getPhone());
            mTvBuild.setText(mAddress.getBuilding());
            mEtHouseNumber.setText(mAddress.getRoom1());
            mTvCity.setText(mAddress.getCity1());
            mTvRegionName.setText(mAddress.getVillage());
        }
        // Runs for both branches, using the addressNaviId chosen above.
        requestBuildingInfo();
    }

    private void requestBuildingInfo() {
        ReqOperater.instance().loadBuildingList(new ReqDataCallBack<BaseResult<List<BuildingInfo>>>() {
            @Override
            public void onNext(BaseResult<List<BuildingInfo>> res) {
                super.onNext(res);
                // Needs success, non-null data and at least one building. For example, a
                // successful reply with an empty list still shows the message and closes the
                // screen.
                if (res.isSuccess() && res.getData() != null && res.getData().size() > 0) {
                    mBuidlingList = res.getData();
                } else {
                    Toast.toastCenter(res.getMsg());
                    finish();
                }
                // The form is shown in both branches, even just after finish has been requested.
                mLlContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable th) {
                showNetworkErrView();
                super.onError(th);
            }
        }, addressNaviId + "");
    }

    @OnClick(R.id.tv_build)
    public void selectBuildingInfo(View view) {
        // Relies on requestBuildingInfo having filled mBuidlingList. The names array has the same
        // order as the list, so a picked index maps straight back to a BuildingInfo.
        String[] items = new String[mBuidlingList.size()];
        int currentIndex = 0;
        for (int i = 0; i < mBuidlingList.size(); i++) {
            items[i] = mBuidlingList.get(i).getName();
            // Preselects the building whose id matches the address's building id, skipping id 0,
            // and otherwise defaults to index 0. For example, id 7 at index 2 opens the picker on
            // row 2.
            if (mAddress != null && mAddress.getAddressBuildingId() != 0 && mAddress.getAddressBuildingId() == mBuidlingList.get(i).getId()) {
                currentIndex = i;
            }
        }
        BuildingPickerDialog dialog = new BuildingPickerDialog(this);
        dialog.showBottomSelectWindow(this, items, currentIndex);
        dialog.setOnBuildingSelectedListener(new BuildingPickerDialog.OnBuildingSelectedListener() {
            @Override
            public void getBuildingInfo(int currentIndex) {
                BuildingInfo bi = mBuidlingList.get(currentIndex);
                // Stores both ids on mAddress here, while the building name is only shown on
                // screen and copied in saveAddress.
                mAddress.setAddressNaviId(bi.getAddressNaviId());
                mAddress.setAddressBuildingId(bi.getId());
                mTvBuild.setText(bi.getName());
            }
        });
    }

    /**
     * 保存操作
     */
    private void saveAddress() {
        String userName = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.toastShort("请输入收货人姓名");
            return;
        }
        // Any state other than the man button being checked, including nothing checked, saves
        // gender 1.
        if (mRgGender.getCheckedRadioButtonId() == R.id.rb_man) {
            mAddress.setGender(0);
        } else {
            mAddress.setGender(1);
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.toastShort("请输入您的联系电话");
            return;
        }
        // Accepts exactly 11 digits. For example, "1380013800" (10 characters) or "13800 13800" is
        // rejected.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            Toast.toastShort("手机号格式不正确");
            return;
        }
        String buidling = mTvBuild.getText().toString().trim();
        if (TextUtils.isEmpty(buidling)) {
            Toast.toastShort("请选择您的楼栋单元信息");
            return;
        }
        String roomNums = mEtHouseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(roomNums)) {
            Toast.toastShort("请输入您的门牌号");
            return;
        }
        mAddress.setBuilding(buidling);
        mAddress.setContact(userName);
        // Latitude, longitude and region id always come from UserCache, overwriting any values the
        // edited address carried. A non-numeric cached value throws here, before canSaveTag is
        // cleared.
        mAddress.setLatitude(Double.parseDouble(UserCache.getInstance().getLatitude()));
        mAddress.setLongitude(Double.parseDouble(UserCache.getInstance().getLongitude()));
        mAddress.setPhone(phone);
        mAddress.setRegionId(Integer.parseInt(UserCache.getInstance().getRegionId()));
        mAddress.setRoom1(roomNums);
        mAddress.setVillage(mTvRegionName.getText().toString().trim());
        // Set only after every check has passed, so a failed check leaves saving available.
        canSaveTag = false;
        saveRequest(mAddress);
    }

    private void saveRequest(final Address address) {
        ReqOperater.instance().submitAddr(new ReqDataCallBack<BaseResult<Address>>() {
            @Override
            public void onNext(BaseResult<Address> res) {
                super.onNext(res);
                // Reset before checking the outcome, so after a server-side failure the user can
                // retry.
                canSaveTag = true;
                if (!res.isSuccess()) {
                    Toast.toastShort(TextUtils.isEmpty(res.getMsg()) ? "保存地址失败" : res.getMsg());
                } else {
                    Toast.toastShort("保存地址成功");
                    // Returns the server's copy of the address, not the local mAddress, under the
                    // key the management screen uses.
                    setResult(RESULT_OK, new Intent().putExtra(AddrManagementActivity.RESULT_ADDRESS, res.getData()));
                    finish();
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                canSaveTag = true;
                Toast.toastShort("保存地址失败");
            }
        }, address);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


}
