/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit, delete or
 * pick one. Intent extras read in onCreate set the title, the adapter's mode and what a pick does.
 * The presenter is asked for data in initData and on each pull, and showAddrsData, hideAddrsView
 * and endRefresh are the public entry points that update the list and the refresh header. Add and
 * edit open one of two editor screens depending on the cached region id, and any RESULT_OK coming
 * back reloads the list. A pick is returned to the caller with result code RESULT_OK_SELECTED,
 * after first updating the cached location or committing the choice through the presenter.
 */
package com.vellanor.ui.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.address.adapter.AddrManageRecyclerViewAdapter;
import com.vellanor.ui.address.presenter.AddrManagementPresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.component.TextMenu;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 地址管理的activity(包括添加,选择地址,编辑等)
 */
@RequiresPresenter(AddrManagementPresenter.class)
public class AddrManagementActivity extends BaseActivity<AddrManagementPresenter> {

    /**
     * Extra key for an Address in both directions: the picked address in this screen's result, and
     * the address handed to AddrEditActivity in editAddress.
     */
    public static final String RESULT_ADDRESS = "address";
    /**
     * Extra key for the caller's current address, which is stored in currentAddress and passed to
     * the adapter.
     */
    public static final String CURRENT_ADDRESS = "current_address";

    /**
     * Serves as the request code when AddrEditActivity is launched, while RESULT_OK_SELECTED is
     * the result code this screen sets on a pick.
     */
    public static final int RESULT_OK_EDIT = 2;
    public static final int RESULT_OK_SELECTED = 3;

    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.tm_add_address)
    TextMenu addAddressMenuText;
    @Bind(R.id.content_container)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.addrs_recyclerView)
    RecyclerView addrsRecyclerView;

    private AddrManageRecyclerViewAdapter addrsAdapter;

    private boolean isEditMode = true;
    private boolean isFromShoppingCar = false;
    private boolean isFromFragment = false;
    private boolean isFromLocalList;
    private boolean isFromWebView = false;
    private boolean isShowNotUse;
    private Address currentAddress;
    private boolean isFromGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_management);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // The title is set in order: edit mode or not, then overridden by the shopping-car flag.
        // For example, editMode=false with isFromShoppingCar=true ends with the shopping-car
        // title.
        isEditMode = intent.getBooleanExtra("editMode", true);
        if(!isEditMode) {
            setToolbarTitle("常用地址");
        } else {
            setToolbarTitle("地址管理");
        }
        isFromShoppingCar = intent.getBooleanExtra("isFromShoppingCar", false);
        isFromFragment = intent.getBooleanExtra("isFromFragment", false);
        isFromLocalList = intent.getBooleanExtra("isFromLocalList", false);
        if(isFromShoppingCar )
            setToolbarTitle("选择收货地址");
        currentAddress = (Address) intent.getSerializableExtra(CURRENT_ADDRESS);
        isShowNotUse = intent.getBooleanExtra("isShowNotUse", true);
        // This extra defaults to true, so unless the caller passes false, a pick takes the
        // presenter-commit branch in selectedAddress.
        isFromWebView = intent.getBooleanExtra("isFromWebView", true);
        boolean isShowAddLayout = intent.getBooleanExtra("isShowAddLayout", true);
        if(!isShowAddLayout) {
            addAddressMenuText.setVisibility(View.GONE);
        }
        Logger.d(TAG, "isShowNotUse=" + isShowNotUse);
        isFromGroup = intent.getBooleanExtra("isFromGroup", false);

        initAddrsView();
        initPtrFrame();
        initData();
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestAddrsData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check is made against the list rather than the content view passed in, so a
                // pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, addrsRecyclerView, header);
            }
        });
        // Ties the stored last-refresh time to this activity so the header can show when the list
        // was last updated.
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    public boolean isShowNotUse() {
        return isShowNotUse;
    }

    private void initAddrsView() {
        // The two booleans are primitives, so the adapter receives their values at this moment,
        // and later changes to the fields do not reach it.
        addrsAdapter = new AddrManageRecyclerViewAdapter(this, isEditMode, isFromShoppingCar);
        addrsAdapter.setCurrentAddress(getCurrentAddress());
        addrsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addrsAdapter.setEditListener(new AddrManageRecyclerViewAdapter.EditListener() {
            @Override
            public void onClick(View v, int position, Address address) {
                editAddress(address);
            }
        });

        addrsAdapter.setSeletedListener(new AddrManageRecyclerViewAdapter.SeletedListener() {
            @Override
            public void onClick(View v, int position, Address address) {
                selectedAddress(address);
            }
        });

        addrsAdapter.setDeleteListener(new AddrManageRecyclerViewAdapter.DeleteListener() {
            @Override
            public void onClick(View v, int position, Address address) {
                deleteAddrDialog(address);
            }
        });
    }

    private void deleteAddrDialog(final Address address) {
        new AlertDialog.Builder(this)
                .setTitle("删除提示")
                .setMessage("您确定要删除该地址吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the id goes to the presenter; the dialog is dismissed right away
                        // without waiting for the server's answer.
                        getPresenter().deleteAddrById(address.getId());
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void editAddress(Address address) {
        // Chooses the editor by the cached region id: "4" opens AddrEditActivity with the address
        // under RESULT_ADDRESS and request code RESULT_OK_EDIT.
        if ("4".equals(UserCache.getInstance().getRegionId())) {
            Intent intent = new Intent(this, AddrEditActivity.class);
            intent.putExtra(RESULT_ADDRESS, address);
            startActivityForResult(intent, RESULT_OK_EDIT);
        } else {
            Intent intent = new Intent(this, AddressAddAndEditActivity.class);
            intent.putExtra("isFromShoppingCar", isFromShoppingCar);
            intent.putExtra("isFromGroup", isFromGroup);
            // startAction sends the address as "params1" with request code 0. onActivityResult
            // ignores request codes, so a RESULT_OK from either editor reloads the list.
            AddressAddAndEditActivity.startAction(this, address);
        }
    }

    /**
     * Picking an address returns it to the caller and closes the screen, except in the
     * rejected-coordinates case below; a pick committed to the server closes it when the answer arrives.
     */
    private void selectedAddress(Address address) {
        Logger.d(TAG, "selectedAddress() address" + address.toString());
        // The result is set before the branches. The early return below resets it to
        // RESULT_CANCELED when it keeps the screen open.
        setResult(RESULT_OK_SELECTED, new Intent().putExtra(RESULT_ADDRESS, address));
        // Trace: with isFromWebView true, the result is already set, the presenter commits the id,
        // and the method returns without finish. With it false and isFromFragment true, an address
        // whose latitude is 0 stays on screen with RESULT_CANCELED.
        if(isFromWebView) {
            getPresenter().commitSelectAddress(address.getId());
            return;
        } else {
            if (isFromFragment || isFromLocalList) {
                // A latitude of exactly 0 counts as having no coordinates. Only the latitude is
                // checked, not the longitude.
                if(address.getLatitude() == 0) {
                    Toast.toastCenter("该地址未包含经纬度,请选择其他地址!");
                    setResult(RESULT_CANCELED);
                    return;
                }
                // The cache holds strings, so the numbers are concatenated with "". For example,
                // regionId 12 is stored as "12".
                UserCache.getInstance().setDefaultStreet(address.getVillage());
                UserCache.getInstance().setRegionId(address.getRegionId() + "");
                UserCache.getInstance().setLatitude(address.getLatitude() + "");
                UserCache.getInstance().setLongitue(address.getLongitude() + "");
            }
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows on return from another screen. The adapter is set in onCreate,
        // so the check only matters if initAddrsView has not run.
        if (addrsAdapter != null)
            addrsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen shows no option items.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields. Later callbacks such as endRefresh's posted task must
        // check for null.
        ButterKnife.unbind(this);
    }


    public void initData() {
        // The loading view stays up until showAddrsData hides it.
        showLoadingView();
        getPresenter().requestAddrsData();
    }

    /**
     * 显示地址列表
     */
    public void showAddrsData(List<Address> data) {
        hideEmptyView();
        hideLoadingView();
        addrsRecyclerView.setVisibility(View.VISIBLE);
        // The data is set before the adapter is attached, so the first layout already sees the new
        // list. Calling this again simply re-attaches the same adapter.
        addrsAdapter.setDatas(data);
        addrsRecyclerView.setAdapter(addrsAdapter);
        addrsAdapter.notifyDataSetChanged();

    }

    public void hideAddrsView() {
        addrsRecyclerView.setVisibility(View.GONE);
    }

    public void endRefresh() {
        // Posting with a zero delay defers refreshComplete to a later turn of the message loop,
        // after the current pass has finished, instead of calling it inline.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null)
                    ptrFrame.refreshComplete();
            }
        }, 0);
    }

    @OnClick(R.id.tm_add_address)
    public void addAddrOnClick(View view) {
        // The same region-id split as editAddress, but both branches use request code 0 and pass
        // the shopping-car and group flags.
        if ("4".equals(UserCache.getInstance().getRegionId())) {
            Intent intent = new Intent(this, AddrEditActivity.class);
            intent.putExtra("isFromShoppingCar", isFromShoppingCar);
            intent.putExtra("isFromGroup", isFromGroup);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, AddressAddAndEditActivity.class);
            intent.putExtra("isFromShoppingCar", isFromShoppingCar);
            intent.putExtra("isFromGroup", isFromGroup);
            startActivityForResult(intent, 0);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so RESULT_OK from any launched screen triggers a fresh
        // load. Other results leave the list as it is.
        if (resultCode == RESULT_OK) {
            getPresenter().requestAddrsData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public boolean isEditMode() {
        return isEditMode;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public boolean isFromShoppingCar() {
        return isFromShoppingCar;
    }

}
