package com.vellanor.widget.wheelview;

/**
 * Wheel item click listener interface.
 * <p>
 * Interface is used for informing wheel about item clicking
 * 
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
