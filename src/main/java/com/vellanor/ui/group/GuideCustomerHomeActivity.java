/*
 * Shows a guide screen that holds a red-packet result, passed in as a serialized extra. The close
 * icon only finishes the screen. The button opens RedPacketDetailActivity with the same result and
 * then finishes, but only when a result was actually passed in.
 */
package com.vellanor.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.group.GroupBonus;

public class GuideCustomerHomeActivity extends Activity implements View.OnClickListener {
    private static final String TAG_EXTRA_RED_PACK = "extra_red_pack";
    private ImageView mLeave;
    private TextView mTvButton;
    private BaseResult<GroupBonus> mCommonPostResult;

    /**
     * The result is sent as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra.
     */
    public static void startGuideCustomerHomeActivity(Context context, BaseResult<GroupBonus> commonResult) {
        Intent intent = new Intent(context, GuideCustomerHomeActivity.class);
        intent.putExtra(TAG_EXTRA_RED_PACK, commonResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide_customer_home);
        // The cast is unchecked. Generic types are erased at runtime, so a wrong payload type
        // would only fail later, when its GroupBonus data is used.
        mCommonPostResult = (BaseResult<GroupBonus>) getIntent().getSerializableExtra(TAG_EXTRA_RED_PACK);
        initView();
    }

    private void initView() {
        mLeave = (ImageView) this.findViewById(R.id.leave);
        mTvButton = (TextView) this.findViewById(R.id.btn);
        mLeave.setOnClickListener(this);
        mTvButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave:
                finish();
                break;
            case R.id.btn:
                // Without a result the button does nothing and the screen stays open.
                if (mCommonPostResult != null) {
                    RedPacketDetailActivity.startRedPacketDetailActivity(this, mCommonPostResult);
                    finish();
                }
                break;
        }
    }
}
