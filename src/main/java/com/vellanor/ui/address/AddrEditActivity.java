/*
 * Lets the user create or edit one delivery address and then save or delete it on the server.
 * onCreate reads the origin flags, and initData fills an Address either from the "address" intent
 * extra (edit mode) or from UserCache defaults (add mode). The form is then populated from it. The
 * pickup-place field is chosen in one of two ways: through SelectRegionActivity, whose District
 * result arrives in onActivityResult, or, when the cached region id is "4", through
 * CityPickerDialog. Saving validates the form, writes the fields into addr, and submits it through
 * ReqOperater. A successful save or delete returns RESULT_OK and finishes the activity.
 */
package com.vellanor.ui.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.component.CityPickerDialog;

public class AddrEditActivity extends BaseActivity implements TextWatcher {
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.deleteBtn)
    TextView deleteBtn;
    @Bind(R.id.tv_take_name)
    TextView tv_take_name;
    @Bind(R.id.userEdit)
    TextView userName;//联系人

    @Bind(R.id.et_take_house_number)
    TextView take_house_number;
    @Bind(R.id.phoneEdit)
    TextView phoneNum;
    @Bind(R.id.btn_add_address)
    Button addAddrBtn;
    @Bind(R.id.gender)
    RadioGroup gender;

    /**
     * The address being edited, created or loaded in initData and changed by setAddr and the save
     * path. Its id tells an existing address (greater than 0) from a new one (0).
     */
    private Address addr;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_addr);
        ButterKnife.bind(this);
        setToolbarTitle("编辑收货地址");
        // Read before initData runs, because initData decides which pickup name to show based on
        // isFromShoppingCar.
        isFromShoppingCar = getIntent().getBooleanExtra("isFromShoppingCar", false);
        isFromGroup = getIntent().getBooleanExtra("isFromGroup", false);
        Logger.d(TAG, "isFromShoppingCar=" + isFromShoppingCar);
        // Both fields share this activity as their watcher, so typing in either one re-evaluates
        // whether the save button is enabled.
        userName.addTextChangedListener(this);
        take_house_number.addTextChangedListener(this);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initData() {
        // A missing extra means add mode.
        addr = (Address) getIntent().getSerializableExtra("address");
        boolean addMode = (addr == null);
        if (addMode) {
            setToolbarTitle("添加收货地址");
            addr = new Address();
            if(TextUtils.isDigitsOnly(UserCache.getInstance().getUserName())){
                addr.setPhone(UserCache.getInstance().getUserName());

            }
            deleteBtn.setVisibility(View.GONE);
            // The cached region id and coordinates must be numeric strings, because
            // Integer.parseInt and Double.parseDouble throw otherwise and onCreate fails.
            addr.setRegionId(Integer.parseInt(UserCache.getInstance().getRegionId()));
            addr.setAddress1(UserCache.getInstance().getDefaultStreet());
            addr.setVillage(UserCache.getInstance().getDefaultStreet());
            addr.setLatitude(Double.parseDouble(UserCache.getInstance().getLatitude()));
            addr.setLongitude(Double.parseDouble(UserCache.getInstance().getLongitude()));
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            // Edit mode enables saving at once because the fields arrive prefilled. In add mode
            // the button state is left to afterTextChanged.
            addAddrBtn.setEnabled(true);
        }
        // Gender 0 selects the man button, and any other value selects woman. The save path writes
        // back the same mapping.
        if (addr.getGender() == 0) {
            gender.check(R.id.man);
        } else {
            gender.check(R.id.woman);
        }
        // For a validated contact, the name is shown with a grey HTML suffix and made
        // non-focusable, and every gender radio button is disabled, so neither can be changed.
        if (addr.isValidate()) {
            userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            Spanned sp = Html.fromHtml(addr.getSingleContact() + "<font color='#cccccc'>(已实名认证不可修改)</font>");
            userName.setText(sp);
            userName.setFocusable(false);
            for (int i = 0; i < gender.getChildCount(); i++) {
                gender.getChildAt(i).setEnabled(false);
            }
        } else {
            userName.setText(addr.getSingleContact());
        }
        phoneNum.setText(addr.getPhone());

        // The address's own village is kept only when it is non-empty and the user did not come
        // from the shopping cart. Otherwise the cached default street replaces both the shown text
        // and addr's village, and the cached region id replaces addr's region id.
        if (!isFromShoppingCar && (!TextUtils.isEmpty(addr.getVillage()))) {
            tv_take_name.setText(TextUtils.isEmpty(addr.getVillage()) ? UserCache.getInstance().getDefaultStreet() : addr.getVillage());
        } else {
            tv_take_name.setText(UserCache.getInstance().getDefaultStreet());
            addr.setVillage(UserCache.getInstance().getDefaultStreet());
            addr.setRegionId(Integer.valueOf(UserCache.getInstance().getRegionId()));
        }

       // For region "4", an unsaved address (id 0) starts with a blank pickup field, so the user
       // must choose one in CityPickerDialog.
       if (UserCache.getInstance().getRegionId().equals("4")&&addr.getId()==0){
           tv_take_name.setText("");
       }
        take_house_number.setText(addr.getRoom1());
    }

    /**
     * A null district leaves addr unchanged. Otherwise region, address, village name and
     * coordinates are all replaced together.
     */
    private void setAddr(District dis) {
        if (dis != null) {
            addr.setRegionId(dis.getRegionId());
            addr.setAddress1(dis.getAddress());
            //自提点名称
            addr.setVillage(dis.getName());
            addr.setLatitude(dis.getLatitude());
            addr.setLongitude(dis.getLongitude());
        }

    }


    /**
     * @return 是否有效的手机
     */
    private boolean verifyPhoneNumber(CharSequence pn) {
        if (TextUtils.isEmpty(pn)) {
            Toast.toastShort("请输入收货人电话");
            return false;
        }

        // Accepts exactly 8 or 11 digits. For example, "12345678" passes, while "1234567" and
        // "1234-5678" show the format toast.
        if ((pn.length() == 11 || pn.length() == 8) && TextUtils.isDigitsOnly(pn)) {
            return true;
        } else {
            Toast.toastShort("收货人电话格式不正确");
            return false;
        }
    }

    /**
     * 保存地址
     */
    private void toolbarSaveOnClick() {

        // Checks run in a fixed order: name, phone, pickup place, house number, then the lengths.
        // The first failure shows a toast and stops before addr is changed.
        String userName = this.userName.getText().toString();
        CharSequence phoneNr = phoneNum.getText();
        String tv_take_nameStr = tv_take_name.getText().toString();
        if ("4".equals(UserCache.getInstance().getRegionId())) {
            // In region "4", the picker string saved in mCertralHouseAddr is used instead of the
            // displayed text. If nothing has been picked it is null, and the empty check below
            // asks the user to choose an address.
            tv_take_nameStr = mCertralHouseAddr;
        }
        String house_num = take_house_number.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            Toast.toastShort("请输入收货人姓名");
            return;
        }
        if (!verifyPhoneNumber(phoneNr)) {
            return;
        }
        if (TextUtils.isEmpty(tv_take_nameStr)) {
            Toast.toastShort("请选择收货地址!");
            return;
        }
        if (TextUtils.isEmpty(house_num)) {
            Toast.toastShort("请输入门牌号!");
            return;
        }
        if (userName.length() > 50) {
            Toast.toastShort("收货人名字过长!");
            return;
        }
        if (house_num.length() > 50) {
            Toast.toastShort("详细地址过长!");
            return;
        }

        boolean isFormShoppingCar = isFromShoppingCar;
        // Gender is written into addr before the coordinate check. An abort there therefore still
        // leaves the new gender in addr.
        if (gender.getCheckedRadioButtonId() == R.id.man) {
            addr.setGender(0);
        } else {
            addr.setGender(1);
        }
        //拿不到经纬度从地图搜索
        if (!("4".equals(UserCache.getInstance().getRegionId()))) {
            // A latitude of 0 is treated as "no coordinates": outside region "4", the dialog is
            // shown and nothing is submitted.
            if (addr.getLatitude() == 0) {
                showAddressDialog();
                return;
            }
        }

        addr.setContact(userName);
        addr.setPhone(phoneNr.toString());
        addr.setRoom1(house_num);
        addr.setDefaultAddr(true);
        addr.setVillage(tv_take_nameStr);


        // Chosen now, while the id still tells whether this is an update or a new address.
        final String toast = addr.getId() > 0 ? "修改地址成功" : "新增地址成功";

        // Disabled until a callback arrives, so repeated taps cannot send duplicate submissions.
        // Both the success path and the error path re-enable it.
        addAddrBtn.setEnabled(false);
        ReqOperater.instance().submitAddr(new ReqDataCallBack<BaseResult<Address>>() {
            @Override
            public void onNext(BaseResult<Address> addrBaseResult) {
                super.onNext(addrBaseResult);
                if (addrBaseResult.isSuccess()) {
                    Toast.toastShort(toast);
                    // The caller receives the address returned by the server, not the local addr.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("address", addrBaseResult.getData()));
                    finish();
                } else {
                    Toast.toastShort(TextUtils.isEmpty(addrBaseResult.getMsg()) ? "保存地址失败" : addrBaseResult.getMsg());
                }
                addAddrBtn.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.toastShort("保存地址失败");
                addAddrBtn.setEnabled(true);
            }}, addr);
    }
    /**
     * Set only by the CityPickerDialog callback. It has the form "province-city-area-" with a
     * trailing dash, unlike the text that is displayed.
     */
    private String mCertralHouseAddr;//中央厨房地址；
    /**
     * @desc 未获取到经纬度时的弹窗
     */
    private void showAddressDialog(){
        // The positive button starts SelectRegionActivity with request code 0, the same way a tap
        // on the pickup field does, so its result also comes back through onActivityResult.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("未获取到有效经纬度,请手动搜索地址后进行添加!")
                .setNegativeButton("取消" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("获取" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AddrEditActivity.this , SelectRegionActivity.class);
                        intent.putExtra("isFromShoppingCar", isFromShoppingCar);
                        intent.putExtra("isFromAddrEdit", true);
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @OnClick(R.id.tv_take_name)
    public void takeNameeOnClick(TextView v){
        if ("4".equals(UserCache.getInstance().getRegionId())){
            //中央厨房的数据
            CityPickerDialog cityPickerDialog = new CityPickerDialog(this);
            cityPickerDialog.showBottomSelectWindow(this,true);
            cityPickerDialog.setOnCityInfoListener(new CityPickerDialog.OnCityInfoListener() {
                @Override
                public void getCityInfo(String provice, String city, String area) {
                    // For picks "A", "B" and "C", the field shows "A-B-C" and mCertralHouseAddr
                    // becomes "A-B-C-".
                    tv_take_name.setText(provice +"-"+city+"-"+area);
                    mCertralHouseAddr = provice +"-"+city+"-"+area+"-";
                }

            });
        }else {
            //非中央厨房的数据
            Intent intent = new Intent(this, SelectRegionActivity.class);
            intent.putExtra("isFromShoppingCar", isFromShoppingCar);
            intent.putExtra("isFromAddrEdit", true);
            startActivityForResult(intent, 0);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any OK result that carries a "result_district" updates
        // the shown name and then copies the district into addr through setAddr.
        if (resultCode == RESULT_OK && data.getSerializableExtra("result_district") != null) {

            District dis = (District) data.getSerializableExtra("result_district");
            tv_take_name.setText(dis.getName());
            setAddr(dis);
        }
    }

    @OnClick(R.id.btn_add_address)
    public void addAddrOnClick(View view) {
        toolbarSaveOnClick();
    }

    @OnClick(R.id.deleteBtn)
    public void deleteBtnOnClick(TextView v) {
        // Deletes by addr.getId(). A success returns RESULT_OK with no data. A failure response
        // and a request error both show the same failure toast and keep the screen open.
        ReqOperater.instance().deleteAddr(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult supperResult) {
                super.onNext(supperResult);
                if (supperResult.isSuccess()) {
                    Toast.toastShort("删除成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.toastShort("删除失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.toastShort("删除失败");
            }
        }, addr.getId());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields directly rather than s, because this watcher serves two fields and s
        // is only the one that changed.
        String add = take_house_number.getText().toString().trim();
        String username = userName.getText().toString().trim();
        if (username.length() > 6) {
            username = username.substring(0, 7);
        }
        // Saving is enabled only when both the trimmed house number and the trimmed name are
        // non-empty. For example, a name of "   " disables the button.
        if (!TextUtils.isEmpty(add) && !TextUtils.isEmpty(username)) {
            addAddrBtn.setEnabled(true);
        } else {
            addAddrBtn.setEnabled(false);
        }
    }

    private boolean isFromShoppingCar = false;
    private boolean isFromGroup = false;
    public static final String EXTRAL_COME_FROM_ORDER = "ComeFromOrder";
}
