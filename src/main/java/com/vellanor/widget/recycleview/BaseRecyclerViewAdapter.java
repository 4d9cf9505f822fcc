package com.vellanor.widget.recycleview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellanor.R;

import java.util.List;

/**
 * Adapter over a list of T with one row per item. Rows are inflated from inflaterItemLayout(viewType)
 * and filled by bindData; taps go to onItemClickListener and then to the listener set with
 * setOnItemClickListener, long presses to onItemLongClickListener. The load-more footer is not a
 * row of this adapter: BaseRecyclerView adds it after the last item.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected final String TAG = getClass().getSimpleName();
    private final Context context;
    private List<T> realDatas;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int inflaterItemLayout(int viewType);

    protected abstract void bindData(BaseRecyclerViewHolder holder, int position, T data);

    public void onItemClickListener(View itemView, int position, T data) {
    }

    public void onItemLongClickListener(View itemView, int position, T data) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself (not a copy); callers refresh the view afterwards.
     */
    public void setDatas(List<T> datas) {
        setRealDatas(datas);
    }

    public void setRealDatas(List<T> realDatas) {
        this.realDatas = realDatas;
    }

    public List<T> getRealDatas() {
        return realDatas;
    }

    @Override
    public int getItemCount() {
        return realDatas == null ? 0 : realDatas.size();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(inflaterItemLayout(viewType), parent, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(context, view);
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final T data = realDatas.get(position);
        bindData(holder, position, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(v, position, data);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener(v, position, data);
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    /**
     * The "loading more" row (layout list_foot_loading). animator runs the iv_loading spinner and
     * is started when the row is bound.
     */
    public static class FooterViewHolder extends BaseRecyclerViewHolder {
        public final AnimationDrawable animator;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ImageView loading = getImageView(R.id.iv_loading);
            loading.setImageResource(R.drawable.anim_loading_center);
            animator = (AnimationDrawable) loading.getDrawable();
        }
    }
}
