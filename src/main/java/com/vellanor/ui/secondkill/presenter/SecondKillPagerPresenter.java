/*
 * Backs one seckill page fragment. It loads the deals for one time-limit rule and period, and it
 * sets or cancels a reminder on a single deal. Every request is registered with
 * restartableLatestCache under its own id, run on the io scheduler, delivered on the main thread,
 * started with start and stopped in both callbacks. Set and cancel responses change the remind
 * flag of the deal at a flat adapter position and refresh only that row. Setting a reminder also
 * calls into the hosting SecondKillActivity to show its popup.
 */
package com.vellanor.ui.secondkill.presenter;

import android.os.Bundle;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.secondkill.SeckillRemindInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.ui.secondkill.SecondSkillPagerFragment;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class SecondKillPagerPresenter extends BasePresenter<SecondSkillPagerFragment> {

    /**
     * Ids for the restartables; they are kept apart from the ids MySecondKillRemindPresenter uses.
     */
    private static final int REQUEST_PRODUCT_DATA = 20002;
    private static final int POST_SETREMIND = 20004;
    private static final int POST_CANCELREMIND = 20005;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable loadProductListByTimelimitRuleObservable(int timelimitRuleId, int timelimitPeroid) {
        return HttpProvider.getInstance().getDealService().loadProductListByTimelimitRule(timelimitRuleId, timelimitPeroid);
    }

    //设置提醒
    private Observable setSecKillRemind(SeckillRemindInfo seckillRemindInfo) {
        return HttpProvider.getInstance().getDealService().setSecKillRemindForMe(seckillRemindInfo);
    }

    private Observable cancleSecKillRemind(SeckillRemindInfo seckillRemindInfo) {
        return HttpProvider.getInstance().getDealService().cancleSecKillRemindForMe(seckillRemindInfo);
    }

    /**
     * dealRuleId is passed to the service as the time-limit rule id, together with the period.
     */
    public void loadDealListByDealRuleId(int dealRuleId, int timeLimitPeroid) {
        restartableLatestCache(REQUEST_PRODUCT_DATA,
            loadProductListByTimelimitRuleObservable(dealRuleId, timeLimitPeroid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            new BiConsumer<SecondSkillPagerFragment, GetListResult<Deal>>() {
                @Override
                public void accept(SecondSkillPagerFragment secondSkillPagerFragment, GetListResult<Deal> productGetListResult) throws Exception {
                    // The loading view is hidden on the fragment's own view, so only this page's
                    // loader is affected, not the whole activity.
                    secondSkillPagerFragment.getBaseActivity().hideLoadingView(secondSkillPagerFragment.getView());
                    // Only a non-null result whose data list has at least one deal is shown. A
                    // null result, null data or an empty list all lead to the no-seckill-data
                    // empty view.
                    if (productGetListResult != null && productGetListResult.getData() != null && productGetListResult.getData().size() > 0) {
                        secondSkillPagerFragment.showDealList(productGetListResult);
                    } else {
                        secondSkillPagerFragment.getBaseActivity().showEmptyView("暂无秒杀数据", secondSkillPagerFragment.getView());
                    }
                    stop(REQUEST_PRODUCT_DATA);
                }
            }, new BiConsumer<SecondSkillPagerFragment, Throwable>() {
                @Override
                public void accept(SecondSkillPagerFragment secondSkillPagerFragment, Throwable throwable) throws Exception {
                    // A thrown error hides the loader and hands the throwable to the activity's
                    // onError, scoped to this fragment's view.
                    secondSkillPagerFragment.getBaseActivity().hideLoadingView(secondSkillPagerFragment.getView());
                    secondSkillPagerFragment.getBaseActivity().onError(throwable, secondSkillPagerFragment.getView());
                    stop(REQUEST_PRODUCT_DATA);
                }
            });
        start(REQUEST_PRODUCT_DATA);
    }


    /**
     * position is the deal's index in the adapter's flat data list. The same index is used for
     * notifyItemChanged, so the data and the row must still line up when the response arrives.
     */
    public void setSecKillRemindData(SeckillRemindInfo seckillRemindInfo, final int position) {
        restartableLatestCache(POST_SETREMIND,
            setSecKillRemind(seckillRemindInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            new BiConsumer<SecondSkillPagerFragment, SupperResult>() {
                @Override
                public void accept(final SecondSkillPagerFragment secondSkillPagerFragment, SupperResult supperResult) throws Exception {
                    if (supperResult != null && supperResult.isSuccess() == true) {
                        secondSkillPagerFragment.getAdapter().getRealDatas().get(position).setIssetRemind(true);
                        ((SecondKillActivity) secondSkillPagerFragment.getActivity()).showRemindPopupWindow();
                        secondSkillPagerFragment.getAdapter().notifyItemChanged(position);
                    } else {
                        // An unsuccessful result shows the server's message in a centered toast
                        // and leaves the flag unchanged.
                        Toast.toastCenter(supperResult.getMsg());
                    }
                    stop(POST_SETREMIND);
                }
            }, new BiConsumer<SecondSkillPagerFragment, Throwable>() {
                @Override
                public void accept(SecondSkillPagerFragment secondSkillPagerFragment, Throwable throwable) throws Exception {
                    // A thrown error is ignored apart from stopping the id, so the row keeps its
                    // previous state.
                    stop(POST_SETREMIND);
                }
            });
        start(POST_SETREMIND);
    }

    public void cancleSecKillRemindData(SeckillRemindInfo seckillRemindInfo, final int position) {
        // Registered under its own id, separate from the set request.
        restartableLatestCache(POST_CANCELREMIND,
            cancleSecKillRemind(seckillRemindInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            new BiConsumer<SecondSkillPagerFragment, SupperResult>() {
                @Override
                public void accept(final SecondSkillPagerFragment secondSkillPagerFragment, SupperResult supperResult) throws Exception {
                    if (supperResult != null && supperResult.isSuccess() == true) {
                        // On success the flag is cleared before notifyItemChanged, so the redrawn
                        // row shows the reminder as off.
                        secondSkillPagerFragment.getAdapter().getRealDatas().get(position).setIssetRemind(false);
                        // The string is taken from the fragment's context because the toast text
                        // is a string resource.
                        Toast.toastShortCenterWithImg(secondSkillPagerFragment.getContext().getString(R.string.cancel_remind_desc), R.mipmap.ic_remind_cancel_warn);
                        secondSkillPagerFragment.getAdapter().notifyItemChanged(position);
                    } else {
                        Toast.toastCenter(supperResult.getMsg());
                    }
                    stop(POST_CANCELREMIND);
                }
            }, new BiConsumer<SecondSkillPagerFragment, Throwable>() {
                @Override
                public void accept(SecondSkillPagerFragment secondSkillPagerFragment, Throwable throwable) throws Exception {
                    stop(POST_CANCELREMIND);
                }
            });
        start(POST_CANCELREMIND);

    }

}
