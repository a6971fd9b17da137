/*
 * Settings screen with a version-update entry and a logout entry. onInitData reads the update type
 * once into mNeedUpdate, which sets the tip text and later decides what a tap on the update entry
 * does. Logout asks for confirmation, saves the pedometer step count, posts sport data for the
 * user, and only after a successful post ends the session and closes the screen.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.SportDataManager;
import com.velrara.weiaixing.util.TimeUtil;
import com.velrara.weiaixing.util.VersionManager;

/**
 * 设置页面
 */

public class SettingActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Stays false until onInitData runs; a tap before then shows the no-update toast.
     */
    private boolean mNeedUpdate = false;
    private VersionManager mVersionManager;
    private TextView mUpdateLayout;
    private TextView mUpdateTip;
    private TextView mLogoutTxt;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInitView() {
        mUpdateLayout = (TextView) findViewById(R.id.update_txt);
        mUpdateTip = (TextView) findViewById(R.id.update_version_txt);
        mLogoutTxt = (TextView) findViewById(R.id.logout_txt);
    }

    @Override
    protected void onInitListener() {
        mUpdateLayout.setOnClickListener(this);
        mLogoutTxt.setOnClickListener(this);
    }


    @Override
    protected void onInitData() {
        mVersionManager = VersionManager.getInstance(BaseApplication.getAppContext());
        // Any non-zero update type counts as an available update; only 0 means the app is current.
        mNeedUpdate = mVersionManager.getUpdateType() != 0;
        if (mNeedUpdate) {
            mUpdateTip.setText(R.string.current_version_update);
        } else {
            // Formats AppConfig.APP_VERSION into the up-to-date message.
            mUpdateTip.setText(getString(R.string.current_version_new, AppConfig.APP_VERSION));
        }
    }

    @Override
    protected void onResumeInit() {

    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onInitListener are handled; clicks from any other view
        // do nothing.
        if (v.equals(mUpdateLayout)) {
            if (mNeedUpdate) {
                VersionManager.getInstance(BaseApplication.getAppContext()).checkUpdate(this);
            } else {
                ToastUtils.showToast(getString(R.string.current_no_update));
            }
        } else if(v.equals(mLogoutTxt)) {
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        // The cancel button is given no listener; only confirm runs updateData.
        new CustomDialogBuilder(this).title(R.string.confirm_exit)
                .leftBtn(R.string.cancel, null)
                .rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateData();
                    }
                })
                .build().show();
    }

    private void updateData() {
        // The pedometer count is cast to int, dropping any fractional part.
        int stepCount = (int) PedometerObserver.getInstance().getStepCount();
        // The step count is stored for the current user with the server time of now before the
        // upload is started.
        SportDataManager.getInstance().saveSportData(Session.getUserEntity().getUserId(), TimeUtil.getServerTime(System.currentTimeMillis()), stepCount);
        SportDataManager.getInstance().postSportData(Session.getUserEntity().getUserId(), new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The session ends and the screen closes only on success.
                Session.logout();
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // On failure the user stays logged in on this screen and sees a network message.
                ToastUtils.showToast(R.string.network_connection_msg);
            }
        });
    }
}
