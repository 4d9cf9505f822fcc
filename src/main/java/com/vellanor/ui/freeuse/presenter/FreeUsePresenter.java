/*
 * Drives the free-trial deal screen of FreeUseActivity through four deal-service requests: loading
 * the trial promotion, reading its like count, liking the deal and applying for a trial. Each
 * public method runs the service Observable on the io scheduler and delivers results on the
 * Android main thread. It registers success and error callbacks with restartableLatestCache under
 * its own request id, then calls start with that id. Every callback ends by calling stop on the
 * same id. A trial application reloads the promotion through getTryDeal whether it succeeds or
 * fails.
 */
package com.vellanor.ui.freeuse.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.freeuse.DealLikeInfo;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.freeuse.FreeUseActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class FreeUsePresenter extends BasePresenter<FreeUseActivity> {

    /**
     * Request ids are consecutive from this base: 10001 loads the trial deal, 10002 the like
     * count, 10003 sends a like and 10004 applies for a trial, so each registration gets its own
     * id.
     */
    private static final int REQUEST_TAY_DEAL = 10001;
    private static final int REQUEST_COLLECT_COUNT = REQUEST_TAY_DEAL+1;
    private static final int REQUEST_TO_COLLECT = REQUEST_TAY_DEAL+2;
    private static final int REQUEST_TO_APPLY = REQUEST_TAY_DEAL+3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * These four helpers only build the service calls, all keyed by the same extralId. Threading
     * is added by the public methods that use them.
     */
    private Observable loadTryDealObservable(String extralId) {
        return HttpProvider.getInstance().getDealService().getTryDealPromData(extralId);
    }
    private Observable loadCollectCountObservable(String extralId) {
        return HttpProvider.getInstance().getDealService().getLikeCount(extralId);
    }
    private Observable collectThisDealObservable(String extralId) {
        return HttpProvider.getInstance().getDealService().setLikeDeal(extralId, "");
    }
    private Observable toApplyDealObservable(String extralId, String s, String content) {
        return HttpProvider.getInstance().getDealService().tryUse(extralId, s, content,"");
    }

    public void getTryDeal(String extralId) {
        Observable observable = loadTryDealObservable(extralId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_TAY_DEAL,observable, new BiConsumer<FreeUseActivity,PromotionDeal>() {
          @Override
          public void accept(FreeUseActivity freeUseActivity, PromotionDeal promotionDeal) {
              // The refresh and loading indicators are cleared first, so they end whichever branch
              // follows.
              freeUseActivity.endRefresh();
              freeUseActivity.hideLoadingView();
              // A null promotion, a null deal list and an empty one all fall through to the
              // not-started tip instead of binding data.
              if(promotionDeal  != null&&promotionDeal.getDeals() != null&&!promotionDeal.getDeals().isEmpty()){
                  freeUseActivity.setUseDealData(promotionDeal);
              }else {
                  freeUseActivity.showTipsView(R.mipmap.tips, "该活动尚未开始");
              }
              stop(REQUEST_TAY_DEAL);
          }
      }, new BiConsumer<FreeUseActivity, Throwable>() {
          @Override
          public void accept(FreeUseActivity freeUseActivity, Throwable throwable) {
              freeUseActivity.endRefresh();
              // RxJava 2 signals a null item as a NullPointerException, so that case shows the
              // same not-started tip as an empty response. Any other error goes to the view's
              // onError.
              if(throwable instanceof NullPointerException){
                   freeUseActivity.showTipsView(R.mipmap.tips, "该活动尚未开始");
              }else
              freeUseActivity.onError(throwable);
              stop(REQUEST_TAY_DEAL);
          }
      });
          start(REQUEST_TAY_DEAL);
    }

    /**
     * 试用商品收藏数
     * @param extralId
     */
    public void getCollectCount( String extralId) {
        Observable observable = loadCollectCountObservable(extralId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_COLLECT_COUNT,observable, new BiConsumer<FreeUseActivity, DealLikeInfo>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, DealLikeInfo dealLikeInfo) {
                // A null like-count result leaves the view unchanged. Failures give no feedback
                // and only stop the request.
                if(dealLikeInfo != null){
                    freeUseActivity.setCollectCount(dealLikeInfo);
                }
                stop(REQUEST_COLLECT_COUNT);
            }
        }, new BiConsumer<FreeUseActivity, Throwable>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, Throwable throwable) {
                stop(REQUEST_COLLECT_COUNT);
            }
        });
        start(REQUEST_COLLECT_COUNT);
    }

    /**
     * 收藏商品
     * @param extralId
     */
    public void collectThisDeal(String extralId) {
        Observable observable = collectThisDealObservable(extralId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_TO_COLLECT,observable, new BiConsumer<FreeUseActivity, SupperResult>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, SupperResult supperResult) {
                // Only a non-null result whose isSuccess is true counts as a successful like. Any
                // other result has its server message toasted in the centre.
                if (supperResult != null && supperResult.isSuccess()) {
                    freeUseActivity.collectSuccess();
                } else {
                    Toast.toastCenter(supperResult.getMsg());
                }
                stop(REQUEST_TO_COLLECT);
            }
        }, new BiConsumer<FreeUseActivity, Throwable>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, Throwable throwable) {
                stop(REQUEST_TO_COLLECT);
            }
        });
        start(REQUEST_TO_COLLECT);
    }

    /**
     * 商品申请
     * @param extralId
     * @param s
     * @param content
     */
    public void toApplyUse(String extralId,String s ,String content){
        // The values s and content are passed unchanged to tryUse, with an empty string as its
        // last argument.
        Observable observable = toApplyDealObservable(extralId, s, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_TO_APPLY,observable, new BiConsumer<FreeUseActivity, SupperResult>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, SupperResult supperResult) {
                if (supperResult != null && supperResult.isSuccess()) {
                    Toast.toastCenter("申请试用成功");
                } else {
                    // On failure the server message is preferred. If it is null or empty, which
                    // TextUtils.isEmpty covers both, the fixed trial-failed text is shown instead.
                    Toast.toastCenter(!TextUtils.isEmpty(supperResult.getMsg()) ?supperResult.getMsg():"申请试用失败");
                }
                // Reloads the promotion through getTryDeal after each outcome, which registers and
                // starts REQUEST_TAY_DEAL again, before this request is stopped.
                getTryDeal(extralId);
                stop(REQUEST_TO_APPLY);
            }
        }, new BiConsumer<FreeUseActivity, Throwable>() {
            @Override
            public void accept(FreeUseActivity freeUseActivity, Throwable throwable) {
                Toast.toastCenter("申请试用失败");
                // The error path also toasts a fixed failure text and reloads the promotion, so
                // the screen is refreshed after every attempt.
                getTryDeal(extralId);
                stop(REQUEST_TO_APPLY);
            }
        });
        start(REQUEST_TO_APPLY);
    }

}
