/*
 * Hosts the SDK mobile registration fragment in a toolbar activity and sends every way of leaving
 * through one exit path. The toolbar navigation button, onBackPressed and a back key in onKeyDown
 * all call back(), which hides the soft keyboard and then finishes the activity. back() passes
 * mView to hideKeyBoard, and mView is only assigned in initRightViews.
 */
package com.velrara.weiaixing.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;
import com.velrara.weiaixing.util.ConvertUtil;
import com.velrara.weiaixing.util.PackageUtil;

public class RunMobileRegisterActivity extends BaseToolBarActivity {

    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    protected MobileRegisterFragment registerFragment;
    protected TextView mView;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.mobile_register_layout;
    }

    @Override
    protected void onInitView() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        registerFragment = (MobileRegisterFragment) SessionFragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_MobileRegisterFragment);
        transaction.add(R.id.root_container, registerFragment).commitAllowingStateLoss();
    }

    @Override
    protected View[] initRightViews() {
        // An empty TextView with no text or listener, padded 12dp on every side, returned as the
        // toolbar's right-hand view; back() also uses it as the view for hideKeyBoard.
        mView = new TextView(this);
        // dip2px converts 12dp to pixels for the screen density.
        int padding = ConvertUtil.dip2px(this, 12);
        mView.setPadding(padding, padding, padding, padding);
        return new View[]{mView};
    }

    @Override
    protected void onInitListener() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns true for the back key so no default back handling runs after back(); every other key
     * goes to the superclass and returns its result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 返回。监听返回键和头布局返回键一致
     */
    private void back() {
        PackageUtil.hideKeyBoard(RunMobileRegisterActivity.this, mView,
                false);
        RunMobileRegisterActivity.this.finish();
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onResumeInit() {
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
