/*
 * Runs HTTP downloads on the ThreadPoolUtil pool and reports each one's state on the main thread.
 * download records a FileInfo per file name and starts fetch. fetch streams the response into a
 * .part file, updates percent and status, and renames the file when it is complete.
 * pauseAllDownLoad only changes statuses, and workers notice the change between reads. notify
 * takes a snapshot and hands a fresh copy to every listener through a main-looper Handler.
 */
package com.synerel.sdk.download;

import android.os.Handler;
import android.os.Looper;

import com.synerel.sdk.api.SmartRouteWrapper;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Downloads files over HTTP on background threads and reports each one's progress and status on the main thread. */
public class DownloadManager {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    public interface FileDownProgress {
        void OnFileDownProgress(FileInfo fileInfo);
    }

    /** A download: the file name it is saved as, its URL, percent done (0-100) and status. */
    public static class FileInfo {
        public String id;
        public String url;
        public volatile int pro;
        /**
         * volatile because a worker thread writes it while pauseAllDownLoad and download read or
         * change it from other threads.
         */
        public volatile int status = STATUS_WAITING;
    }

    private static DownloadManager sInstance;

    /**
     * Keyed by file name; used only inside the synchronized download and pauseAllDownLoad.
     */
    private final Map<String, FileInfo> mFiles = new HashMap<String, FileInfo>();
    /**
     * Copy-on-write so that listeners can be added or removed from any thread while notify
     * iterates.
     */
    private final List<FileDownProgress> mCallBacks = new CopyOnWriteArrayList<FileDownProgress>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    void addCallBack(FileDownProgress callBack) {
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    void removeCallBack(FileDownProgress callBack) {
        mCallBacks.remove(callBack);
    }

    /** Starts the download of url into dir/id, unless that file is already being downloaded. */
    synchronized void download(String id, String url, final String dir) {
        FileInfo running = mFiles.get(id);
        // A waiting or running file with the same name is left alone; a finished, failed or paused
        // one is replaced by a fresh entry and fetched again.
        if (running != null && (running.status == STATUS_WAITING || running.status == STATUS_RUNNING)) {
            return;
        }
        final FileInfo info = new FileInfo();
        info.id = id;
        info.url = url;
        mFiles.put(id, info);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                fetch(info, dir);
            }
        });
    }

    /** Stops every download in progress; their files are left unfinished. */
    public synchronized void pauseAllDownLoad() {
        for (FileInfo info : mFiles.values()) {
            if (info.status == STATUS_WAITING || info.status == STATUS_RUNNING) {
                info.status = STATUS_PAUSED;
            }
        }
    }

    private void fetch(FileInfo info, String dir) {
        File part = new File(dir, info.id + ".part");
        HttpURLConnection connection = null;
        try {
            // A pause issued before the worker started means nothing is fetched.
            if (info.status == STATUS_PAUSED) {
                return;
            }
            info.status = STATUS_RUNNING;
            notify(info);
            connection = (HttpURLConnection) new URL(SmartRouteWrapper.route(info.url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + info.url);
            }
            // -1 when the server sends no length.
            long total = connection.getContentLength();
            long done = 0;
            new File(dir).mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    if (info.status == STATUS_PAUSED) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Computed in long: for a 30,000,000-byte file, done*100 reaches
                    // 3,000,000,000, which is past int range. With 500 of 2,000 bytes done this
                    // gives 25; an unknown length stays at 0 until completion sets 100.
                    int pro = total > 0 ? (int) (done * 100 / total) : 0;
                    // Notifies only when the whole percent changes, so at most about 100 times per
                    // file.
                    if (pro != info.pro) {
                        info.pro = pro;
                        notify(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            File file = new File(dir, info.id);
            // Removes an older copy so the finished .part file can take its name.
            file.delete();
            if (!part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            info.pro = 100;
            info.status = STATUS_FINISHED;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a non-200 status, a timeout or a missing directory
            // surfacing as FileNotFoundException, discards the partial file.
            part.delete();
            info.status = STATUS_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        notify(info);
    }

    private void notify(final FileInfo info) {
        // Read now on the worker thread, because info keeps changing before the posted Runnable
        // runs.
        final int pro = info.pro;
        final int status = info.status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each notify builds one new object for its listeners, so they never see later
                // changes made by the worker.
                FileInfo copy = new FileInfo();
                copy.id = info.id;
                copy.url = info.url;
                copy.pro = pro;
                copy.status = status;
                for (FileDownProgress callBack : mCallBacks) {
                    callBack.OnFileDownProgress(copy);
                }
            }
        });
    }
}
