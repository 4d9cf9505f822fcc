/*
 * Shows a group bonus summary: the total reward, plus two HTML-formatted lines, one for the owner
 * reward and one for the invited-friend count with the community reward. The data arrives either
 * as an extra set by startRedPacketDetailActivity or, when that extra is absent, from a presenter
 * request. initData fills the views from a result.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.group.GroupBonus;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.presenter.RedPacketDetailPresenter;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(RedPacketDetailPresenter.class)
public class RedPacketDetailActivity extends BaseActivity<RedPacketDetailPresenter> {

    private TextView mTvTotalMoney;
    private TextView mTvMoney;
    private TextView mTvAccount;
    private ImageView mIvPhoto;
    private BaseResult<GroupBonus> mCommonPostResult;
    /**
     * Intent key shared by the starter method and onCreate.
     */
    private static final String TAG_EXTRA_RED_DETAIL = "extra_red_detail";

    public static void startRedPacketDetailActivity(Context context, BaseResult<GroupBonus> commonPostResult) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        // onCreate reads this back with getSerializableExtra, so the result must travel as a
        // Serializable.
        intent.putExtra(TAG_EXTRA_RED_DETAIL, commonPostResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        // The cast is unchecked. A missing extra yields null, which sends onCreate to the
        // presenter load below.
        this.mCommonPostResult = (BaseResult<GroupBonus>) getIntent().getSerializableExtra(TAG_EXTRA_RED_DETAIL);
        this.mTvTotalMoney = (TextView) findViewById(R.id.totalMoney);
        this.mTvMoney = (TextView) findViewById(R.id.money);
        this.mTvAccount = (TextView) findViewById(R.id.account);
        this.mIvPhoto = (ImageView) findViewById(R.id.img);
        setToolbarTitle("红包详情");
        if (mCommonPostResult != null) {
            initData(mCommonPostResult);
        } else {
            getPresenter().loadRedData();
        }

    }

    public void initData(BaseResult<GroupBonus> result) {
        // A null result leaves the views untouched.
        if (result == null) return;
        // Any exception, such as a null data payload, is printed and skipped, leaving the views
        // filled only up to the failing step.
        try {
            GroupBonus groupBonus = result.getData();
            String group_invite_reward = groupBonus.getGroup_invite_reward();
            String group_owner_reward = groupBonus.getGroup_owner_reward();
            String group_reward = groupBonus.getGroup_reward();
            this.mTvTotalMoney.setText(group_reward);
            // The amount is wrapped in a font tag so Html.fromHtml shows it in the accent colour.
            // For example, an owner reward of 5 renders with the 5 coloured between the fixed
            // label and the unit.
            String finalString1 = "团长奖励：<font color='#ed6d1f'>" + group_owner_reward + "</font>元";
            this.mTvMoney.setText(Html.fromHtml(finalString1));
            // The invite count and the community reward are coloured the same way within one line.
            String finalString2 = "您共拉了<font color='#ed6d1f'>" + groupBonus.getGroup_invite_number() + "</font>位好友入团     社区奖励：<font color='#ed6d1f'>" + group_invite_reward + "</font>元";
            this.mTvAccount.setText(Html.fromHtml(finalString2));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
