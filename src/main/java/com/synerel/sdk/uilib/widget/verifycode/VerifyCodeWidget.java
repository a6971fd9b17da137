/*
 * Compound widget that pairs a code input field with a send button that counts down between
 * requests. Construction inflates the layout into this RelativeLayout and applies styled
 * attributes for colors, sizes, hint and the button's request text. A button click clears the
 * input and calls the callback's onRequestVerifiCode. The caller then calls startCount, whose
 * CountDownTimer disables the button and shows the remaining seconds until onFinish re-enables it
 * and calls onTickFinish. startCount, cancleCount and the timer callbacks all share mIsTicking and
 * the single timer instance.
 */
package com.synerel.sdk.uilib.widget.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.administrator.ui_lib.R;

/**
 * 用来获取短信验证码组件。
 *
 */
public class VerifyCodeWidget extends RelativeLayout implements
        View.OnClickListener {

    private EditText mEditText;
    private Button mSendButton;
    /**
     * Created on the first startCount call and reused afterwards, so its duration stays the
     * countTime of that first call.
     */
    private CountDownTimer mCountTimer;
    private IVerifycationCallback mCallback;
    /**
     * Set only when attributes are given; with the one-argument constructor both colors stay 0 and
     * mRequestText stays null.
     */
    private int mCountTxtColor;
    private int mRequestTxtColor;
    private String mRequestText;

    /**
     * True from startCount until the timer's onFinish or cancleCount.
     */
    private boolean mIsTicking; // 是否在ticking

    public final static int STATE_COUNTING = 0;
    public final static int STATE_CLICK = 1;
    public final static int STATE_DISABLE = 2;
    private int mState; // STATE_COUNTING, STATE_CLICK, STATE_DISABLE

    public VerifyCodeWidget(Context context) {
        this(context, null);
    }

    public VerifyCodeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Passing this as the root attaches the layout to the widget, so view is the widget
        // itself.
        View view = inflate(getContext(), R.layout.sdk_verification_code_view, this);
        mEditText = (EditText) view.findViewById(R.id.verification_code);
        mSendButton = (Button) view.findViewById(R.id.send_verification_code_button);
        mSendButton.setOnClickListener(this);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.VerifycationWidget);
            // 按钮文字颜色
            mCountTxtColor = attributes.getColor(
                    R.styleable.VerifycationWidget_btnCountColor,
                    getResources().getColor(R.color.verification_count_color));
            mRequestTxtColor = attributes.getColor(
                    R.styleable.VerifycationWidget_btnRequestColor,
                    getResources().getColor(R.color.verification_request_color));
            // 按钮背景
            Drawable btnBg = attributes
                    .getDrawable(R.styleable.VerifycationWidget_btnBg);
            if (btnBg != null) {
                mSendButton.setBackgroundDrawable(btnBg);
            }
            // 输入框字体颜色
            int inputTextColor = attributes.getColor(
                    R.styleable.VerifycationWidget_inputTextColor,
                    getResources().getColor(R.color.verification_txt_color));
            mEditText.setTextColor(inputTextColor);
            // 输入框hint颜色
            int inputHintColor = attributes.getColor(
                    R.styleable.VerifycationWidget_inputHintColor,
                    getResources().getColor(R.color.verification_hint_color));
            mEditText.setHintTextColor(inputHintColor);
            // 输入框字体大小
            int textSize = attributes.getDimensionPixelSize(
                    R.styleable.VerifycationWidget_inputTextSize, getResources()
                            .getDimensionPixelSize(R.dimen.verfication_input_txt_szie));
            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again
            // as sp.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // 输入框paddingLeft
            int paddingLeft = attributes.getDimensionPixelSize(
                    R.styleable.VerifycationWidget_inputPadding, getResources()
                            .getDimensionPixelSize(R.dimen.verfication_input_txt_padding));
            // Only the left padding is kept; top, right and bottom become zero.
            mEditText.setPadding(paddingLeft, 0, 0, 0);
            // Hint
            String hint = attributes
                    .getString(R.styleable.VerifycationWidget_inputHintText);
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
            // 需要请求的Button text
            mRequestText = attributes.getString(R.styleable.VerifycationWidget_btnRequestText);
            if (!TextUtils.isEmpty(mRequestText)) {
                mSendButton.setText(mRequestText);
            } else {
                // Without the attribute the button keeps its layout text, but the resend string is
                // stored so setState(STATE_CLICK) can restore it.
                mRequestText = getResources().getString(R.string.resend_verify);
            }
            // Returns the TypedArray for reuse, so it must not be read after this call.
            attributes.recycle();
        }
    }

    /**
     * 设置获取验证码按钮文字。
     */
    public void setSendButtonText(String txt) {
        mSendButton.setText(txt);
    }

    public void setSendButtonText(int resid) {
        mSendButton.setText(resid);
    }

    public void setSendButtonTextColor(int color) {
        mSendButton.setTextColor(color);
    }

    public void startCount(final long countTime) {
        if (mCountTimer == null) {
            mCountTimer = new CountDownTimer(countTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,400 ms left shows 59, followed by the
                    // count suffix.
                    mSendButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.resend_verify_count));
                }

                @Override
                public void onFinish() {
                    mIsTicking = false;
                    mSendButton.setEnabled(true);
                    mSendButton.setTextColor(mRequestTxtColor);
                    // Shows the resend_verify resource here, not mRequestText.
                    mSendButton.setText(R.string.resend_verify);
                    if (mCallback != null) {
                        mCallback.onTickFinish();
                    }
                }
            };
        }
        // A running countdown is cancelled first so the timer restarts from its full duration.
        if (mIsTicking) {
            mCountTimer.cancel();
        }
        mCountTimer.start();
        setState(STATE_COUNTING);
        mIsTicking = true;
    }

    public void cancleCount() {
        // setState(STATE_CLICK) then restores the request text and color whether or not a
        // countdown was running.
        if (mIsTicking && mCountTimer != null)
            mCountTimer.cancel();
        mIsTicking = false;
        setState(STATE_CLICK);
    }

    @Override
    public void onClick(View v) {
        // Clicking does not start the countdown; the callback's owner has to call startCount.
        mEditText.setText("");
        if (mCallback != null) {
            mCallback.onRequestVerifiCode();
        }
    }

    public void setCallback(IVerifycationCallback callback) {
        this.mCallback = callback;
    }

    public void setState(int state) {
        this.mState = state;
        // Any other value is stored in mState but leaves the button unchanged.
        switch (state) {
            case STATE_COUNTING:
                mSendButton.setEnabled(false);
                mSendButton.setTextColor(mCountTxtColor);
                break;
            case STATE_CLICK:
                mSendButton.setText(mRequestText);
                mSendButton.setTextColor(mRequestTxtColor);
                mSendButton.setEnabled(true);
                break;
            case STATE_DISABLE:
                mSendButton.setEnabled(false);
                mSendButton.setTextColor(mCountTxtColor);
                break;
        }
    }

    /**
     * 清除输入框内容
     */
    public void clearInput() {
        mEditText.setText("");
    }

    /**
     * 添加输入框内容监听器
     */
    public void addEditTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public String getInputText() {
        // Leading and trailing whitespace is removed, so a field holding only spaces returns an
        // empty string.
        return mEditText.getText().toString().trim();
    }
}
