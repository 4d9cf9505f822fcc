/*
 * Drives the refund screen: it compresses and uploads an evidence image, submits the refund form,
 * offers a fixed list of refund reasons in a picker, and fetches one item's refund amount.
 * setRefundListener must run first, because it stores the activity and view that the upload, the
 * picker and several callbacks use, and it builds the picker. Both network requests are registered
 * under a numeric id through the base class and started at once. Every success and error callback
 * calls stop with that same id. Results reach the screen through IRefundView or through the
 * RefundActivity passed to the callback.
 */
package com.vellanor.ui.refund.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.other.HeaderImgUrl;
import com.vellanor.bean.refund.RefundInfo;
import com.vellanor.bean.refund.RequestRefundInfo;
import com.vellanor.bean.refund.SingleDealRefundPrice;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.refund.IRefundView;
import com.vellanor.ui.refund.RefundActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.FileSizeUtil;
import com.vellanor.util.Toast;
import com.vellanor.widget.component.BankPickerDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RefundPresenter extends BasePresenter<RefundActivity> implements BankPickerDialog.OnBankInfoListener {

    /**
     * Each request id must differ from the others, because restartableLatestCache, start and stop
     * all address the request by this number.
     */
    private static final int REQUEST_UPLOAD_DATA = 2;

    private Dialog mUploadDialog;
    private Activity mContext;
    private String[] mStrList;//退款原因列表
    private IRefundView mRefundView;
    private BankPickerDialog mBankPickerDialog;

    private static final int REQUEST_GET_REFUND_PRICE = 3;

    /**
     * Must be called before uploadImage, showCauseDialog or uploadData, because their callbacks
     * use mContext and mRefundView.
     */
    public void setRefundListener(Activity context, IRefundView refundView) {
        this.mContext = context;
        this.mRefundView = refundView;
        mStrList = new String[]{"货不对版", "商品错发/漏发", "质量问题", "商品破损", "商品与描述严重不符", "其他"};
        mBankPickerDialog = new BankPickerDialog(mContext);
        // The picker reports the chosen entry back through getBankInfo on this presenter.
        mBankPickerDialog.setOnBankInfoListener(this);
    }

    public void uploadImage(final Uri uri) {
        if (uri == null) {
            return;
        }
        // Resolving the file and compressing it run on a background thread; onPostExecute then
        // starts the upload on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                File file = new File(FileSizeUtil.getImageAbsolutePath(mContext, uri));
                BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(file.getPath());
                // The first value is the screen's long side and the second is the image's long
                // side. For example, a 1920-pixel screen and a 4000x3000 image give 4000 / 1920 =
                // 2, so the image is compressed to 2000x1500.
                int widthPx = Math.max(DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext));
                int heightPx = Math.max(options.outWidth, options.outHeight);
                int sampleSize;
                // If the screen's long side is bigger, the image keeps its full size. If the two
                // sides are equal, the else branch divides them and also gives 1.
                if (widthPx > heightPx) {
                    sampleSize = 1;
                } else {
                    int largeSize = Math.max(widthPx, heightPx);
                    int smallSize = Math.min(widthPx, heightPx);
                    // Integer division rounds down, so the result never shrinks the image below
                    // the screen's long side.
                    sampleSize = largeSize / smallSize;
                }
                String compressedPath = FileSizeUtil.compressBitmap(mContext, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG,
                        options.outWidth / sampleSize, options.outHeight / sampleSize, false);
                return compressedPath;
            }

            @Override
            protected void onPostExecute(String s) {
                File file = new File(s);
                Map<String, RequestBody> fileMap = new HashMap<>();
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                fileMap.put("file\"; filename=\"" + file.getName(), requestBody);

                ReqOperater.instance().uploadImage(new ReqDataCallBack<HeaderImgUrl>() {
                    @Override
                    public void onNext(HeaderImgUrl headerImgUrl) {
                        super.onNext(headerImgUrl);
                        // Only a successful response shows the returned URL; a failed upload
                        // changes nothing on screen here.
                        if (headerImgUrl.isSuccess()) {
                            mRefundView.showImageView(headerImgUrl.getUrl());
                        }
                    }
                }, fileMap);
            }
        }.execute();
    }

    public void uploadData(Context context, RefundInfo info) {
        mUploadDialog = DialogUtil.loadingDailog(context, "上传中...");

        restartableLatestCache(REQUEST_UPLOAD_DATA,
                HttpProvider.getInstance().getUserService().uploadRefund(info).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<RefundActivity, BaseResult<RequestRefundInfo>>() {
                    @Override
                    public void accept(@NonNull RefundActivity refundActivity,
                                       @NonNull BaseResult<RequestRefundInfo> data) throws Exception {
                        // A status code of 0 means the refund was accepted. In both branches, a
                        // message from the server takes priority over the default text.
                        if (data != null && data.getStatusCode() == 0) {
                            Toast.toastShort(TextUtils.isEmpty(data.getMsg()) ? "申请退款成功" : data.getMsg());
                            mRefundView.refundSuccessView(data);
                        } else {
                            Toast.toastShort(TextUtils.isEmpty(data.getMsg()) ? "申请退款失败" : data.getMsg());
                        }

                        // The loading dialog created above is dismissed in both callbacks, so it
                        // closes whether the request succeeds or fails.
                        if (mUploadDialog != null && mUploadDialog.isShowing()) {
                            mUploadDialog.dismiss();
                        }
                        stop(REQUEST_UPLOAD_DATA);
                    }
                }, new BiConsumer<RefundActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull RefundActivity refundActivity, @NonNull Throwable throwable) throws Exception {
                        if (mUploadDialog != null && mUploadDialog.isShowing()) {
                            mUploadDialog.dismiss();
                        }
                        // Error handling is left to the activity; this presenter only closes the
                        // dialog and stops the request.
                        refundActivity.onError(throwable);
                        stop(REQUEST_UPLOAD_DATA);
                    }
                });
        start(REQUEST_UPLOAD_DATA);
    }

    /**
     * 获取退款原因
     *
     */
    public void showCauseDialog() {
        // The bank picker is reused to show the fixed refund reasons instead of banks.
        mBankPickerDialog.setBanks(mStrList);
        mBankPickerDialog.showBottomSelectWindow(mContext);
    }

    @Override
    public void getBankInfo(String bankInfo) {
        // Whatever the picker returns is shown as the refund reason.
        mRefundView.showCauseView(bankInfo);
    }

    /**
     * 获取单品退款金额
     */
    private Observable<SingleDealRefundPrice> getSingleRefundPriceObservable(int groupId, int skuId) {
        return HttpProvider.getInstance().getDealService().getSingleRefundPrice(groupId, skuId);
    }

    public void getSingleDealRefundPrice(int groupId, int skuId) {
        restartableLatestCache(REQUEST_GET_REFUND_PRICE, getSingleRefundPriceObservable(groupId, skuId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<RefundActivity, SingleDealRefundPrice>() {
                    @Override
                    public void accept(@NonNull RefundActivity refundActivity, @NonNull SingleDealRefundPrice singleDealRefundPrice) throws Exception {
                        // The amount reaches the activity only when the response reports success
                        // and carries data; otherwise nothing is shown.
                        if (singleDealRefundPrice.isSuccess() && null != singleDealRefundPrice.getData()) {
                            refundActivity.handlerRefundPrice(singleDealRefundPrice.getData());
                        }
                        stop(REQUEST_GET_REFUND_PRICE);
                    }
                }, new BiConsumer<RefundActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull RefundActivity refundActivity, @NonNull Throwable throwable) throws Exception {
                        // Failures are not reported to the user; the request is only stopped.
                        stop(REQUEST_GET_REFUND_PRICE);
                    }
                });
        start(REQUEST_GET_REFUND_PRICE);
    }
}
