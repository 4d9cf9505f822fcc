/*
 * A filter bar with a category tab and a sort tab, both of which open one shared drop-down list of
 * DealerCategory entries. Tapping a tab records the active tab in mType, reports it through
 * OnClick and toggles the popup. Picking a row closes the popup, reports the row's id with the
 * active tab, and writes the row's name onto that tab. setOnItemListener and setView must both run
 * before any tab is tapped, because the click handlers use the listener and the popup they set up.
 */
package com.vellanor.ui.stores.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vellanor.R;
import com.vellanor.bean.dealer.DealerCategory;
import com.vellanor.ui.stores.adapter.SelectorSortAdapter;

import java.util.List;

public class SelectorSortView extends LinearLayout implements View.OnClickListener {

    //定义listview
    private ListView mListView;
    //定义经销商品种类适配器
    private SelectorSortAdapter mSelectorSortAdapter;
    //定义popwindows
    private PopupWindow mPopupWindow;
    //定义上下文
    private Context mContext;
    //定义LayoutInflater
    private LayoutInflater mInflater;
    //定义视图
    private View mLnyCategory, mLnySort;
    //定义视图菜单栏阴影
    private View mRlyMenuShadow;
    //定义checkbox
    private CheckBox mCbCategory, mCbSort;
    //定义OnItemListener对象
    private OnItemListener mOnItemListener;
    //定义ImageView
    private ImageView mIvClose;
    //定义类型，0=经销商种类排序，1：综合排序
    private int mType;


    public SelectorSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        initView();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The layout is inflated without attaching it, so the bar is added only once, by the
        // explicit addView below.
        View view = mInflater.inflate(R.layout.widget_drow_goods, this, false);
        mCbCategory = (CheckBox) view.findViewById(R.id.cb_category);
        mCbSort = (CheckBox) view.findViewById(R.id.cb_sort);
        mLnyCategory = view.findViewById(R.id.lny_category);
        mLnySort = view.findViewById(R.id.lny_sort);
        mLnyCategory.setOnClickListener(this);
        mLnySort.setOnClickListener(this);
        addView(view);

    }

    /**
     * 设置视图
     */
    public void setView(final List<DealerCategory> dealerCategoryList) {

        // Each call builds a new popup and adapter. The adapter receives mType as it is at this
        // moment, so it does not follow later tab changes.
        View view = mInflater.inflate(R.layout.item_popupwindow_goods, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);//可点击
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mListView = (ListView) view.findViewById(R.id.listView);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mRlyMenuShadow = view.findViewById(R.id.rl_menu_shadow);
        mRlyMenuShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mIvClose.setOnClickListener(this);
        //设置数据消失
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal unchecks both tabs, whether it comes from the close icon, the
                // shadow, an item pick or a tab toggle.
                mCbCategory.setChecked(false);
                mCbSort.setChecked(false);
            }
        });
        mSelectorSortAdapter = new SelectorSortAdapter(mContext, mType);
        mSelectorSortAdapter.clear();
        mSelectorSortAdapter.addAll(dealerCategoryList);
        mListView.setAdapter(mSelectorSortAdapter);
        mListView.setOnItemClickListener(new MyOnItemListener(dealerCategoryList));
        mPopupWindow.setContentView(view);
    }

    /**
     * This enables or disables only the category tab; the sort tab stays clickable.
     */
    public void setClick(boolean isEnable) {
        mLnyCategory.setEnabled(isEnable);
    }

    private void showView() {
        // This acts as a toggle. A closed popup opens under the bar with only the active tab
        // checked, so an mType of 1 checks the sort box. An open popup is dismissed, even when the
        // other tab was tapped.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(this);
            mCbCategory.setChecked(mType == 0 ? true : false);
            mCbSort.setChecked(mType == 1 ? true : false);
        } else {

            mPopupWindow.dismiss();

        }

    }

    private class MyOnItemListener implements AdapterView.OnItemClickListener {

        private List<DealerCategory> mDealerCategory;

        public MyOnItemListener(List<DealerCategory> dealerCategoryList) {
            this.mDealerCategory = dealerCategoryList;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Dismissing first unchecks both tabs through the dismiss listener. For example,
            // picking position 2 after tapping the sort tab sends the third entry's id and 1 to
            // OnItemClick, and the sort box then shows that entry's name.
            dismiss();
            DealerCategory category = mDealerCategory.get(i);
            mOnItemListener.OnItemClick(category.getId(), mType);
            if (mType == 0) {
                mCbCategory.setText(category.getName());
            } else {
                mCbSort.setText(category.getName());
            }
        }
    }

    private void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * OnItemClick receives the chosen entry's id and the tab index (0 for category, 1 for sort).
     * OnClick receives the tab index when a tab is tapped, before the popup toggles.
     */
    public interface OnItemListener {
        void OnItemClick(int categoryId,int index);
        void OnClick( int index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lny_category:
                mType = 0;
                mOnItemListener.OnClick(mType);
                showView();
                break;
            case R.id.lny_sort:
                mType = 1;
                mOnItemListener.OnClick(mType);
                showView();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
