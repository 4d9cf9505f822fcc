/*
 * Per-row holder that caches child views by id in a SparseArray, so each id is looked up with
 * findViewById once.
 */
package com.vellanor.ui.base;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {

    private View mConvertView;
    private SparseArray<View> mSparseArray;

    public BaseViewHolder(View convertView) {
        this.mConvertView = convertView;
        this.mSparseArray = new SparseArray<>();
    }

    /**
     * 根据id获取控件
     */
    public <T extends View> T getView(int viewId) {

        View view = mSparseArray.get(viewId);
        // A missing view is stored as null, and get then returns null, so that id is searched
        // again on each call.
        if (view == null){
            view = mConvertView.findViewById(viewId);
            mSparseArray.put(viewId, view);
        }

        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // it.
        return (T) view;
    }

    /**
     * 获取布局视图
     */
    public View getConvertView(){
        return mConvertView;
    }
}
