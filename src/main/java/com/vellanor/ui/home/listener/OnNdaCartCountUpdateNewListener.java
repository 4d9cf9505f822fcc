/*
 * Callback through which a caller receives a whole DealBuyResult as the cart.
 */
package com.vellanor.ui.home.listener;

import com.vellanor.bean.deal.DealBuyResult;

public interface OnNdaCartCountUpdateNewListener {
    void getCartCount(DealBuyResult cart);
}
