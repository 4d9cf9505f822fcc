package com.vellanor.listener;

import android.view.View;

import com.vellanor.bean.deal.Deal;

/**
 * Implemented by screens whose list rows change a deal's cart count: isAdd is true for one more,
 * false for one less, and view is the button that was pressed.
 */
public interface AddToCartListener {
    void onPurchase(boolean isAdd, Deal deal, View view);
}
