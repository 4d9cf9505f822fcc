package com.vellanor.ui.award.presenter;

import com.vellanor.bean.address.Address;
import com.vellanor.bean.deal.Deal;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.base.BasePresenter;

/**
 * Presenter attached to AwardConfirmActivity through BasePresenter.
 */
public class AwardConfirmPresenter extends BasePresenter<AwardConfirmActivity> {

    public void confirmOrder(final Deal deal, Address address) {
    }
}
