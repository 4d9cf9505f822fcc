/*
 * Lets the user pick a recharge plan and pay for it. onCreate binds views, registers a receiver
 * for payment results, sets up a two-column plan grid, and starts two independent requests for the
 * current balance and the plan list. The recharge button reads the selected plan from the adapter
 * and opens a dialog, and the pay type chosen there goes to the presenter's requestRecharge.
 * Outcomes arrive either as a broadcast or through alipaySuccess; both show a toast, dismiss the
 * dialog and reload the balance.
 */
package com.vellanor.ui.balance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.balance.BalanceRechargeBean;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.home.AccountBalance;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.balance.adatper.BalanceRechargeAdapter;
import com.vellanor.ui.balance.presenter.BalanceRechargePresenter;
import com.vellanor.ui.balance.widget.BalanceRechargeDialog;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates a presenter of this class for the activity, and getPresenter in showPayType
 * returns it.
 */
@RequiresPresenter(BalanceRechargePresenter.class)
public class BalanceRechargeActivity extends BaseActivity<BalanceRechargePresenter> {

    @Bind(R.id.tv_balance_recharge_money)
    TextView tv_balance_recharge_money;
    @Bind(R.id.tv_balance_recharge_id)
    TextView tv_balance_recharge_id;
    @Bind(R.id.rv_balance_recharge_plan)
    RecyclerView rv_balance_recharge_plan;
    @Bind(R.id.bt_balance_recharge_instant)
    Button bt_balance_recharge_instant;

    private BalanceRechargeAdapter adapter;
    private BroadcastReceiver receiveBroadCast;
    private BalanceRechargeDialog dialog;

    public static void startAction(Activity activity) {
        activity.startActivity(
                new Intent(activity, BalanceRechargeActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_balance_recharge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This menu item opens the paged balance-details list.
        if (id == R.id.menu_balance_recharge) {
            startActivity(new Intent(this, BalanceDetailsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);
        setToolbarTitle("");
        ButterKnife.bind(this);
        // Registering here pairs with unregisterReceiver in onDestroy.
        registerWXYWTPayResultReceiver();
        initRecyclerView();
        getAccountBalance();
        tv_balance_recharge_id.setText("号码：" + UserCache.getInstance().getUserProfile().getTel());
        getBalanceRechargePlan();
    }

    private void getAccountBalance(){
        ReqOperater.instance().loadAccountBalance("YOUR_APP_ID",
                new ReqDataCallBack<BaseResult<AccountBalance>>() {
                    @Override
                    public void onNext(BaseResult<AccountBalance> description) {
                        super.onNext(description);
                        if(description != null){
                            AccountBalance accountBalance = description.getData();
                            // A missing balance or a zero balance is shown as zero, formatted to
                            // two decimals the same way as a real balance. A null result leaves
                            // the text unchanged.
                            if(accountBalance != null && 0.0F != accountBalance.getBalance()){
                                tv_balance_recharge_money.setText(Util.getTwoPointNum(accountBalance.getBalance()));
                            }else{
                                tv_balance_recharge_money.setText(Util.getTwoPointNum(0.0F));
                            }
                        }
                    }
                });
    }

    private void getBalanceRechargePlan(){
        ReqOperater.instance().getBalanceRechargePlan(
            new ReqDataCallBack<BaseResult<List<BalanceRechargeBean>>>() {
              @Override
              public void onNext(BaseResult<List<BalanceRechargeBean>> description) {
                super.onNext(description);
                if(description != null){
                  List<BalanceRechargeBean> planBeen = description.getData();
                  // The plan list replaces the adapter's data and redraws the whole grid.
                  adapter.setDatas(planBeen);
                  adapter.notifyDataSetChanged();
                }
              }
            });
    }

    private void initRecyclerView(){
        adapter = new BalanceRechargeAdapter(this);
        rv_balance_recharge_plan.setLayoutManager(new GridLayoutManager(this, 2));
        rv_balance_recharge_plan.setAdapter(adapter);
    }

    @OnClick(R.id.bt_balance_recharge_instant)
    public void instantClick() {
        // The adapter keeps the selected position. Any exception while reading or casting that
        // entry, such as an out-of-range position, shows a toast asking the user to choose again,
        // and no dialog opens.
        try {
            BalanceRechargeBean bean =
                    (BalanceRechargeBean) adapter.getRealDatas().get(adapter.getPosition());
            // The dialog gets the price with a yuan sign in front, and the plan id is captured for
            // the payment request.
            showPayType("￥" + bean.rechargeMoney, bean.id);
        } catch (Exception e) {
            Toast.toastShort("方案选择失败，请重新选择!");
            Logger.d("", e.toString());
        }
    }

    public void showPayType(String rechargeMoney, final int planId) {
        // Each call builds a new dialog and stores it in the field, so the result handlers dismiss
        // the most recent one.
        dialog = new BalanceRechargeDialog(this,
                new BalanceRechargeDialog.OnClickPayListener() {
                    @Override public void startPay(int type) {
                        showLoadingView();
                        getPresenter().requestRecharge(UserCache.getInstance().getUserToken(),
                                "jhsq", planId, type);
                    }
                });

        dialog.show();
        // The amount is set after show.
        dialog.setRechargeMoney(rechargeMoney);
    }

    private void registerWXYWTPayResultReceiver() {
        receiveBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                String action = data.getAction();
                // Only the WeChat action is read for a status; the other registered action falls
                // through to the shared dismiss-and-reload below.
                if (Constant.Pay.ACTION_WXPAY_RESULT.equals(action)) {
                    // WeChat pay result codes: 0 success, -1 failure, -2 cancelled by user
                    int payStatus = data.getIntExtra(Constant.Pay.WX_PAY_RESULT, -1);
                    // Any code other than 0, -1 or -2 shows no toast but still dismisses the
                    // dialog and reloads the balance.
                    if (payStatus == 0) {
                        Toast.toastCenter("支付成功");
                    } else if (payStatus == -1) {
                        Toast.toastCenter("支付失败");
                    } else if (payStatus == -2) {
                        Toast.toastCenter("取消支付");
                    }
                } else if (Constant.Pay.ACTION_YWT_RESULT.equals(action)) {
                }
                // Runs for both registered actions, so the balance on screen is fetched again
                // after every payment result.
                dialog.dismiss();
                getAccountBalance();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.Pay.ACTION_WXPAY_RESULT);
        intentFilter.addAction(Constant.Pay.ACTION_YWT_RESULT);
        registerReceiver(receiveBroadCast, intentFilter);
    }

    /**
     * Reports the outcome its caller passes in, then ends the same way as the broadcast path: it
     * dismisses the dialog and reloads the balance.
     */
    public void alipaySuccess(boolean isSuccess){
        if (isSuccess) {
            Toast.toastCenter("支付成功");
        } else {
            Toast.toastCenter("支付失败");
        }
        dialog.dismiss();
        getAccountBalance();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate before the views are unbound.
        unregisterReceiver(receiveBroadCast);
        ButterKnife.unbind(this);
    }

}
