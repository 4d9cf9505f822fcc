/*
 * RecyclerView adapter that puts an optional header view first, the data rows after it, and an
 * optional footer view last. getItemViewType assigns each position one of three type constants.
 * onCreateViewHolder uses the type to inflate a row layout from the subclass or to reuse the
 * stored header or footer view. onBindViewHolder shifts list positions back by the header count
 * before reading the data list. The row count comes from the subclass through getListCount, not
 * from the list.
 */
package com.vellanor.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 顺序如下：
 * header,列表项,footer
 * 列表项需要减去header数量得到真正操作数据的index值
 * getItemCount为列表项数量+headerview+footer
 */

public abstract class BaseHeaderAndFooterAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private String TAG = getClass().getSimpleName();

    private Context context;
    /**
     * 头部位置
     */
    private static final int TYPE_HEADER = 1 << 2;
    /**
     * 列表项位置
     */
    private static final int TYPE_LIST = 1 << 1;
    /**
     * 尾部位置
     */
    private static final int TYPE_FOOTER = 4 << 2;

    /**
     * Receives the index already corrected for the header, together with that element of the data
     * list.
     */
    protected abstract void bindListItemData(BaseRecyclerViewHolder holder, int position, T data);

    protected void bindHeaderData(BaseRecyclerViewHolder holder) {
    }

    protected void bindFooterData(BaseRecyclerViewHolder holder) {
    }

    /**
     * Returns the row layout for a view type. It is only called with the list type.
     */
    protected abstract int inflaterItemLayout(int viewType);

    /**
     * Row count used by getItemCount. It must not be larger than the size of the list given to
     * setDatas, or binding goes past the end of the list.
     */
    public abstract int getListCount();

    private List<T> mListDatas;
    private View mHeader, mFooter;
    private int headerViewSize = 0, footerViewSize = 0;

    public BaseHeaderAndFooterAdapter(Context context) {
        this.context = context;
    }

    public BaseHeaderAndFooterAdapter setDatas(List<T> datas) {
        mListDatas = datas;
        return this;
    }

    public View getHeader() {
        return mHeader;
    }

    public BaseHeaderAndFooterAdapter setHeader(View header) {

        mHeader = header;
        // The count goes up on every call, so calling setHeader twice adds 2 to getItemCount and
        // to the position shift while still keeping a single header view.
        headerViewSize++;
        return this;
    }

    public View getFooter() {
        return mFooter;
    }

    public BaseHeaderAndFooterAdapter setFooter(View footer) {

        mFooter = footer;
        footerViewSize++;

        return this;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;

        switch (viewType) {

            case TYPE_LIST:
                view = layoutInflater.inflate(inflaterItemLayout(viewType), parent, false);
                break;

            case TYPE_HEADER:
                // The same header instance is handed to the holder. This works because only one
                // header position exists.
                view = getHeader();
                break;

            case TYPE_FOOTER:
                view = getFooter();
                break;
        }
        BaseRecyclerViewHolder baseRecyclerViewHolder = new BaseRecyclerViewHolder(context, view);
        baseRecyclerViewHolder.setViewType(viewType);
        return baseRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) {
        final int viewType = baseRecyclerViewHolder.getViewType();
        switch (viewType) {
            case TYPE_HEADER:
                bindHeaderData(baseRecyclerViewHolder);
                break;

            case TYPE_LIST:
                // Requires setDatas to have been called first. With a header, adapter position 1
                // reads data index 0.
                bindListItemData(baseRecyclerViewHolder, getRealPositon(position), mListDatas.get(getRealPositon(position)));
                break;
            default:
                bindFooterData(baseRecyclerViewHolder);
                break;
        }
    }

    /**
     * Subtracts the header count. For example, with one header, position 3 maps to index 2.
     * Without a header the position is used unchanged.
     */
    private int getRealPositon(int originPosition) {
        int realPosition;
        if (headerViewSize > 0) {
            realPosition = originPosition - headerViewSize;
        } else {
            realPosition = originPosition;
        }
        return realPosition;
    }

    @Override
    public int getItemCount() {
        return getListCount() + headerViewSize + footerViewSize;
    }

    @Override
    public int getItemViewType(int position) {
        Logger.d(TAG, "getItemViewType:" + position);
        // The header is only ever at position 0, and the footer only ever at the last position,
        // getItemCount() - 1.
        if (headerViewSize > 0 && position == 0) {
            return TYPE_HEADER;
        }
        if (footerViewSize > 0) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_LIST;
    }

}
