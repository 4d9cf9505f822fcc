/*
 * Shows the details of one coupon. If the "Coupon" intent extra holds a Coupon object it is used
 * directly. Otherwise the extra's string form is taken as a coupon id and the coupon is fetched
 * with ReqOperater.loadCoupon while a loading dialog is shown. Once the coupon field is set,
 * initViews fills the layout from it and wires the buy and call buttons. The coupon field must be
 * set before initViews runs, because every view and click handler reads it.
 */
package com.vellanor.ui.coupon;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellanor.R;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.pay.VirtualObjectOrderSuccResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;

import java.io.Serializable;

public class CouponDetailActivity extends BaseActivity {

    /**
     * Set from the intent extra or from the loadCoupon answer, then read by initViews and by the
     * click handlers when they fire.
     */
    private Coupon coupon;
    /**
     * Only the fetch path creates this loading dialog, so the dismiss in onNext checks it for
     * null.
     */
    private Dialog dialog;
    private int couponId;
    private Button buyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("Coupon");
        // The layout is set before either branch because the failure path looks up the empty and
        // dataShow_ll views.
        setContentView(R.layout.activity_coupondetail);
        // Any extra that is not a Coupon is treated as an id through its string form: an Integer
        // extra of 42 becomes "42", so couponId is 42.
        if (serializable == null || !(serializable instanceof Coupon)) {
            couponId = Integer.parseInt(serializable + "");
            dialog = DialogUtil.loadingDailog(this,"正在获取优惠券信息...");
            ReqOperater.instance().loadCoupon(new ReqDataCallBack<Coupon>() {
                @Override
                public void onNext(Coupon coupon) {
                    super.onNext(coupon);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A null answer hides the data area and shows the empty layout in its place;
                    // initViews is not called.
                    if (coupon == null) {
                        Toast.makeText(CouponDetailActivity.this, "获取优惠券信息失败！", Toast.LENGTH_LONG).show();
                        ((RelativeLayout) findViewById(R.id.empty)).setVisibility(View.VISIBLE);
                        ((LinearLayout) findViewById(R.id.dataShow_ll)).setVisibility(View.GONE);
                    } else {
                        // The callback parameter shadows the field, so the outer instance is named
                        // to store the fetched coupon.
                        CouponDetailActivity.this.coupon = coupon;
                        initViews();
                    }
                }
            }, couponId + "");
        } else {
            this.coupon = (Coupon) serializable;
            initViews();
        }
    }

    /**
     * Expects a non-null coupon with a non-null dealer, since dealer getters are called directly.
     * An empty dealer name shows as usable at all merchants, and an empty description shows as
     * unrestricted. A limit of 0 shows "no purchase limit"; a limit of 3 shows "limit 3". The
     * validity text joins the effect and expire times with " ~ ".
     */
    private void initViews() {
        ImageView imageView = ((ImageView) findViewById(R.id.bannerImgs));
        ImageUtil.load(this, coupon.getImgUrl(), imageView, R.mipmap.ic_pig_circle);
        ((TextView) findViewById(R.id.productName)).setText(coupon.getDealer().getName());
        ((TextView) findViewById(R.id.productDesc)).setText("买满" + coupon.getCondition() + "元可使用");
        ((TextView) findViewById(R.id.promotionPrice)).setText("" + coupon.getDenomination());
        buyNow = (Button) findViewById(R.id.buyNow);
        // Each tap sends the whole coupon as an order. A null result shows a failure toast;
        // otherwise the result's message is shown.
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReqOperater.instance().submitCouponOrder(new ReqDataCallBack<VirtualObjectOrderSuccResult>() {
                    @Override
                    public void onNext(VirtualObjectOrderSuccResult result) {
                        super.onNext(result);
                        if (result == null) {
                            Toast.makeText(CouponDetailActivity.this, "领取优惠券失败！", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CouponDetailActivity.this, result.getMsg() + "", Toast.LENGTH_LONG).show();
                        }
                    }
                },coupon);

            }
        });
        ((TextView) findViewById(R.id.dealerName)).setText(TextUtils.isEmpty(coupon.getDealer().getName()) ? "全商家通用" : coupon.getDealer().getName());
        ((TextView) findViewById(R.id.dealerAddr)).setText(TextUtils.isEmpty(coupon.getDealer().getAddress()) ? "" : coupon.getDealer().getAddress());
        ((ImageButton) findViewById(R.id.telCall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is read at click time, so it follows the coupon held then.
                String url = coupon.getDealer().getTel();
                if (url != null) {
                    // The call starts only when CALL_PHONE is already granted; this handler does
                    // not request the permission.
                    int permission = checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
                    if (permission == PackageManager.PERMISSION_GRANTED) {

                        // ACTION_CALL places the call directly instead of opening the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +  url));
                        startActivity(intent);
                    }
                }

            }
        });
        ((TextView) findViewById(R.id.tag1)).setText("库存" + coupon.getStock());
        ((TextView) findViewById(R.id.tag2)).setText(
                coupon.getLimit() == 0?"不限购":"限购"+coupon.getLimit()
        );
        ((TextView) findViewById(R.id.usageScope)).setText(TextUtils.isEmpty(coupon.getDescription()) ? "不限" : coupon.getDescription());
        ((TextView) findViewById(R.id.timeLimit)).setText(coupon.getEffectTime() + " ~ " + coupon.getExpireTime());
        ((Button) findViewById(R.id.reviewBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


}
