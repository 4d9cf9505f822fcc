/*
 * Lists the members of a group commit in a BaseListAdapter, one row per GroupCommitItem. Position
 * 0 gets the leader prefix and an extra marker image. A row whose id is -1 is a filler that shows
 * how many people are still needed, using mNeedNum from setNeedNum.
 */
package com.vellanor.ui.group.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.group.GroupCommitItem;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.util.ImageUtil;

public class GroupUserMessListAdapter extends BaseListAdapter<GroupCommitItem> {

    private Activity mContext;
    /**
     * Count of missing members shown in the filler row; it is 0 until setNeedNum is called.
     */
    private int mNeedNum;

    public GroupUserMessListAdapter(Activity groupDealInfoActivity) {
        super(groupDealInfoActivity, R.layout.item_group_user_info_list);
        this.mContext = groupDealInfoActivity;
    }

    public void setNeedNum(int mNeedNum) {
        this.mNeedNum = mNeedNum;
    }

    @Override
    public void bindView(int position, GroupCommitItem groupCommitItem, BaseViewHolder holder, int viewType) {

        final ImageView headView = (ImageView) holder.getView(R.id.headView);
        final ImageView ivGuang = (ImageView) holder.getView(R.id.iv_guang);
        final TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        final TextView tvAttendTime = (TextView) holder.getView(R.id.tv_attend_time);
        final TextView tvWorseMark = (TextView) holder.getView(R.id.tv_worse_mark);
        final View vLine = holder.getView(R.id.v_line);

        // INVISIBLE rather than GONE hides the last row's divider while keeping its space.
        if (position == getCount() - 1) {
            vLine.setVisibility(View.INVISIBLE);
        }else {
            vLine.setVisibility(View.VISIBLE);
        }
        // The head image is drawn round, with a circular placeholder.
        ImageUtil.showRoundHeadImage(mContext,headView,groupCommitItem.getGroup_user_head_url(),R.mipmap.ic_pig_circle);
        // The first position is labelled as leader whatever its is_owner value.
        if (position == 0) {
            tvUserName.setText("团长"+groupCommitItem.getGroup_user_name());
            ivGuang.setVisibility(View.VISIBLE);
        }else {
            tvUserName.setText(groupCommitItem.getGroup_user_name());
            ivGuang.setVisibility(View.INVISIBLE);
        }
        // An is_owner of 0 appends one suffix to join_time; any other value appends the other.
        if (groupCommitItem.getIs_owner()==0){
            tvAttendTime.setText(groupCommitItem.getJoin_time()+"开团");
        }else {
            tvAttendTime.setText(groupCommitItem.getJoin_time()+"参团");
        }
        // Example: with mNeedNum 3, an id of -1 shows the remaining-members text containing 3 and
        // hides the name and time. Real rows reset all three views because holders are reused.
        if (groupCommitItem.getId() == -1) {
            tvWorseMark.setVisibility(View.VISIBLE);
            tvWorseMark.setText("还差"+ mNeedNum + "人,让小伙伴们都来组团吧");
            tvUserName.setVisibility(View.GONE);
            tvAttendTime.setVisibility(View.GONE);
        }else {
            tvWorseMark.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvAttendTime.setVisibility(View.VISIBLE);
        }
    }
}
