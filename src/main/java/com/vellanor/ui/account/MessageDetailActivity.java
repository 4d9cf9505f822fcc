/*
 * Shows one pushed message handed over by the message list and tells the server it has been read.
 * onCreate sets the layout before ButterKnife.bind so that the bound views exist, then fills them
 * from the intent extra.
 */
package com.vellanor.ui.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.other.PushMessage;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        setToolbarTitle("消息详情");
        initData();
    }

    private void initData() {
        // Reads the PushMessage under the same "datas" key that the list adapter puts it in the
        // bundle with.
        PushMessage message = (PushMessage) getIntent().getSerializableExtra("datas");
        tv_title.setText(message.getTitle());
        tv_time.setText(message.getTime());
        tv_content.setText(message.getMessage());
        //将消息设置为已读
        ReqOperater.instance().setMessageRead(new ReqDataCallBack<>(), message.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy sets the three view fields back to null.
        ButterKnife.unbind(this);
    }
}
