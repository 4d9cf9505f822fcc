/*
 * Callback through which a caller receives the NdaBuyData taken from an NdaBuyResult.
 */
package com.vellanor.ui.home.listener;

import com.vellanor.bean.deal.NdaBuyResult;

public interface OnNdaCartCountUpdateListener {
    void getCartCount(NdaBuyResult.NdaBuyData ndaBuyData);
}
