/*
 * Extends SupperResult with a data payload that holds a limit flag, a cart deal count and a Deal.
 */
package com.vellanor.bean.deal;

import com.vellanor.bean.base.SupperResult;

public class NdaBuyResult extends SupperResult {
    /**
     * Non-static inner class: creating an instance needs an enclosing NdaBuyResult, and each
     * instance keeps a reference to it.
     */
    public class NdaBuyData{
       private boolean limitFlag;

        public boolean isLimitFlag() {
            return limitFlag;
        }

        public void setLimitFlag(boolean limitFlag) {
            this.limitFlag = limitFlag;
        }
        private int cartDealCount;

        public int getCartDealCount() {
            return cartDealCount;
        }

        public void setCartDealCount(int cartDealCount) {
            this.cartDealCount = cartDealCount;
        }

        public Deal getDeal() {
            return deal;
        }

        public void setDeal(Deal deal) {
            this.deal = deal;
        }

        private Deal deal;
    }

    public NdaBuyData getData() {
        return data;
    }

    public void setData(NdaBuyData data) {
        this.data = data;
    }



    /**
     * Null until setData runs, so the result of getData must be checked before use.
     */
    private NdaBuyData data;
}
