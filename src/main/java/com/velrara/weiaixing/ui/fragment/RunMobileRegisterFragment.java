/*
 * Extends the inherited mobile-registration screen with a login entry that calls
 * Session.startWeiXinLogin. It adds a three_session_layout block that is visible only when
 * ShareHelper.checkWX() returns true. It also adds a provision sentence whose last seven
 * characters are coloured and open the user agreement when tapped. initView finds the views and
 * builds the provision text, initListener wires the login entry, and onClick passes its taps to
 * startWeiXinLogin.
 */
package com.velrara.weiaixing.ui.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.webview.RunCommonWebActivity;

public class RunMobileRegisterFragment extends MobileRegisterFragment {
    protected View weixinLogin_LL;
    private TextView mService;
    private View threeLayout;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        weixinLogin_LL = rootView.findViewById(R.id.weixinLogin_LL);
        threeLayout = rootView.findViewById(R.id.three_session_layout);

        //添加协议签署
        initProvision(rootView);
        // Visibility is set once here; it does not follow later changes in the check's result.
        if (ShareHelper.getInstance().checkWX()) {
            threeLayout.setVisibility(View.VISIBLE);
        } else {
            threeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        weixinLogin_LL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(weixinLogin_LL)) {
            startWeiXinLogin();
        }
    }

    public void startWeiXinLogin() {
        Session.startWeiXinLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // Success is judged by Session.isLogin(), not by userEntity; if no user is logged
                // in the screen stays open.
                if (Session.isLogin()) {
                    RunMobileRegisterFragment.this.finish();
                }
            }
        });
    }

    //添加协议签署显示和添加超链接
    protected void initProvision(View resultView) {
        mService = (TextView) resultView.findViewById(R.id.vip_service);
        // If the layout has no vip_service view, no provision text is set and the rest of initView
        // continues.
        if (mService != null) {

            String text = resultView.getResources().getString(R.string.register_v2_tip_register_provision);
            SpannableString ssb = new SpannableString(text);

            // The span covers the last 7 characters: for a 20-character string, indices 13 to 20.
            // The resource text must be at least 7 characters long or the start index is negative.
            ssb.setSpan(new ForegroundColorSpan(resultView.getResources().getColor(R.color.mobile_register_underlined_textcolor)),
                    text.length() - 7, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            ClickableSpan clickspan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RunCommonWebActivity.startCommonWebActivity(getActivity(), AppConfig.USER_LINK, getString(R.string.service_title));
                }

                // The empty body replaces ClickableSpan's default link colour and underline, so
                // the ForegroundColorSpan colour set above is what shows.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            };

            ssb.setSpan(clickspan,
                    text.length() - 7, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is needed for taps on the text to reach the ClickableSpan's
            // onClick.
            mService.setMovementMethod(LinkMovementMethod.getInstance());
            mService.setText(ssb);

        }
    }
}
