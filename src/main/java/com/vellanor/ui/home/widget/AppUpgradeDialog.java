/*
 * Shows a prompt for a newer app version, built from an AppUpgradeTip, in a window as wide as the
 * screen less 120dp. onCreate sizes the window, then initView inflates the layout and fills in
 * title and description, then setUpgradeInfo wires the buttons. When the tip marks the upgrade
 * mandatory, the give-up button is hidden and the dialog cannot be cancelled. The upgrade button
 * passes the tip to the listener, if one is set, and then closes the dialog.
 */
package com.vellanor.ui.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.upgrade.AppUpgradeTip;
import com.vellanor.util.DensityUtils;

public class AppUpgradeDialog extends Dialog {

    private final Context mContext;
    private AppUpgradeTip mUpgradeInfo;
    private LayoutInflater mInflater;
    private Button mGiveUp, mUpgrade;
    private OnAppUpdateListener mListener;

    public AppUpgradeDialog(Context context, AppUpgradeTip upgradeInfo) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.mUpgradeInfo = upgradeInfo;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cast requires the dialog to be built with an Activity context; for example, if 120dp
        // converts to 360px, a 1080px-wide window yields a 720px dialog.
        lp.width = DensityUtils.getWindowWidth((Activity)mContext)- DensityUtils.dp2px(mContext,120f);

        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.AlertDialogStyle);
        setCanceledOnTouchOutside(false);

        initView();
        // Must run after initView, because it uses the button fields that initView assigns; called
        // earlier it would throw NullPointerException.
        setUpgradeInfo();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_app_upgrade, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvRemindMessage = (TextView) view.findViewById(R.id.tv_remind_message);
        // getLastVersionInfo must not be null here; the title is a fixed prefix, then "V", then
        // the version string.
        tvTitle.setText("版本更新: V"+mUpgradeInfo.getLastVersionInfo().getVersion());
        tvRemindMessage.setText(mUpgradeInfo.getLastVersionInfo().getDescription());
        mGiveUp = (Button) view.findViewById(R.id.btn_give_up);
        mUpgrade = (Button) view.findViewById(R.id.btn_upgrade);
        setContentView(view);
    }

    public void setUpgradeInfo(){
        // A mandatory upgrade hides give-up and blocks back-key cancel; outside taps are already
        // blocked in onCreate, so the upgrade button is the only way out.
        mGiveUp.setVisibility(mUpgradeInfo.isMandatoryUpgrade()?View.GONE:View.VISIBLE);
        setCancelable(!mUpgradeInfo.isMandatoryUpgrade());
        mGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one is set.
                if (mListener != null) {
                    mListener.onAppUpdate(mUpgradeInfo);
                }
                dismiss();
            }
        });
    }


    public void setOnAppUpdateListener(OnAppUpdateListener listener) {
        mListener = listener;
    }

    public interface OnAppUpdateListener {
        void onAppUpdate(AppUpgradeTip mUpgradeInfo);
    }
}
