package com.vellanor.widget.recycleview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.ImageUtil;

/**
 * Holder that finds its child views by id once and caches them, with setters for the common
 * per-row changes. viewType is whatever the creating adapter stored with setViewType (0 if none).
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private int viewType;

    public BaseRecyclerViewHolder(View itemView) {
        this(itemView.getContext(), itemView);
    }

    public BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The child with this id, or null when the row layout has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public Button getButton(int id) {
        return getView(id);
    }

    public ImageButton getImageButton(int id) {
        return getView(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
        return getView(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    /**
     * colorRes is a color resource id, not a color value.
     */
    public void setTextColor(int id, int colorRes) {
        getTextView(id).setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setImageView(int id, String url) {
        ImageUtil.load(context, url, getImageView(id));
    }

    /**
     * Loads the image cropped to a circle, as for user avatars.
     */
    public void setRountImageView(int id, String url) {
        ImageUtil.showRoundHeadImage(context, getImageView(id), url, R.mipmap.ic_pig_circle);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setAlpha(int id, float alpha) {
        getView(id).setAlpha(alpha);
    }

    public void setEnable(int id, boolean enable) {
        getView(id).setEnabled(enable);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
