/*
 * Lets the user type feedback of up to 500 characters and send it to the server. Each text change
 * recomputes the remaining count shown under the box and enables the send button only for 1 to 500
 * characters. Tapping the button opens a confirm dialog whose confirm button runs verifyAndAsync,
 * which strips emoji, checks the text again and posts it through the setting controller behind a
 * progress dialog. Success closes the screen, while failure leaves the text in place for another
 * try.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.SettingCreator;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.ConvertUtil;

public class FeedBackActivity extends BaseToolBarActivity implements View.OnClickListener {
    /**
     * The limit is in characters as counted by String.length, and both the live counter and the
     * check before sending use it.
     */
    private static final int MAX_ENTERED = 500;
    private TextView wordsCountView;
    private EditText mContentEditText;
    private TextView mFeedbackBtn;
    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInitView() {
        wordsCountView = (TextView)findViewById(R.id.count_text);
        mContentEditText = (EditText)findViewById(R.id.fd_content);
        mFeedbackBtn = (TextView)findViewById(R.id.feedback_btn);
        mContentEditText.addTextChangedListener(mContentTextWatcher);
        mContentEditText.requestFocus();
        // Starts disabled because the box is empty; the text watcher takes over from the first
        // change.
        mFeedbackBtn.setEnabled(false);
    }

    @Override
    protected void onInitListener() {
        mFeedbackBtn.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onResumeInit() {

    }

    private TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String entered = s.toString();
            int length = entered.length();
            // Length 0 disables sending, 1 to 500 enables it and clears the counter's activated
            // state, and anything above 500 marks the counter activated and disables sending.
            if (length <= MAX_ENTERED && wordsCountView != null) {
                wordsCountView.setActivated(false);
                if (length != 0) {
                    mFeedbackBtn.setEnabled(true);
                } else {
                    mFeedbackBtn.setEnabled(false);
                }
            } else {
                if (wordsCountView != null) {
                    wordsCountView.setActivated(true);
                }
                mFeedbackBtn.setEnabled(false);
            }

            // Shows the characters left, so it goes negative past the limit: 503 characters shows
            // -3.
            wordsCountView.setText("" + (MAX_ENTERED - length));
        }
    };

    private void verifyAndAsync(){
        //去掉表情上传
        CharSequence content = ConvertUtil.filterEmoji(mContentEditText.getEditableText());
        // Runs on the filtered text, so a message made only of emoji counts as empty even though
        // the button was enabled for it.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.feedback_send_msg_tip);
        } else if (content.toString().length() > MAX_ENTERED) {
            ToastUtils.showToast(R.string.feedback_send_msg_long_tip);
        }else{
            // Both callbacks dismiss the progress dialog, so each path must keep its dismiss call
            // or the dialog stays on screen.
            SimpleProgressDialog.show(this);
            SettingCreator.getSettingController().setFeedback(content.toString(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast(R.string.feedback_send_success);
                    finish();
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast(R.string.network_connection_msg);
                }


            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; a click on any other view does nothing.
        if(v.equals(mFeedbackBtn)){
            showDialog();
        }
    }

    private void showDialog(){
        new CustomDialogBuilder(this).title(R.string.confirm_feedback_msg).leftBtn(R.string.cancel, null).rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                verifyAndAsync();
            }
        }).build().show();
    }

    @Override
    public void finish() {
         // Hides the keyboard before leaving, which covers both the back path and the success
         // callback, since both go through finish.
         AndroidUtils.hideSoftInput(this, mContentEditText);
        super.finish();
    }
}
