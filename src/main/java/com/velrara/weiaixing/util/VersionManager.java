/*
 * Holds the installed app version and the server's update info, and builds the update dialog.
 * getInstance reads the package version and the startup version_info on its first call.
 * checkUpdate then opens a dialog whose left button starts UpdateActivity for a result and whose
 * right button closes the dialog, also finishing the activity when the update is forced.
 * getUpdateType and getNewVersionName answer from the server info when it is present, and from
 * local values otherwise.
 */
package com.velrara.weiaixing.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.ui.activity.UpdateActivity;

/**
 * 版本管理
 *
 */
public class VersionManager {

    public static VersionManager instance;
    /**
     * Request code passed to startActivityForResult when UpdateActivity opens.
     */
    public static final int REQUEST = 1000;
    public static final int FORCE_FINSH = 1011;

    public int mVersionCode = 0;
    public String mVersionName = "";
    public String mVersionInfo = "";

    // 服务器版本信息
    public static StartInfoModel.VersionInfo mInfo;
    private String mNetworkType = "WIFI";

    /**
     * The argument is used only on the first call, to read version info; later calls return the
     * same instance whatever is passed.
     */
    public static synchronized VersionManager getInstance(Application application) {
        if (instance == null) {
            synchronized (VersionManager.class) {
                instance = new VersionManager();
                instance.getCurrentVersionInfo(application);
            }
        }
        return instance;
    }

    /**
     * 获取当前版本信息
     *
     * @param context 上下文
     */
    public void getCurrentVersionInfo(Context context) {

        try {
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            // mInfo keeps its earlier value when no startup info has arrived yet.
            if (WeiAiXingApplication.getStartUpInfo() != null) {
                mInfo = WeiAiXingApplication.getStartUpInfo().version_info;
            }

            mVersionCode = pinfo.versionCode;

            mVersionName = pinfo.versionName;

            // Any other value keeps the "WIFI" default.
            switch (Utils.getNetWork(context)) {
                case Utils.NETWORK_2G:
                    mNetworkType = "2G";
                    break;
                case Utils.NETWORK_3G:
                    mNetworkType = "3G";
                    break;
                case Utils.NETWORK_WIFI:
                    mNetworkType = "WIFI";
                    break;
            }

        } catch (Exception e) {

            // Any failure, such as a missing package, is printed and leaves the remaining fields
            // at their defaults or earlier values.
            e.printStackTrace();
        }
    }

    /**
     * 获取新版本号名称
     *
     * @return String
     */
    public String getNewVersionName() {

        // 如果后台返回版本信息，后台信息为准
        if (mInfo != null) {

            // The server's version_code field is returned as the name.
            return mInfo.version_code;
        }

        return mVersionName;
    }

    /**
     * 后台控制更新类型
     *
     * @return int : 0为无更新，1为普通更新，2为强制更新
     */
    public int getUpdateType() {

        // Zero, meaning no update, when no server info is held.
        if (mInfo != null) {

            return mInfo.update_type;
        } else {

            return 0;
        }

    }

    /**
     * 显示弹窗。
     */
    public int checkUpdate(final Activity context) {
        return checkUpdate(context,mInfo);
    }

    /**
     * 显示弹窗。
     */
    public int checkUpdate(final Activity context,final StartInfoModel.VersionInfo info) {

        // A dialog opens only when info exists, update_type is non-zero and version_code is set;
        // the return is the shown update_type, or 0 when nothing is shown.
        if (info != null && info.update_type != 0 && info.version_code != null) {

            CustomDialogBuilder builder = getUpDateDialog(context,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(context,
                                UpdateActivity.class);
                        // The server version goes to UpdateActivity, and its result returns to
                        // this activity under REQUEST.
                        intent.putExtra("version", info.version_code);
                        context.startActivityForResult(intent, REQUEST);
                    }
                }, info.update_type);

            builder.build().show();
            return info.update_type;
        }
        return 0;
    }

    public static CustomDialogBuilder getUpDateDialog(final Activity context, final DialogInterface.OnClickListener listener, int updateType) {

        // Only type 2 forces. For example, type 1 gives a cancelable dialog with label_yhinfo on
        // the right, and type 2 gives a non-cancelable one with label_exit.
        boolean force = (updateType == 2) ? true : false;

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCancelable(!(force));
        builder.text(R.string.label_update_msg, Gravity.CENTER);

        String rightbtn = context.getString(R.string.label_yhinfo);
        if (force) {
            rightbtn = context.getString(R.string.label_exit);
        }
        final boolean forceExit = force;
        CustomDialogOnClickListener listenerProxy = new CustomDialogOnClickListener() {
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                // Returns false for a forced update and true otherwise, tying the update button's
                // dismiss answer to the force flag.
                return forceExit ? false : true;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Passes the tap on to the caller's listener.
                listener.onClick(dialog, which);
            }
        };
        builder.rightBtn(rightbtn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The right button always closes the dialog; it also finishes the hosting activity
                // only under a forced update.
                dialog.dismiss();
                dialog.cancel();

                if (forceExit) {
                    context.finish();
                }
            }
        });
        // The update button; its taps go through listenerProxy.
        builder.leftBtn(context.getString(R.string.label_lkupdate), listenerProxy);

        return builder;
    }

}
