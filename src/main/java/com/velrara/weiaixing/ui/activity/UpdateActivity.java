/*
 * Downloads the new app package named by the start-up info's version_info, shows its progress on
 * an arc, and launches the system package installer when the download ends. onInitData calls
 * downloadAPk, which registers this activity as the FileDownProgress listener. OnFileDownProgress
 * then updates the arc and closes the screen on finish or failure. A result of FORCE_FINSH is set
 * when update_type is 2. onDestroy pauses downloads and unregisters the listener.
 */
package com.velrara.weiaixing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.download.Download;
import com.synerel.sdk.download.DownloadManager;
import com.synerel.sdk.download.FileDirManager;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.WeiAiXingApplication;
import com.velrara.weiaixing.model.StartInfoModel;
import com.velrara.weiaixing.ui.widget.ArcProgress;
import com.velrara.weiaixing.uilib.frame.BaseActivity;
import com.velrara.weiaixing.uilib.frame.BaseTemplate;
import com.velrara.weiaixing.util.VersionManager;

public class UpdateActivity extends BaseActivity implements DownloadManager.FileDownProgress {
    public ArcProgress progressBar;
    private StartInfoModel.VersionInfo versionInfo;

    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseTemplate createTemplate() {
        return null;
    }

    @Override
    protected int createBodyByLayoutID() {
        return R.layout.activity_update;
    }

    @Override
    protected void onInitView() {
        progressBar = (ArcProgress) findViewById(R.id.update_progress);
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.update_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onInitData() {
        progressBar = (ArcProgress) findViewById(R.id.update_progress);
        // A missing "version" extra is concatenated as the text null.
        progressBar.setTopText("唯爱行v" + this.getIntent().getStringExtra("version"));
        downloadManager = DownloadManager.getInstance();
        StartInfoModel infoModel = WeiAiXingApplication.getStartUpInfo();
        // Without start-up info no download starts, and the screen stays open until the exit view
        // is tapped.
        if (infoModel != null) {
            versionInfo = infoModel.version_info;
            downloadAPk(versionInfo);
        }
    }

    @Override
    protected void onResumeInit() {

    }

    public static boolean installGameApkIntent(Context context, String localPathName, boolean bNewTask) {
        boolean bSuccess = false;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (bNewTask) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            i.setDataAndType(Uri.parse("file://" + localPathName), "application/vnd.android.package-archive");
            context.startActivity(i);

            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bSuccess;
    }

    public static boolean installApk(Context context, String gameid) {
        boolean ret = false;
        String fileName = gameid;
        // The name gets .apk appended only when it lacks it, so "virun12" becomes "virun12.apk"
        // and "virun12.apk" stays the same. The file is then looked up under
        // FileDirManager.getFilePath().
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }

        String localPathName = FileDirManager.getFilePath() + "/" + fileName;

        if (!UpdateActivity.installGameApkIntent(context, localPathName, false)) {
            Toast.makeText(context, "安装包无法打开", Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }

        return ret;
    }

    @Override
    public void OnFileDownProgress(DownloadManager.FileInfo fileInfo) {
        // Null progress reports are ignored.
        if (fileInfo == null) {
            return;
        }
        progressBar.setProgress(fileInfo.pro);
        if (fileInfo.status == DownloadManager.STATUS_FINISHED) {
            installApk(this, fileInfo.id);
            // versionInfo was set in onInitData before the download began. For update_type 2,
            // FORCE_FINSH is returned to the caller, and both branches close this screen after the
            // installer is launched.
            if (2 == versionInfo.update_type) {
                setResult(VersionManager.FORCE_FINSH);
                finish();
            } else {
                finish();
            }
        } else if (fileInfo.status == DownloadManager.STATUS_FAILED) {
            ToastUtils.showToast("版本下载失败");
            finish();

        }
    }

    protected void downloadAPk(StartInfoModel.VersionInfo versionInfo) {
        // The download directory is viprun_android under external storage, and Download.init must
        // run with it before downloadFile.
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/viprun_android");
        Download.init(getApplication(), saveDir);
        try {
            // The saved name is "virun" plus version_code plus ".apk", so version_code 12 gives
            // virun12.apk. Passing this activity registers it for progress callbacks.
            Download.downloadFile("virun" + versionInfo.version_code + ".apk", versionInfo.download_address, null, UpdateActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("版本下载失败");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean isNeedLargeBg() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // downloadManager is null if onInitData never ran. removeCallBack unregisters the listener
        // added in downloadAPk, so no progress reaches this destroyed activity.
        if (downloadManager != null) {
            downloadManager.pauseAllDownLoad();
        }
        Download.removeCallBack(this);
        super.onDestroy();
    }
}
