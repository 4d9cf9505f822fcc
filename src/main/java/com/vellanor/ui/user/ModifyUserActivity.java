/*
 * Screen where the user edits the nickname held in the cached UserCache profile and submits it to
 * the server. onCreate fills the field from the cached profile, puts the cursor at the end and
 * enables the submit button only while the text has non-whitespace content. modifyUserName writes
 * the new nick into the cached profile before sending that same profile object. It restores the
 * previous nick if the request errors or returns no success, and it resets the button in every
 * callback path.
 */
package com.vellanor.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Toast;

public class ModifyUserActivity extends BaseActivity {

    private Button submitButton;
    private EditText nickEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);
        // Binding here attaches the generated click listener to submitBtn, and the unbind in
        // onDestroy pairs with it.
        ButterKnife.bind(this);
        setToolbarTitle("修改资料");
        String nick = UserCache.getInstance().getUserProfile().getNick();
        submitButton = (Button) findViewById(R.id.submitBtn);
        nickEditText = (EditText) findViewById(R.id.newPass);
        nickEditText.setText(nick);
        setEditTextCursorLocation(nickEditText);
        nickEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  " trims to empty, so the button is disabled, while " a" enables it.
                submitButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()) && s.length() > 0);
            }
        });

    }

    @OnClick(R.id.submitBtn)
    public void modifyUserName() {
        String nickName = nickEditText.getText().toString();
        // This checks the untrimmed text, so only a completely empty field shows the prompt toast
        // and stops the submit.
        if (TextUtils.isEmpty(nickName)) {
            Toast.toastCenter("请输入昵称");
            return;
        }

        submitButton.setText("正在提交...");
        submitButton.setEnabled(false);
        // The old nick is captured before the cache is overwritten so that both failure callbacks
        // can roll it back. The request sends the changed profile, so the new nick has to be set
        // first.
        final String oldNick = UserCache.getInstance().getUserProfile().getNick();
        UserCache.getInstance().getUserProfile().setNick(nickName);
        ReqOperater.instance().modifyUser(new ReqDataCallBack<SupperResult>() {

            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);

                if (result != null && result.isSuccess()) {
                    Toast.toastCenter("修改成功");
                    finish();

                } else {
                    // A null result restores the nick but shows no toast.
                    UserCache.getInstance().getUserProfile().setNick(oldNick);
                    if (result != null) {
                        Toast.toastCenter(result.getMsg());
                    }
                }
                submitButton.setText("提交");
                submitButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UserCache.getInstance().getUserProfile().setNick(oldNick);
                // After the cache rollback, the error goes to the activity's own onError for
                // reporting.
                ModifyUserActivity.this.onError(e);
                submitButton.setText("提交");
                submitButton.setEnabled(true);
            }
        }, UserCache.getInstance().getUserProfile());

    }

    /**
     * 设置光标定位到最后
     */
    public void setEditTextCursorLocation(EditText mEditText) {
        CharSequence text = mEditText.getText();
        // Only Spannable text accepts a selection; any other text leaves the cursor where it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
