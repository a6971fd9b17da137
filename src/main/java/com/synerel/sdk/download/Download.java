package com.synerel.sdk.download;

import android.content.Context;

/** The downloader's entry: the folder to save into, then files by name and URL with their progress listener. */
public class Download {

    public static void init(Context context, String saveDir) {
        FileDirManager.init(saveDir);
    }

    /**
     * Downloads url into the folder as the file name; savePath, when not null, is another folder
     * for it. The listener hears the progress and status on the main thread.
     */
    public static void downloadFile(String name, String url, String savePath, DownloadManager.FileDownProgress listener) {
        DownloadManager manager = DownloadManager.getInstance();
        manager.addCallBack(listener);
        manager.download(name, url, savePath != null ? savePath : FileDirManager.getFilePath());
    }

    public static void removeCallBack(DownloadManager.FileDownProgress listener) {
        DownloadManager.getInstance().removeCallBack(listener);
    }
}
