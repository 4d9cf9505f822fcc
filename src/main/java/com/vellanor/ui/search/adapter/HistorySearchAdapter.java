/*
 * Binds each past search as a single text row inside the history section of the search screen.
 * Tapping a row hands the stored name back to the hosting SearchActivity so that search runs
 * again. A long press asks for confirmation, and only on accept does it broadcast the record's id
 * on the default EventBus for a subscriber to act on.
 */
package com.vellanor.ui.search.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.thirdframework.eventbus.DeleteByIdEvent;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

public class HistorySearchAdapter extends BaseRecyclerViewAdapter<HistorySearchBean> {

    /**
     * Kept as its own field because both click handlers need it, once cast to SearchActivity for
     * the callback and once as the dialog's context.
     */
    private Context mContext;

    public HistorySearchAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_cook_history_search_sub;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, final HistorySearchBean data) {
        holder.setText(R.id.tv_key,data.name);
    }

    /**
     * Casts the context to SearchActivity, so this adapter must be created with that activity; any
     * other context throws ClassCastException on the first tap.
     */
    @Override
    public void onItemClickListener(View v, int position, HistorySearchBean data) {
        ((SearchActivity) mContext).goToNextSearchResultActivity(data.name);
    }

    @Override
    public void onItemLongClickListener(View v, int position, final HistorySearchBean historySearchBean) {
        // The dialog asks whether to delete the record. Only the confirm button posts the event;
        // cancel just closes the dialog and changes nothing.
        new AlertDialog.Builder(mContext)
                .setMessage("确定删除该记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the record id travels with the event, so the receiver works from
                        // that id rather than from the row's position in this list.
                        EventBus.getDefault()
                                .post(new DeleteByIdEvent(historySearchBean.id));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
