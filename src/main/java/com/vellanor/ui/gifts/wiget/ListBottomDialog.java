/*
 * Shows a centered dialog where the user types a suggestion and submits it through ReqOperater.
 * onCreate sizes the window to full width minus side padding, then initView inflates the layout
 * and registers the dialog as the text watcher, and initEvent wires the clear and commit buttons;
 * initEvent needs the views that initView assigns, so that order matters. The commit button is
 * enabled only while the trimmed text is non-empty, and a successful submission shows a toast and
 * closes the dialog.
 */
package com.vellanor.ui.gifts.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.other.Suggestion;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Toast;

public class ListBottomDialog extends Dialog implements TextWatcher{
    private Context mContext;
    private ImageView mIvClean;
    private TextView mTvTitle;
    private EditText mEtSuggest;
    private Button mBtnCommit;
    private String mTitle;
    private String mHint;


    public ListBottomDialog(Context context,String title,String hint) {
        // The title and hint are only stored here and are applied once the view is built in
        // onCreate.
        super(context, R.style.custom_dialog);
        this.mContext = context;
        mTitle = title;
        mHint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.AlertDialogStyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        Window window = getWindow();
        // Side padding of 28 dp on the decor view, combined with MATCH_PARENT width, leaves a
        // margin on both sides of the dialog.
        window.getDecorView().setPadding(DensityUtils.dp2px(mContext,28),0,DensityUtils.dp2px(mContext,28),0);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initView() {

        View customView = LayoutInflater.from(mContext).inflate(R.layout.dialog_suggestion, null);
        mIvClean = (ImageView) customView.findViewById(R.id.iv_clear);
        mTvTitle = (TextView) customView.findViewById(R.id.tv_title);
        mEtSuggest = (EditText) customView.findViewById(R.id.et_suggest);
        mBtnCommit = (Button) customView.findViewById(R.id.btn_commit);

        mTvTitle.setText(mTitle);
        mEtSuggest.setHint(mHint);
        mEtSuggest.addTextChangedListener(this);

        setContentView(customView);
    }

    public void initEvent() {

        mIvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon dismisses the dialog without sending anything.
                HideKeyboard(v);
                dismiss();
            }
        });

        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideKeyboard(v);
                String content =  mEtSuggest.getText().toString().trim();
                // Whitespace-only text counts as empty, so nothing is sent.
                if (TextUtils.isEmpty(content)){
                    return;
                }
                Suggestion suggestion = new Suggestion();
                suggestion.setContent(content);
                suggestion.setType(1);
                // Disabling the button stops repeated taps from sending the same suggestion while
                // the request is in flight; afterTextChanged turns it back on if the text is
                // edited.
                mBtnCommit.setEnabled(false);

                ReqOperater.instance().submitSuggestion(new ReqDataCallBack<SupperResult>() {
                    @Override
                    public void onNext(SupperResult supperResult) {
                        // The toast and the dismiss happen only here, on a result delivered
                        // through onNext.
                        super.onNext(supperResult);
                        Toast.toastCenter(getContext().getString(R.string.suggestion_success));
                        dismiss();
                    }
                },suggestion);
            }
        });

    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the tapped view, so the keyboard for that window is hidden;
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the commit button tracks whether the trimmed text is empty.
        mBtnCommit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
