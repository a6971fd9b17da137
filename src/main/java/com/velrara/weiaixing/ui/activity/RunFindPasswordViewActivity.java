/*
 * Hosts the session library's find-password fragment in root_container and asks before leaving.
 * The toolbar's navigation button and the Back key both open a confirm dialog. Its confirm button
 * finishes the activity, and its cancel button has no listener.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.uilib.frame.BaseToolBarActivity;

public class RunFindPasswordViewActivity extends BaseToolBarActivity {

    protected FindPasswordViewFragment findPasswordViewFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.findpawview;
    }

    @Override
    protected void onInitView() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The fragment comes from the session library by type and is cast to its concrete class.
        findPasswordViewFragment = (FindPasswordViewFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWDFragment);
        // commitAllowingStateLoss commits even after the state has been saved, so no
        // IllegalStateException is thrown then; the added fragment may be lost if the state is
        // restored.
        transaction.add(R.id.root_container, findPasswordViewFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onResumeInit() {

    }

    protected void showExitDialog() {
        new CustomDialogBuilder(this).text(getString(R.string.session_findpassword_exit_tips_text)).rightBtn(R.string.session_findpassword_dialog_sure,
                                                                                                             new DialogInterface
                                                                                                                     .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).leftBtn(R.string.session_findpassword_dialog_cancel, null).build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed by returning true, so it never finishes the screen directly; only the
        // dialog's confirm button does. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }
}
