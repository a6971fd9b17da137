/*
 * Title bar view that inflates its own layout into itself and sends clicks on its left, title and
 * right views to one ISDKTitleBar listener. The bar is the click listener of all three views, and
 * onClick picks the callback by view id.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * SDK标题栏：左边返回、中间标题、右边按钮，点击交给{@link ISDKTitleBar}
 */
public class SDKTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView mTitle;
    private ISDKTitleBar mListener;

    public SDKTitleBar(Context context) {
        this(context, null);
    }

    public SDKTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sdk_titlebar, this);
        mTitle = (TextView) findViewById(R.id.sdk_titlebar_title);
        mTitle.setOnClickListener(this);
        findViewById(R.id.sdk_titlebar_left).setOnClickListener(this);
        findViewById(R.id.sdk_titlebar_right).setOnClickListener(this);
    }

    public void setSDKTitlebarListener(ISDKTitleBar listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.sdk_titlebar_left) {
            mListener.onLeftClicked();
        } else if (v.getId() == R.id.sdk_titlebar_right) {
            mListener.onRightClicked();
        } else {
            mListener.onTitleClicked();
        }
    }
}
