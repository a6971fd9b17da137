/*
 * One page of the intro pager, chosen by an index argument. The index picks the page's background
 * and which of its three bottom views is shown, and each page offers WeChat, login and register
 * entries. A finished login or register arrives either through the session callback or through a
 * success broadcast. Both lead to checkLogin, which stores the guide flag, refreshes the token and
 * fetches person info. The host activity is then replaced by InformationActivity when no user name
 * is known, or by MainActivity otherwise.
 */
package com.velrara.weiaixing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.AppDataManager;
import com.velrara.weiaixing.control.PersonCreator;
import com.velrara.weiaixing.ui.activity.InformationActivity;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.util.ShareHelper;
import com.velrara.weiaixing.util.SharedPreferenceUtil;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARGS_INDEX = "index";
    private View mWeixin;
    private TextView mLogin;
    private TextView mRegister;

    public static GuideFragment newInstance(int index) {
        GuideFragment f = new GuideFragment();
        // The int passed to the Bundle constructor is only a capacity hint; the index itself is
        // stored by putInt.
        Bundle b = new Bundle(index);
        b.putInt(ARGS_INDEX, index);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Listening for these broadcasts also catches logins that finish elsewhere, including
        // WeChat, whose callback below is empty.
        return new String[]{SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Both actions are handled the same way, using the session's current user.
        if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            checkLogin(Session.getUserEntity());
        } else if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            checkLogin(Session.getUserEntity());
        }
    }

    private int mIndex;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView(View rootView) {
        mWeixin = rootView.findViewById(R.id.wall_weixin);
        mLogin = (TextView) rootView.findViewById(R.id.wall_login);
        mRegister = (TextView) rootView.findViewById(R.id.wall_register);
        if (ShareHelper.getInstance().checkWX()) {
            mWeixin.setVisibility(View.VISIBLE);
        } else {
            mWeixin.setVisibility(View.GONE);
        }

        // Arguments exist only when the fragment is built through newInstance; a fragment built
        // any other way has none, and this call would throw.
        mIndex = getArguments().getInt(ARGS_INDEX);
        ImageView bg = (ImageView) rootView.findViewById(R.id.guide_bg);
        View view3 = rootView.findViewById(R.id.guide_3_bottom);
        ImageView view1 = (ImageView) rootView.findViewById(R.id.guide_1_bottom);
        ImageView view2 = (ImageView) rootView.findViewById(R.id.guide_2_bottom);
        // guide backgrounds are consecutive drawable ids starting at the first one
        bg.setImageResource(R.drawable.bg_guide_01 + mIndex);
        // Only indexes 0 to 2 are handled. Any other index leaves the three bottom views as the
        // layout declares them.
        switch (mIndex) {
            case 0:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                break;
            case 1:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                break;
            case 2:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initListener() {
        mWeixin.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mWeixin)) {
            // Nothing is done here; the WeChat flow goes on only through the login success
            // broadcast.
            Session.startWeiXinLogin(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {

                }
            });
        } else if (v.equals(mLogin)) {
            Session.startNormalLogin(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    checkLogin(userEntity);
                }
            });
        } else if (v.equals(mRegister)) {
            Session.startRegister(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    checkLogin(userEntity);
                }
            });
        }
    }

    /**
     * Acts only when the session reports a login and the fragment is still attached. The user
     * entity is dereferenced, so it must not be null.
     */
    private void checkLogin(UserEntity userEntity) {
        if (Session.isLogin()) {
            if (getActivity() != null) {
                // The guide flag is stored as false in the app's config preferences.
                SharedPreferenceUtil.addConfigInfo(getActivity(),
                        "is_first_guide", false);
                // A failed token refresh still goes on to fetch person info, so the guide never
                // stops at this step.
                PersonCreator.getPersonController().refreshToken(userEntity.userToken,
                        userEntity.userSecret, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                requestPersonInfo();
                            }

                            @Override
                            public void onFailed(VipAPIStatus apiStatus) {
                                super.onFailed(apiStatus);
                                requestPersonInfo();
                            }
                        });

            }
        }
    }

    private void requestPersonInfo() {
        // Success and failure both move on, so a failed fetch still leaves the guide, using
        // whatever person info is cached.
        AppDataManager.getInstance().requestPersonInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                startNextActivity();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                startNextActivity();
            }
        });
    }

    private void startNextActivity() {
        // The callback and the success broadcast both arrive here: the first one finishes the guide.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // An empty or null user name means the profile steps have not been completed yet.
            if (TextUtils.isEmpty(PersonDataManager.getInstance().getPersonInfo().user_name)) {
                startActivity(new Intent(getActivity(), InformationActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            // Finishing the host activity means Back does not return to the guide.
            getActivity().finish();
        }
    }
}
