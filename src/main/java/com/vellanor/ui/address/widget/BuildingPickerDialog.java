/*
 * A bottom wheel picker built on a View that is never drawn itself; it only supplies a context for
 * the popup. showBottomSelectWindow inflates the picker layout, fills the wheel with the given
 * strings, shows it through ShowAnimationDialogUtil and wires the confirm and cancel labels.
 * Confirm reports the wheel's current index to the listener, if one is set, and both labels close
 * the dialog. The listener is read at click time, so it can be set before or after the window
 * opens.
 */
package com.vellanor.ui.address.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.thirdframework.baidumap.SelectDialog;
import com.vellanor.util.ShowAnimationDialogUtil;
import com.vellanor.widget.wheelview.OnWheelChangedListener;
import com.vellanor.widget.wheelview.WheelView;
import com.vellanor.widget.wheelview.adapters.ArrayWheelAdapter;

public class BuildingPickerDialog extends View implements OnWheelChangedListener {
    private WheelView mWheelBuinding;
    private SelectDialog pd;

    private String[] mBuildingList;

    public BuildingPickerDialog(Context context) {
        super(context);
    }

    public BuildingPickerDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingPickerDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list must be stored before setUpViews runs, because the wheel adapter is built from
     * mBuildingList. The layout is inflated with this view's own context, not the activity
     * argument, and with no parent.
     */
    public void showBottomSelectWindow(Activity context, String[] buildingList, int defaultIndex) {

        mBuildingList = buildingList;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_building, null);
        setUpViews(view, defaultIndex);
        pd = ShowAnimationDialogUtil.showDialog(context, view);
        TextView confirmTv = (TextView) pd.getView().findViewById(R.id.tv_take_confirm);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBuildingListener != null) {
                    // Only the index is reported, so the caller maps it back into the same array
                    // it passed in.
                    int itemIndex = mWheelBuinding.getCurrentItem();
                    mBuildingListener.getBuildingInfo(itemIndex);
                }
                pd.cancel();
            }
        });
        TextView cancelTv = (TextView) pd.getView().findViewById(R.id.tv_take_cancel);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.cancel();
            }
        });
    }

    private void setUpViews(View view, int defaultIndex) {
        mWheelBuinding = (WheelView) view.findViewById(R.id.wv_building);
        mWheelBuinding.addChangingListener(this);
        mWheelBuinding.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), mBuildingList));
        // Five rows show at once around the selected one.
        mWheelBuinding.setVisibleItems(5);
        mWheelBuinding.setCurrentItem(defaultIndex);
    }

    /**
     * Left empty: the selection is read only when confirm is pressed, not while the wheel turns.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    public interface OnBuildingSelectedListener {
        void getBuildingInfo(int intBuildingIndex);
    }

    /**
     * Null until set; confirm then only closes the dialog.
     */
    private OnBuildingSelectedListener mBuildingListener;

    public void setOnBuildingSelectedListener(OnBuildingSelectedListener listener) {
        mBuildingListener = listener;
    }

}
