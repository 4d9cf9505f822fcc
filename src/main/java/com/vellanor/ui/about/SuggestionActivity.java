/*
 * Feedback screen with a text box, a live length counter and a submit button that is enabled only
 * while the trimmed text is non-empty. Submitting sends a type-0 Suggestion through ReqOperater.
 * The screen closes on success, and re-enables the button after a failed reply or a network error
 * so the user can retry.
 */
package com.vellanor.ui.about;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.other.Suggestion;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Toast;

/**
 * 意见建议: sends the user's text to v2/suggestion/.
 */
public class SuggestionActivity extends BaseActivity implements TextWatcher {
    /**
     * Used only in the counter text; this class does not cut input to this length.
     */
    private static final int MAX_LENGTH = 200;
    private EditText mEtSuggest;
    private TextView mTvCount;
    private Button mBtnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setToolbarTitle("意见建议");
        mEtSuggest = (EditText) findViewById(R.id.et_suggest);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mEtSuggest.addTextChangedListener(this);
        // Starts disabled because afterTextChanged runs only after the first edit, and the box
        // starts empty.
        mBtnCommit.setEnabled(false);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSuggestion();
            }
        });
    }

    private void commitSuggestion() {
        String content = mEtSuggest.getText().toString().trim();
        // Catches whitespace-only input: "   " trims to "", and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Suggestion suggestion = new Suggestion();
        suggestion.setContent(content);
        // 1 is the gift wish of the points shop (ListBottomDialog); 0 a general suggestion.
        suggestion.setType(0);
        // Disabled while the request runs, so a double tap sends it once.
        mBtnCommit.setEnabled(false);
        ReqOperater.instance().submitSuggestion(new ReqDataCallBack<SupperResult>(this, true) {
            @Override
            public void onNext(SupperResult supperResult) {
                super.onNext(supperResult);
                if (supperResult.isSuccess()) {
                    Toast.toastCenter(getString(R.string.suggestion_success));
                    finish();
                } else {
                    Toast.toastResult(supperResult);
                    // Re-enabled so the same text can be sent again, while the screen stays open.
                    mBtnCommit.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.toastCenter("提交失败,请检查网络");
                mBtnCommit.setEnabled(true);
            }
        }, suggestion);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter counts untrimmed characters: "  hi" shows "4/200", while the button looks at
        // the trimmed "hi".
        mTvCount.setText(s.length() + "/" + MAX_LENGTH);
        mBtnCommit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
