/*
 * Shows the state of one group commit, identified by an id passed in the Intent. onCreate shows a
 * loading dialog, builds a list with header and footer views whose children are cached in fields,
 * and asks the presenter to load data for the id. showGroupResult fills those views and the member
 * list, and stores the group status. setStatus uses that status to style the header, and onClick
 * uses it to decide what the two bottom controls do. cancelDialog closes the loading dialog on
 * result, share info or failure.
 */
package com.vellanor.ui.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.group.GroupCommitDetail;
import com.vellanor.bean.group.GroupCommitInfo;
import com.vellanor.bean.group.GroupCommitInfoData;
import com.vellanor.bean.group.GroupCommitItem;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.bean.group.GroupShare;
import com.vellanor.bean.group.GroupShareData;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.adapter.GroupUserMessListAdapter;
import com.vellanor.ui.group.presenter.GroupResultStatePresenter;
import com.vellanor.ui.group.widget.CustomHorizontalScrollView;
import com.vellanor.ui.group.widget.GroupPayView;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.ShareController;
import com.vellanor.widget.CountDownTimerView;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GroupResultStatePresenter.class)
public class GroupResultStateActivity extends BaseActivity<GroupResultStatePresenter> implements View.OnClickListener {

    /**
     * Extra key shared by startGroupResultStateActivity and initVar.
     */
    private static final String TAG_COMMIT_ID = "commit_id";
    private ImageView mIvTaskStatus;
    private TextView mTvTips;
    private GroupPayView mGroupPayView;
    private ListView mListView;
    private TextView mTvNearMark; //离拼团成功相差多少人
    private TextView mTvStatus;
    private TextView mTvShareNear;
    private TextView mTvProductName;
    private ImageView mTvProductPhoto;
    private TextView mTvGroupAmount;
    private TextView mTvGroupPrice;
    private TextView mTvPromotePrice;
    private ImageView mIvShareNear;
    private CountDownTimerView mCountDownTimer;  // 显示倒计时
    private CustomHorizontalScrollView mCustomScrollView;
    private GroupUserMessListAdapter mAdapter;
    private WebView mWebView;
    private GroupDealInfo groupDealInfo;
    /**
     * Defaults to 1 when the extra is missing (see initVar).
     */
    private int mCommitId; // 上一页传过来的id
    /**
     * Stays -1 until a result arrives. Until then both bottom controls act as in the non-1 case of
     * onClick.
     */
    private int mGroupStatus;  //当前组团状态用来设置页面
    /**
     * Created and shown in initVar before any request is made.
     */
    private Dialog mLoadingDialog;   // 加载进度条


    public static void startGroupResultStateActivity(Context context, int mCommitId) {
        Intent intent = new Intent(context, GroupResultStateActivity.class);
        intent.putExtra(TAG_COMMIT_ID, mCommitId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_result);
        setToolbarTitle("团小宝开团");
        // initVar runs first so the id and dialog exist. initView then creates the header and
        // footer fields that showGroupResult writes to. initData comes last, so loading starts
        // only after those views exist.
        initVar();
        initView();
        initData();
    }

    private void initVar() {
        mLoadingDialog = DialogUtil.loadingDailog(GroupResultStateActivity.this, "加载中...");
        mLoadingDialog.show();
        mGroupStatus = -1;
        mCommitId = getIntent().getIntExtra(TAG_COMMIT_ID, 1);
    }

    private void initData() {
        // The commit id is sent to the presenter as a decimal string.
        getPresenter().loadResultData(mCommitId + "");
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.rl_member_list);
        mTvShareNear = (TextView) findViewById(R.id.tv_share_or_tolist);
        mIvShareNear = (ImageView) findViewById(R.id.iv_home);

        // Header and footer are added as non-selectable rows before setAdapter. Older ListView
        // versions require headers to be added before an adapter is set.
        mListView.addHeaderView(getHeaderView(), null, false);
        mListView.addFooterView(getFooterView(), null, false);
        mAdapter = new GroupUserMessListAdapter(this);
        mListView.setAdapter(mAdapter);

        mIvShareNear.setOnClickListener(this);
        mTvShareNear.setOnClickListener(this);
    }

    /**
     * Inflates with a null parent and keeps the child views in fields. showGroupResult and
     * setStatus both rely on these fields being set.
     */
    private View getHeaderView() {
        View homeView = LayoutInflater.from(this).inflate(R.layout.common_group_buy_result_header, null);
        mTvStatus = (TextView) homeView.findViewById(R.id.tv_status);
        mTvTips = (TextView) homeView.findViewById(R.id.tv_tips);
        mTvProductPhoto = (ImageView) homeView.findViewById(R.id.iv_products_photo);
        mTvProductName = (TextView) homeView.findViewById(R.id.tv_product_name);
        mTvGroupAmount = (TextView) homeView.findViewById(R.id.tv_group_amount);
        mTvGroupPrice = (TextView) homeView.findViewById(R.id.tv_group_price);
        mTvPromotePrice = (TextView) homeView.findViewById(R.id.tv_group_promary_price);
        mTvNearMark = (TextView) homeView.findViewById(R.id.tv_worse_mark);
        mIvTaskStatus = (ImageView) homeView.findViewById(R.id.iv_status_mark);
        mCountDownTimer = (CountDownTimerView) homeView.findViewById(R.id.count_down_timer);
        mCustomScrollView = (CustomHorizontalScrollView) homeView.findViewById(R.id.gv_header_photo_list);
        return homeView;
    }

    private View getFooterView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.common_group_buy_result_footer, null);
        mGroupPayView = (GroupPayView) footView.findViewById(R.id.group_pay_view);
        mWebView = (WebView) footView.findViewById(R.id.imgDetail);
        // The footer pay view starts in style 3, and setStatus switches it to 4 only for status 2.
        mGroupPayView.initView(3);
        return footView;
    }

    public void showGroupResult(GroupCommitInfoData commitInfoData) {
        // The dialog is closed first, so it goes away even when the method returns early below.
        cancelDialog();
        GroupCommitDetail groupCommitDetail = commitInfoData.getData();
        // A null detail, or a null commit info, leaves every view as it was initially laid out.
        if (groupCommitDetail == null) return;
        GroupCommitInfo groupCommitInfo = groupCommitDetail.getGroup_commit_info();
        if (groupCommitInfo != null) {
            groupDealInfo = groupCommitInfo.getGroup_deal_info();
            if (groupDealInfo != null) {
                mListView.setVisibility(View.VISIBLE);
                ImageUtil.load(this, groupDealInfo.getBig_img(), mTvProductPhoto, R.mipmap.ic_pig_rect);
                int group_user_num = groupDealInfo.getGroup_user_num();
                mAdapter.setNeedNum(groupCommitInfo.getCommit_need_user_num());
                mTvProductName.setText(groupDealInfo.getName());
                mTvGroupAmount.setText(group_user_num + "人团");
                mTvGroupPrice.setText("¥" + groupDealInfo.getGroup_price());
                mTvPromotePrice.setText("¥" + groupDealInfo.getPrice());
                // The strike-through flag is ORed into the existing paint flags, so flags already
                // set, such as anti-aliasing, stay on.
                mTvPromotePrice.getPaint().setFlags(mTvPromotePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The description page loads only for a non-empty URL. Otherwise the web view
                // keeps the visibility it has in the layout.
                if (!TextUtils.isEmpty(groupDealInfo.getDesc_url())) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(groupDealInfo.getDesc_url());
                    mWebView.setWebViewClient(new MyWebViewClient());
                }
                mWebView.setVerticalScrollBarEnabled(false);
            }
            Logger.d(TAG,"--getCommit_time--"+groupCommitInfo.getCommit_time());
            mCountDownTimer.set24HoursDownTimer(groupCommitInfo.getCommit_time());
            // Example: a need count of 3 gives "还差3人,...". The prefix has no digits, so indexOf
            // finds the number at 2 and end is 3, and the span styles only the "3".
            String tip = "还差" + groupCommitInfo.getCommit_need_user_num() + "人,快邀请附近的亲朋好友加入吧";
            int start = tip.indexOf(groupCommitInfo.getCommit_need_user_num() + "");
            int end = start + (groupCommitInfo.getCommit_need_user_num() + "").length();
            // Stored before setStatus runs, and kept for onClick.
            mGroupStatus = groupCommitDetail.getGroup_status();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
            spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvNearMark.setText(spannableStringBuilder);
            String group_status_desc = groupCommitDetail.getGroup_status_desc();
            // When the server gives no status description, the default title from onCreate is
            // used.
            setToolbarTitle(TextUtils.isEmpty(group_status_desc) ? "团小宝开团" : group_status_desc);
            // This call runs after mTvNearMark is set above, so status 2 replaces the "still
            // missing" text with the delivery text.
            setStatus(mGroupStatus, groupCommitDetail.getGroup_status_desc(), groupCommitDetail.getGroup_status_reason());
            // 根据 商品数量还是其他来设置 发起团or其他
            List<GroupCommitItem> group_commit_items = groupCommitInfo.getGroup_commit_items();
            // With a null or empty member list, the scroll view and the adapter are left
            // untouched.
            if (group_commit_items != null && group_commit_items.size() > 0) {
                mCustomScrollView.setVisibility(View.VISIBLE);
                mCustomScrollView.setListView(group_commit_items, groupCommitInfo.getCommit_need_user_num());
                // When more members are still needed, an item with id -1 is appended to the bean's
                // own list. The adapter therefore gets one row beyond the real members.
                if (groupCommitInfo != null && groupCommitInfo.getCommit_need_user_num() > 0) {
                    GroupCommitItem groupCommitItem = new GroupCommitItem();
                    groupCommitItem.setId(-1);
                    group_commit_items.add(groupCommitItem);
                }
                // addAll is followed by notifyDataSetChanged so the list redraws with the new
                // rows.
                mAdapter.addAll(group_commit_items);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The share sheet is built from the loaded share data, and then the loading dialog is closed.
     */
    public void getShareInfo(GroupShareData shareData) {
        GroupShare shareInfo = shareData.getData();
        ShareController.getInstance().showShare(GroupResultStateActivity.this, shareInfo);
        cancelDialog();
    }

    /**
     * Checks for null and for a dialog that is not showing, so each result or failure callback can
     * call this safely.
     */
    private void cancelDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void onFailure() {
        cancelDialog();
    }

    @Override
    public void onClick(View v) {
        // The two controls swap roles by status. In status 1 the text loads share info and the
        // icon opens the group main list. Every other status does the reverse.
        switch (v.getId()) {
            case R.id.tv_share_or_tolist:
                if (mGroupStatus == 1) {
                    // The loading dialog is shown again only on this path. The icon's share
                    // request below runs without it.
                    mLoadingDialog.show();
                    getPresenter().loadShareInfo(mCommitId + "");
                } else {
                    GroupMainActivity.startGroupMainActivity(this);
                }
                break;
            case R.id.iv_home:
                if (mGroupStatus == 1) {
                    GroupMainActivity.startGroupMainActivity(this);
                } else {
                    getPresenter().loadShareInfo(mCommitId + "");
                }
                break;
        }
    }

    /**
     * 设置文本左侧图标
     */
    private void setTextCompoundDrawables(TextView tv, int resId) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // for a drawable that has no bounds.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Status 1 styles the page for inviting friends with the countdown shown, status 2 for a
     * formed group, and any other value for failure. The mGroupStatus parameter hides the field of
     * the same name. Case 2 dereferences groupDealInfo, which is only set when showGroupResult
     * found deal info.
     */
    private void setStatus(int mGroupStatus, final String statusDesc, String
            statusReason) {
        switch (mGroupStatus) {
            case 1:
                setTextCompoundDrawables(mTvStatus, R.drawable.group_success);
                mTvStatus.setText(statusDesc);
                mTvStatus.setTextColor(getResources().getColor(R.color.topic));
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("快去邀请好友加入吧");
                mIvTaskStatus.setVisibility(View.INVISIBLE);
                mCountDownTimer.setVisibility(View.VISIBLE);
                mTvShareNear.setText("邀请好友来组团");
                mIvShareNear.setImageDrawable(getResources().getDrawable(R.mipmap.home_icon));
                mGroupPayView.initView(3);   //底部样式
                break;
            case 2:   //  组团成功
                setTextCompoundDrawables(mTvStatus, R.drawable.group_success);
                mTvStatus.setText(statusDesc);
                mTvTips.setVisibility(View.GONE);
                // Example: a stock-up time of 5 gives "我们将在5个工作日内...". "在" is at index 3, so start
                // is 4 and end is 5, which styles just the "5".
                String tip = "我们将在" + groupDealInfo.getStock_up_time() + "个工作日内将商品送到您的手上";
                int start = tip.indexOf("在") + 1;
                int end = start + ("" + groupDealInfo.getStock_up_time()).length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
                spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvNearMark.setText(spannableStringBuilder);
                mIvTaskStatus.setVisibility(View.VISIBLE);
                mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.drawable.success_seal));
                mCountDownTimer.setVisibility(View.GONE);
                mTvShareNear.setText("我再开个团,点此返回商品列表");
                mIvShareNear.setImageDrawable(getResources().getDrawable(R.drawable.share_2x));
                // The footer pay view switches to style 4 only here. Status 1 and the default case
                // set style 3.
                mGroupPayView.initView(4);
                break;
            default:
                setTextCompoundDrawables(mTvStatus, R.drawable.group_fail);
                mTvStatus.setText(statusDesc);
                mTvStatus.setTextColor(getResources().getColor(R.color.topic));
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText(statusReason);
                mIvTaskStatus.setVisibility(View.VISIBLE);
                mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.drawable.fail_seal));
                // In the failure case the member photo strip is hidden. The text and icon point
                // back to the product list and sharing.
                mCustomScrollView.setVisibility(View.GONE);
                mTvShareNear.setText("我再开个团,点此返回商品列表");
                mIvShareNear.setImageDrawable(getResources().getDrawable(R.drawable.share_2x));
                mGroupPayView.initView(3);
                break;
        }
    }
}
