/*
 * Backs the order comment screen: it loads the items to comment on, submits the written comments,
 * and compresses and uploads comment pictures. Loading, submitting and uploading follow the
 * presenter pattern of restartableLatestCache, start and stop keyed by request id, with the
 * activity handed to each callback on the main thread. Picture upload runs in two stages:
 * uploadImages compresses the picked files on an io thread through a plain subscription, then
 * uploadImgsToServer builds a multipart map and sends it as a registered request whose reply
 * reaches the activity together with the position of the item being commented on.
 */
package com.vellanor.ui.order.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.order.OrderCommentList;
import com.vellanor.bean.order.OrderCommentSubmit;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.OrderDealCommentListActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.PictureUploadUtil;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderDealCommentListPresenter extends BasePresenter<OrderDealCommentListActivity> {
    /**
     * These ids only need to differ from each other within this presenter.
     */
    private static final int REQUEST_ORDER_DATA = 10001;
    private static final int REQUEST_ORDER_SUMMIT_DATA = 10002;
    private static final int REQUEST_UPLOAD_IMGS = 10003;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * @param orderId 根据订单Id获取评论信息
     */
    private Observable getOrderCommentListObservable(int orderId) {
        return HttpProvider.getInstance().getDealService().getOrderCommentList(orderId);
    }

    /**
     * 商品评论提交
     */

    private Observable sumnitOrderComments(OrderCommentSubmit orderCommentSubmit) {
        return HttpProvider.getInstance().getDealService().sumnitOrderComments(orderCommentSubmit);
    }

    private Observable uploadCommentPicture(Map<String, RequestBody> imgPathList){
       return HttpProvider.getInstance().getUserService().uploadCommentImgs(imgPathList);
    }

    public void getOrderCommentList(int orderId) {
        restartableLatestCache(REQUEST_ORDER_DATA,
                getOrderCommentListObservable(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderDealCommentListActivity, BaseResult<OrderCommentList>>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity
                            , @NonNull BaseResult<OrderCommentList> orderListBaseResult) throws Exception {
                        activity.hideLoadingView();
                        // All three checks must pass to show the list; otherwise the empty view
                        // appears and the server message is shown as a toast.
                        if (orderListBaseResult != null && orderListBaseResult.isSuccess()
                                && orderListBaseResult.getData() != null) {
                            activity.showOrderCommentsResult(orderListBaseResult.getData());
                        } else {
                            activity.showEmptyView();
                            Toast.toastCenter(orderListBaseResult.getMsg());
                        }
                        stop(REQUEST_ORDER_DATA);
                    }
                }, new BiConsumer<OrderDealCommentListActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity, @NonNull Throwable throwable) throws Exception {
                        activity.hideLoadingView();
                        activity.showNetworkErrView();
                        stop(REQUEST_ORDER_DATA);
                    }
                });
        start(REQUEST_ORDER_DATA);
    }

    /**
     * 提交评论信息
     */
    public void submitData(OrderCommentSubmit orderCommentSubmit) {
        restartableLatestCache(REQUEST_ORDER_SUMMIT_DATA, sumnitOrderComments(orderCommentSubmit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderDealCommentListActivity, SupperResult>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity,
                                       @NonNull SupperResult supperResult) throws Exception {
                        activity.hideLoadingView();
                        // Only a non-null reply that reports success calls submitDataSuccess; any
                        // other reply just shows a failure toast and leaves the screen as it is.
                        if (supperResult != null && supperResult.isSuccess()) {
                            Toast.toastShort("发表评论成功");
                            activity.submitDataSuccess();
                        } else {

                            Toast.toastShort("发表评论失败");
                        }
                        stop(REQUEST_ORDER_SUMMIT_DATA);
                    }
                }, new BiConsumer<OrderDealCommentListActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity, @NonNull Throwable throwable) throws Exception {
                        stop(REQUEST_ORDER_SUMMIT_DATA);
                        Toast.toastShort("发表评论失败,请检查网络.");
                        activity.hideLoadingView();
                    }
                });
        start(REQUEST_ORDER_SUMMIT_DATA);
    }

    /**
     * 上传图片
     *
     * @param dealPosition 评论商品的位置
     */

    public void uploadImages(final int dealPosition, final List<String> pathList) {

        // Compression runs inside Observable.create so the file work happens on the io scheduler;
        // one list is emitted and the stream completes, and the upload then starts from the main
        // thread.
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<File>> e) throws Exception {
                final List<File> fileList = new ArrayList<File>();
                for (String resourPath : pathList) {
                    Logger.d(TAG, "resourPath:" + resourPath);
                    //压缩图片
                    String compressImgePath = PictureUploadUtil.compressImage(resourPath,50);
                    Logger.d(TAG, "compressImage:" + resourPath);
                    // A path whose compression returns an empty or null path is logged and
                    // skipped, so the emitted list may be shorter than pathList or empty; example:
                    // three paths with one failure upload two files.
                    if (!TextUtils.isEmpty(compressImgePath)) {
                        fileList.add(new File(compressImgePath));
                    } else {
                        Logger.d(TAG, "图片压缩失败:" + resourPath);
                    }
                }
                e.onNext(fileList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) throws Exception {
                        // dealPosition travels unchanged from the caller to the upload reply so
                        // the returned strings are applied to the same item.
                        uploadImgsToServer(files, dealPosition);
                    }
                });

    }

    private void uploadImgsToServer(List<File> fileList, final int dealPosition) {
        //封装文件格式
        Map<String, RequestBody> pathMap = new HashMap<>();
        // Null files are skipped; keys are built from file names in a HashMap, so two files with
        // the same name leave only the last one in the map.
        for (File file : fileList) {
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The key closes the quoted part name and appends a filename parameter, so when
                // placed inside name="..." in a multipart Content-Disposition header the part gets
                // form name uploadedFile plus the file's own name; example: photo.jpg yields
                // name="uploadedFile"; filename="photo.jpg".
                pathMap.put("uploadedFile\"; filename=\"" + file.getName(), requestBody);
            }
        }

        restartableLatestCache(REQUEST_UPLOAD_IMGS, uploadCommentPicture(pathMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderDealCommentListActivity, BaseResult<List<String>>>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity,
                                       @NonNull BaseResult<List<String>> result) throws Exception {
                        activity.hideLoadingView();
                        activity.setSubmitButtonEnable(true);
                        // Temporary compressed files are deleted as soon as any reply arrives,
                        // before the result is examined, and the error path does the same.
                        PictureUploadUtil.deleteTempPicFile();
                        // Success needs a successful flag and a non-empty list of returned
                        // strings, which go to handleCommentImgs with the item position; a
                        // successful reply with an empty list still counts as a failure.
                        if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                            activity.handleCommentImgs(result.getData(),dealPosition);
                        } else {
                            Toast.toastCenter("图片上传失败!");
                        }
                        stop(REQUEST_UPLOAD_IMGS);
                    }
                }, new BiConsumer<OrderDealCommentListActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderDealCommentListActivity activity,
                                       @NonNull Throwable throwable) throws Exception {
                        // An upload error only logs and enables submitting again, with no toast.
                        Logger.d(TAG,throwable.toString());
                        PictureUploadUtil.deleteTempPicFile();
                        activity.hideLoadingView();
                        activity.setSubmitButtonEnable(true);
                        stop(REQUEST_UPLOAD_IMGS);
                    }
                });
        start(REQUEST_UPLOAD_IMGS);
    }
}
