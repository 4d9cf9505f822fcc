/*
 * Shows a reminder message and, when the buy button is pressed, opens SecondKillActivity for the
 * deal id carried in the launch intent. startAction packs the jump data and the message into
 * extras. initData reads them back and splits the jump data on ':' to get the id. Either button
 * finishes the activity.
 */
package com.vellanor.ui.secondkill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;

public class RemindDialogActivity extends Activity {

    @Bind(R.id.tv_remind_message)
    TextView tvRemindMessage;

    private static final String TAG_MESSAGE = "message";
    private static final String TAG_URL = "urldata";

    /**
     * 点击后跳转数据，格式如 urldata:id
     */
    private String urlJump;

    /**
     * 秒杀提醒内容
     */
    private String remindMessage;
    /**
     * Only the second ':'-separated segment is kept, so "a:5:x" gives "5".
     */
    private String id;

    public static void startAction(Context context, String urlData, String message) {
        Intent intent = new Intent(context, RemindDialogActivity.class);
        // The two flags are distinct bits, so adding them equals OR-ing them.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAG_URL, urlData);
        intent.putExtra(TAG_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_dialog);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        //获取intent中的信息
        Intent intent = getIntent();
        remindMessage = intent.getStringExtra(TAG_MESSAGE);
        urlJump = intent.getStringExtra(TAG_URL);

        //拆分数据
        String[] data = urlJump.split("\\:");
        if (data.length > 1) {
            id = data[1];
        }

        tvRemindMessage.setText(remindMessage);
    }

    @OnClick({R.id.bt_give_up, R.id.bt_go_to_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_give_up://放弃

                break;
            case R.id.bt_go_to_buy://去购买
                // Requires id to be a decimal integer; parseInt throws NumberFormatException on
                // null or non-numeric text.
                SecondKillActivity.startActionFromJPush(this, Integer.parseInt(id));
                break;
        }
        // Both buttons close the activity; give-up does nothing else.
        finish();
    }
}
