/*
 * Shows the details of one group deal, loaded by the presenter from an integer id in the intent,
 * and offers a group purchase or a single purchase. onCreate binds the views and starts the load,
 * and the presenter returns the deal through setDetailDealData, which fills the texts, the image
 * and an optional web description. That method also stores the deal id that the single-purchase
 * click needs, so this click only points at a real deal after the data has arrived.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.http.cache.UserCache;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.group.presenter.GroupDetailPresenter;
import com.vellanor.ui.group.widget.GroupPayView;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Util;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GroupDetailPresenter.class)
public class GroupDetailActivity extends BaseActivity<GroupDetailPresenter> implements View.OnClickListener {

    private static final String TAG_GROUP_ID = "group_id";

    private ImageView mDealPic;
    private TextView mDealName;
    private TextView mPrice;
    private TextView mMarketPrice;
    private TextView mRewardRule;
    private TextView mInviteMsg;
    private LinearLayout mSaleGroup;
    private LinearLayout mSalePerson;
    private TextView mPriceGroup;
    private TextView mGroupNum;
    private TextView mPricePerson;
    private WebView mWebView;
    private GroupPayView mGroupPayView;
    private ScrollView mScrollView;

    /**
     * Group deal id taken from the intent; 0 means none was given.
     */
    private int mGroupId;
    /**
     * Plain deal id copied from the loaded data; it stays 0 until setDetailDealData runs.
     */
    private int mDealId;

    public static void startGroupDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(TAG_GROUP_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_deal_detail);
        // A missing extra gives 0, and initData then skips loading, so the screen stays without
        // data and without a loading view.
        mGroupId = getIntent().getIntExtra(TAG_GROUP_ID, 0);
        initView();
        initData();
    }

    private void initView() {
        mDealPic = (ImageView) findViewById(R.id.iv_deal_pic);
        mDealName = (TextView) findViewById(R.id.tv_deal_name);
        mPrice = (TextView) findViewById(R.id.tv_deal_price);
        mMarketPrice = (TextView) findViewById(R.id.tv_market_price);
        mRewardRule = (TextView) findViewById(R.id.tv_reward_mes);
        mInviteMsg = (TextView) findViewById(R.id.tv_invite_mes);

        mSaleGroup = (LinearLayout) findViewById(R.id.ll_sale_tuan);
        mSalePerson = (LinearLayout) findViewById(R.id.ll_sale_person);
        mPriceGroup = (TextView) findViewById(R.id.tv_price_tuan);
        mGroupNum = (TextView) findViewById(R.id.tv_group_nums);
        mPricePerson = (TextView) findViewById(R.id.tv_price_person);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mWebView = (WebView) findViewById(R.id.webView);
        mGroupPayView = (GroupPayView) findViewById(R.id.group_pay_view);

        setToolbarTitle("团商品详情");
        mGroupPayView.initView(1);
        mSaleGroup.setOnClickListener(this);
        mSalePerson.setOnClickListener(this);
    }

    private void initData() {
        if (mGroupId != 0) {
            showLoadingView();
            getPresenter().loadDetailData(mGroupId);
        }

    }

    public void setDetailDealData(GroupDealInfo groupDealInfo) {
        // The scroll view is made visible only once data arrives.
        mScrollView.setVisibility(View.VISIBLE);
        mDealId = groupDealInfo.getDeal_id();
        // Shows the group size minus one; for example, a group_user_num of 3 is rendered as "2".
        // The int is turned into a string with + "".
        mInviteMsg.setText(getString(R.string.group_user_num, groupDealInfo.getGroup_user_num() - 1 + ""));
        // The headline price is the group price, while the struck-through market price below uses
        // the regular price.
        mPrice.setText(getString(R.string.group_price, groupDealInfo.getGroup_price()));
        mPriceGroup.setText(getString(R.string.group_price_line, groupDealInfo.getGroup_price(), groupDealInfo.getUnit()));
        mRewardRule.setText(getString(R.string.group_reward, groupDealInfo.getGroup_owner_reward(),
                groupDealInfo.getGroup_invite_reward()));

        mGroupNum.setText(getString(R.string.group_people_num, groupDealInfo.getGroup_user_num() + ""));

        mDealName.setText(groupDealInfo.getName());
        // The single-purchase row shows the regular price with its unit, next to the group row
        // with the group price.
        mPricePerson.setText(getString(R.string.group_price_line, groupDealInfo.getPrice(), groupDealInfo.getUnit()));
        mMarketPrice.setText(getString(R.string.group_price, groupDealInfo.getPrice()));
        TextPaint tp = mMarketPrice.getPaint();
        tp.setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        tp.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);

        // The web description is shown and loaded only when its URL is non-empty; otherwise the
        // web view keeps its layout visibility.
        if (!TextUtils.isEmpty(groupDealInfo.getDesc_url())) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(groupDealInfo.getDesc_url());
            mWebView.setWebViewClient(new MyWebViewClient());
        }
        ImageUtil.load(this, groupDealInfo.getBig_img(), mDealPic, R.mipmap.ic_pig_group_default);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sale_tuan:
                // A logged-in user goes straight to order confirmation with the group id as a
                // string. Otherwise the login screen is opened with the target class and a bundle
                // that carries the same id under "group_deal_id".
                if (UserCache.getInstance().isLogin()) {
                    GroupOrderEnsureActivity.startGroupOrderEnsureActivity(this, mGroupId + "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("group_deal_id", mGroupId + "");
                    Util.startLoginActivity(this, GroupOrderEnsureActivity.class, bundle, -1);
                }
                break;
            case R.id.ll_sale_person:

                // Opens the single-deal screen with this activity's class name and the deal id
                // stored by setDetailDealData.
                Intent detailIntent = new Intent(this, DealDetailActivity.class);
                detailIntent.putExtra("ParentClassName", GroupDetailActivity.class.getName());
                detailIntent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, mDealId);
                startActivity(detailIntent);
                break;
        }
    }
}
