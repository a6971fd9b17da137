/*
 * Shows the user's profile summary (name, donated and remaining distance, avatar) from
 * PersonDataManager, and sends taps on the page's entries to other screens. updateData reads the
 * current PersonInfoModel and fills the views. It runs once in initData and again whenever a local
 * broadcast with action "person_update_action" arrives, through a receiver registered in initView
 * and unregistered in onDestroy. The settings entry is opened for a result under LOGOUT_ACTION.
 * onActivityResult then checks the session and, if no user is logged in, opens LogWallActivity and
 * finishes the host activity.
 */
package com.velrara.weiaixing.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.ui.activity.ActionActivity;
import com.velrara.weiaixing.ui.activity.DonationActivity;
import com.velrara.weiaixing.ui.activity.FeedBackActivity;
import com.velrara.weiaixing.ui.activity.LogWallActivity;
import com.velrara.weiaixing.ui.activity.PersonalActivity;
import com.velrara.weiaixing.ui.activity.SettingActivity;
import com.velrara.weiaixing.ui.widget.CircleImageView;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PersonDataManager;
import com.velrara.weiaixing.webview.RunCommonWebActivity;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the settings screen; onActivityResult matches it to run the login check
     * after settings closes.
     */
    public static final int LOGOUT_ACTION = 1001;
    private TextView mName;
    private TextView mHadDonation;
    private TextView mDonation;
    private CircleImageView mAvatar;
    private PersonInfoModel mInfo;
    /**
     * Reacts only to "person_update_action", the same string passed when registering, so the check
     * here and the registration must use the same text.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("person_update_action".equals(action)) {
                updateData();
            }
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_layout_mine;
    }

    @Override
    protected void initView(View rootView) {
        mName = (TextView) rootView.findViewById(R.id.mine_user_name);
        mHadDonation = (TextView) rootView.findViewById(R.id.donation_had_txt);
        mDonation = (TextView) rootView.findViewById(R.id.donation_has_txt);
        mAvatar = (CircleImageView) rootView.findViewById(R.id.mine_user_avatar);
        // The receiver is registered after the views are found, so a broadcast cannot reach
        // updateData before mName and the other view fields are set; onDestroy releases it.
        LocalBroadcasts.registerLocalReceiver(broadcastReceiver, "person_update_action");
    }

    @Override
    protected void initListener() {
        // These entries are looked up through the host activity, not rootView, so getActivity()
        // must be non-null and the ids must be findable from it; a missing id returns null and
        // setOnClickListener throws.
        getActivity().findViewById(R.id.person_txt).setOnClickListener(this);
        getActivity().findViewById(R.id.action_txt).setOnClickListener(this);
        getActivity().findViewById(R.id.donation_txt).setOnClickListener(this);
        getActivity().findViewById(R.id.feedback_txt).setOnClickListener(this);
        getActivity().findViewById(R.id.about_txt).setOnClickListener(this);
        getActivity().findViewById(R.id.setting_img).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The decision uses the session state, not resultCode, so any return from settings with
        // the user logged out leads to the log wall, including leaving settings with the back key.
        if (requestCode == LOGOUT_ACTION) {
            if (!Session.isLogin()) {
                startActivity(new Intent(getActivity(), LogWallActivity.class));
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Initial fill of the views; later refreshes come only from the broadcast receiver.
        updateData();
    }

    private void updateData() {
        // Kept in a field because refreshAvatar reads its gender; the result is dereferenced
        // directly, so getPersonInfo must not return null.
        mInfo = PersonDataManager.getInstance().getPersonInfo();
        // Name fallback: a null or empty user_name shows a default text chosen by gender. Gender 2
        // picks female_name; any other value, such as 0 or 1, picks male_name.
        if (!TextUtils.isEmpty(mInfo.user_name)) {
            mName.setText(mInfo.user_name);
        } else {
            if (mInfo.gender == 2) {
                mName.setText(R.string.female_name);
            } else {
                mName.setText(R.string.male_name);
            }
        }
        // Both distances are passed through ConvertUtil.to2Dot and then inserted into their format
        // strings.
        mHadDonation.setText(getString(R.string.mine_had_donation_txt, ConvertUtil.to2Dot(mInfo.donated_distance, true)));
        mDonation.setText(getString(R.string.mine_donation_txt, ConvertUtil.to2Dot(mInfo.remain_distance, true)));
        refreshAvatar(mInfo.avatar);
    }

    private void refreshAvatar(String url) {
        // With an empty url, Glide is given "" so the placeholder drawable is what shows. Gender 2
        // picks the female icon and any other value the male icon.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getActivity()).load(url).centerCrop().crossFade().into(mAvatar);
        } else {
            if (mInfo.gender == 2) {
                Glide.with(getActivity()).load("").placeholder(R.drawable.female_default_icon).centerCrop().crossFade().into(mAvatar);
            } else {
                Glide.with(getActivity()).load("").placeholder(R.drawable.male_default_icon).centerCrop().crossFade().into(mAvatar);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no later broadcast calls updateData on a
        // destroyed fragment.
        LocalBroadcasts.unregisterLocalReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private long time;

    @Override
    public void onClick(View v) {
        // Each id opens one screen; only setting_img is started for a result, which is what drives
        // onActivityResult.
        int id = v.getId();
        if (id == R.id.person_txt) {
            startActivity(new Intent(getActivity(), PersonalActivity.class));
        } else if (id == R.id.action_txt) {
            startActivity(new Intent(getActivity(), ActionActivity.class));
        } else if (id == R.id.donation_txt) {
            startActivity(new Intent(getActivity(), DonationActivity.class));
        } else if (id == R.id.feedback_txt) {
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
        } else if (id == R.id.about_txt) {
            RunCommonWebActivity.startCommonWebActivity(getActivity(), AppConfig.SERVER_LINK, getString(R.string.app_name));
        } else if (id == R.id.setting_img) {
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), LOGOUT_ACTION);
        }
    }
}
