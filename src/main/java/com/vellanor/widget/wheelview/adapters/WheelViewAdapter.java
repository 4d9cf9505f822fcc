package com.vellanor.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for {@link WheelView} adapter
 */
public interface WheelViewAdapter {
	
	// 获取Item的个数
	public int getItemsCount();
	
	// 获取Item对应内容的视图
    // Parameters: convertView the old view to reuse if possible
	public View getItem(int index, View convertView, ViewGroup parent);
	
	// 获取空Item的视图
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	// 注册DataSetObserver，比如Item发生了改变
	public void registerDataSetObserver(DataSetObserver observer);
	
	// 取消DataSetObserver
	public void unregisterDataSetObserver(DataSetObserver observer);
}
