/*
 * Form for requesting a refund on one order item, run with a Nucleus presenter that fetches the
 * unit refund price, shows the cause picker, uploads images and submits the request. Order details
 * arrive as Intent extras. The unit price is then replaced by the server value through
 * handlerRefundPrice. The total shown and submitted is the unit price times the count typed by the
 * user, recomputed whenever the count changes. Up to five images are collected in a grid whose
 * first cell is an add button while there is room. On successful submission the screen moves to
 * RefundProgressActivity and finishes.
 */
package com.vellanor.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.refund.RefundInfo;
import com.vellanor.bean.refund.RequestRefundInfo;
import com.vellanor.bean.refund.SingleDealRefundPrice;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.refund.presenter.RefundPresenter;
import com.vellanor.ui.refund.widget.SimpleGrid;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.PhotoSelectDialog;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates a RefundPresenter for this activity, which is what getPresenter returns
 * throughout.
 */
@RequiresPresenter(RefundPresenter.class)
public class RefundActivity extends BaseActivity<RefundPresenter> implements View.OnClickListener, IRefundView, TextWatcher, SimpleGrid.Callback, PhotoSelectDialog.CropResultListener {
    /**
     * 规格id
     */
    private static final String TAG_SPEC_ID = "spec_id";
    /**
     * 订单id
     */
    private static final String TAG_ORDER_ID = "order_id";
    /**
     * 商品id
     */
    private static final String TAG_PRODUCT_ID = "product_id";
    /**
     * 金额
     */
    private static final String TAG_PRICE = "price";
    /**
     * 数量
     */
    private static final String TAG_COUNT = "count";
    /**
     * 订单项id
     */
    private static final String TAG_ORDER_ITEM_ID = "order_item_id";
    /**
     * 最大选择图片数量
     */
    private static final int MAX_SEL_PHOTOS = 5;
    /**
     * 退款数据
     */
    private RefundInfo mRefundInfo;
    /**
     *规格id
     */
    private int mSpecId;
    /**
     *显示原因
     */
    private TextView mTvCause;
    /**
     *总退款金额
     */
    private TextView mTvPrice;
    /**
     *退款数量
     */
    private EditText mEdtCount;
    /**
     *退款描述
     */
    private EditText mEdtDescribe;
    /**
     *提交信息
     */
    private Button mBtnSubmit;
    /**
     * Grid that asks onCreateView for each cell after updateImgGrid sets the cell count.
     */
    private SimpleGrid mSimpleGrid;
    /**
     * Image paths received through showImageView, shown in the grid and sent as the request's
     * urls; never more than MAX_SEL_PHOTOS entries.
     */
    private List<String> mImageList;
    /**
     *图片选择弹窗
     */
    private PhotoSelectDialog mDialog;

    private int mOrderId;
    private int mProductId;
    /**
     * Unit refund price: first from the Intent, then overwritten by the server value in
     * handlerRefundPrice.
     */
    private float mPrice;
    /**
     * Total refund, mPrice times the count; submitted as the amount, and a value of 0 blocks
     * submission.
     */
    private float mTwoPrice;
    /**
     * Maximum count from the order, used as the initial count and the upper limit for input.
     */
    private int mCount;
    /**
     * 从订单传入
     */
    private int mOrderItemId;

    public static void startRefundActivity(Context context, int specId, int orderId, int productId, float price, int count, int orderItemId) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra(TAG_SPEC_ID, specId);
        intent.putExtra(TAG_ORDER_ID, orderId);
        intent.putExtra(TAG_PRODUCT_ID, productId);
        intent.putExtra(TAG_PRICE, price);
        intent.putExtra(TAG_COUNT, count);
        intent.putExtra(TAG_ORDER_ITEM_ID, orderItemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        setToolbarTitle("\u7533\u8bf7\u9000\u6b3e");
        initIntent();
        initView();
    }

    private void initIntent() {
        mRefundInfo = new RefundInfo();
        mImageList = new ArrayList<>();
        mSpecId = getIntent().getIntExtra(TAG_SPEC_ID, 0);
        mOrderId = getIntent().getIntExtra(TAG_ORDER_ID, 0);
        mProductId = getIntent().getIntExtra(TAG_PRODUCT_ID, 0);
        mPrice = getIntent().getFloatExtra(TAG_PRICE, 0);
        mCount = getIntent().getIntExtra(TAG_COUNT, 0);
        mOrderItemId = getIntent().getIntExtra(TAG_ORDER_ITEM_ID, 0);
        // The server's unit price comes back through handlerRefundPrice, which writes to mTvPrice,
        // a view bound in initView.
        getPresenter().getSingleDealRefundPrice(mOrderId, mOrderItemId);
    }


    private void initView() {
        mTvCause = (TextView) findViewById(R.id.tv_refund_cause_value);
        mTvPrice = (TextView) findViewById(R.id.tv_refund_price_value);
        mEdtCount = (EditText) findViewById(R.id.edt_refund_count_value);
        mEdtDescribe = (EditText) findViewById(R.id.edt_refund_describe_value);
        mSimpleGrid = (SimpleGrid) findViewById(R.id.img_grid);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mDialog = new PhotoSelectDialog(this);

        mSimpleGrid.setMaxItemPerRow(3); // 根据自己的需求进行调整
        mSimpleGrid.setItemMarginHor(6); // 根据自己的需求进行调整
        mSimpleGrid.setItemMarginVer(6); // 根据自己的需求进行调整
        // The text is set before the TextWatcher is attached further down, so this does not
        // trigger afterTextChanged; the initial total comes only from handlerRefundPrice.
        mEdtCount.setText(mCount + "");
        // Places the cursor after the prefilled count.
        mEdtCount.setSelection(mEdtCount.getText().toString().trim().length());
        mDialog.setCropResultListener(this);
        getPresenter().setRefundListener(this, this);
        mSimpleGrid.setCallback(this);
        mTvCause.setOnClickListener(this);
        mEdtCount.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEdtCount.addTextChangedListener(this);
        // With an empty image list this creates one cell, the add button.
        updateImgGrid();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_cause_value:
                getPresenter().showCauseDialog();
                break;
            case R.id.btn_submit:
                // Checks run in order: cause, count, description, then a nonzero total. Each
                // failure shows a toast and returns without submitting.
                if (TextUtils.isEmpty(mTvCause.getText().toString())) {
                    Toast.toastShort("\u8bf7\u9009\u62e9\u9000\u6b3e\u539f\u56e0");
                    return;
                }
                if (TextUtils.isEmpty(mEdtCount.getText().toString().trim())) {
                    Toast.toastShort("\u8bf7\u8f93\u5165\u9000\u6b3e\u6570\u91cf");
                    return;
                }
                if (TextUtils.isEmpty(mEdtDescribe.getText().toString().trim())) {
                    Toast.toastShort("\u8bf7\u586b\u5199\u9000\u6b3e\u8bf4\u660e");
                    return;
                }
                //判断退款金额是否为0，如果为0提示用户输入不合理
                if (mTwoPrice == 0) {
                    Toast.toastShort("\u9000\u6b3e\u91d1\u989d\u4e0d\u80fd\u4e3a0");
                    return;
                }
                mRefundInfo.setOrderItemId(mOrderItemId);
                mRefundInfo.setSpecId(mSpecId);
                mRefundInfo.setOrderId(mOrderId);
                mRefundInfo.setProductId(mProductId);
                // If the count fails to parse, the user is asked for the count again and nothing
                // is submitted.
                try {
                    mRefundInfo.setAmount((mTwoPrice));
                    mRefundInfo.setCount(Integer.parseInt(mEdtCount.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    Toast.toastShort("\u8bf7\u8f93\u5165\u9000\u6b3e\u6570\u91cf");
                    return;
                }
                mRefundInfo.setCause(mTvCause.getText().toString());
                mRefundInfo.setDescription(mEdtDescribe.getText().toString().trim());
                mRefundInfo.setUrls(mImageList);
                // The Context is passed along with the request; the result comes back through
                // refundSuccessView.
                getPresenter().uploadData(this, mRefundInfo);
                break;
        }
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        // Cell 0 is the add button only while there is room for another image.
        if (position == 0 && mImageList.size() < MAX_SEL_PHOTOS) {
            View addView = LayoutInflater.from(this).inflate(R.layout.item_photo_preview_with_upload, parent, false);
            ImageView iv = (ImageView) addView.findViewById(R.id.iv_add);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.show();
                }
            });
            return addView;
        }
        // When the add cell occupies slot 0, cell i shows image i - 1. For example, with two
        // images there are three cells, and cell 2 shows image 1. With five images there is no add
        // cell, so cell i shows image i.
        if (mImageList.size() < MAX_SEL_PHOTOS) {
            position--;
        }
        View dataView = LayoutInflater.from(this).inflate(R.layout.item_photo_preview_with_delete, parent, false);
        final ImageView img = (ImageView) dataView.findViewById(R.id.img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final String imgPath = mImageList.get(position);
        ImageUtil.load(this, imgPath, img, R.mipmap.ic_pig_rect);
        View del = dataView.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareDelete(imgPath);
            }
        });
        // A final copy is needed because position was changed above and the listener captures it;
        // the preview opens at this image, and its empty caption is hidden.
        final int finalPosition = position;
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.startImagePagerActivity(RefundActivity.this, finalPosition, mImageList, "");
            }
        });
        return dataView;
    }

    private void prepareDelete(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            // List.remove(Object) drops only the first matching path, so with duplicate paths one
            // copy stays in the grid.
            mImageList.remove(imgPath);
            updateImgGrid();
        }
    }

    @Override
    public void onRemoveView(int pos, View delClickedView) {

    }

    private void updateImgGrid() {
        int count = mImageList.size();
        // One extra cell holds the add button while under the limit: three images give four cells,
        // while five images give exactly five.
        if (count < MAX_SEL_PHOTOS) {
            mSimpleGrid.createViews(count + 1);
        } else {
            mSimpleGrid.createViews(count);
        }
    }

    @Override
    public void showCauseView(String cause) {
        mTvCause.setText(cause);
    }

    @Override
    public void showImageView(String imgPath) {
        // Paths that arrive after the limit is reached are dropped, and the grid is left
        // unchanged.
        if (mImageList.size() < MAX_SEL_PHOTOS) {
            mImageList.add(imgPath);
            updateImgGrid();
        }

    }

    @Override
    public void refundSuccessView(BaseResult<RequestRefundInfo> info) {
        RequestRefundInfo refundInfo = info.getData();
        // Without data in the result the form stays open and nothing else happens.
        if (refundInfo == null) return;
        Intent intent = new Intent(this, RefundProgressActivity.class);
        intent.putExtra("refund_number", refundInfo.getRefundId() + "");
        intent.putExtra("key_come", 1);
        intent.putExtra("refund_status", refundInfo.getRefund_status());
        startActivity(intent);
        // Finishing removes the form, so Back from the progress screen does not return to it.
        finish();
    }


    @Override
    public void cropResult(Uri uri) {
        // Checking the limit before uploading avoids an upload whose result showImageView would
        // drop anyway.
        if (mImageList != null && mImageList.size() < MAX_SEL_PHOTOS) {
            getPresenter().uploadImage(uri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //允许摄像头使用后，拍照
        if (requestCode == 1) {
            mDialog.takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed to the dialog, together with their request code and
        // data.
        if (resultCode == RESULT_OK) {
            mDialog.doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 输入框数量变化时，显示总退款金额
     */
    @Override
    public void afterTextChanged(Editable s) {
        String trim = mEdtCount.getText().toString().trim();
        // An empty field shows a zero total but leaves mTwoPrice as it was; submit still stops
        // earlier, at its empty-count check.
        if (TextUtils.isEmpty(trim)) {
            mTvPrice.setText("\u00a5 0.00");
            return;
        }
        try {
            // Values with a leading zero, above mCount, or at most 0 are replaced by mCount. The
            // setText call re-enters this method with the reset text before the total below is
            // computed. For example, with mCount 3 and a unit price of 12.5, typing 5 resets the
            // field to 3 and shows a total of 37.50, while typing 2 gives 25.00.
            if (trim.startsWith("0") || Integer.parseInt(trim) > mCount || Integer.parseInt(trim) <= 0) {
                Toast.toastShort("\u8f93\u5165\u7684\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\u4e14\u5c11\u4e8e\u7b49\u4e8e" + mCount);
                mEdtCount.setText(mCount + "");
                mEdtCount.setSelection(mEdtCount.getText().toString().trim().length());
            }
            Float twoPrice = mPrice * Integer.parseInt(mEdtCount.getText().toString().trim());
            mTwoPrice = twoPrice;
            mTvPrice.setText(getString(R.string.unit) + Util.getTwoPointNum(twoPrice));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void handlerRefundPrice(SingleDealRefundPrice.SingleRefundPrice refundPrice) {
        mPrice = refundPrice.getProductRefund();
        // The total uses the full mCount, not the count currently typed. With a unit price of 12.5
        // and mCount 3, for example, the total is 37.50 until the field is next edited.
        mTwoPrice = mPrice * mCount;
        mTvPrice.setText(getString(R.string.unit) + Util.getTwoPointNum(mPrice*mCount));
    }
}
