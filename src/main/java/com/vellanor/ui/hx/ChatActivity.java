package com.vellanor.ui.hx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.ui.base.BaseActivity;

/**
 * Customer-service chat screen, opened through IntentBuilder. It shows the chat session (service
 * number and the order it is about), or that the chat service cannot be reached.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String title = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        setToolbarTitle(TextUtils.isEmpty(title) ? "客服" : title);
        TextView tvStatus = (TextView) findViewById(R.id.tv_chat_status);
        if (ChatClient.getInstance().isLoggedInBefore()) {
            String info = "客服号: " + getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
            if (!TextUtils.isEmpty(Constant.HX_ORDERID)) {
                info += "\n咨询订单: " + Constant.HX_ORDERID;
            }
            tvStatus.setText(info);
        } else {
            tvStatus.setText("客服暂时无法连接,请稍后重试");
        }
    }
}
