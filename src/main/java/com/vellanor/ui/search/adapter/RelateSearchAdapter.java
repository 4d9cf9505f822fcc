/*
 * Shows a list of suggestion strings, one string per row, inside a single TextView layout.
 */
package com.vellanor.ui.search.adapter;

import android.content.Context;
import android.view.View;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class RelateSearchAdapter extends BaseRecyclerViewAdapter<String> {
    private Context context;

    public RelateSearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_textview;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, String data) {
        // Binds the raw string with no trimming or formatting, so suggestion text appears exactly
        // as it was received.
        holder.setText(R.id.textview, data);
    }

    @Override
    public void onItemClickListener(View v, int position, String data) {

    }
}
