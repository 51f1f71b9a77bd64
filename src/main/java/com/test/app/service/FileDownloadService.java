/*
 * Runs each download intent on the IntentService worker thread. onHandleIntent reads the REQUEST
 * and the optional ResultReceiver, then calls download to stream the URL into destinationFilename,
 * and calls unzip when the file ends in .zip and a destinationDir is set. download sends
 * STATUS_PROGRESS bundles while it writes. onHandleIntent then ends with one STATUS_DONE or
 * STATUS_FAILED bundle, and that bundle always carries KEY_PATH. DownloadReceiver turns these
 * codes back into updates on the activity held by a DownloadCallback listener. download and unzip
 * are static and keep no state, so they can be called on their own.
 */
package com.test.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.DownloadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one file, described by the REQUEST in extra "download_details", and reports progress
 * and the result through the ResultReceiver in extra "downloader_receiver". A ".zip" download is
 * unpacked into the request's destinationDir.
 */
public class FileDownloadService extends IntentService {
    /**
     * Result codes for ResultReceiver.send; DownloadReceiver treats any code other than
     * STATUS_PROGRESS as the end of the download.
     */
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_PATH = "path";

    public FileDownloadService() {
        super("FileDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        ResultReceiver receiver = intent.getParcelableExtra("downloader_receiver");
        REQUEST request = (REQUEST) intent.getSerializableExtra("download_details");
        // Without a request nothing is reported, so the receiver gets no message at all.
        if (request == null) return;
        Bundle result = new Bundle();
        // The same bundle, holding only the destination path, goes out for both success and
        // failure.
        result.putString(KEY_PATH, request.destinationFilename);
        try {
            File file = new File(request.destinationFilename);
            // An existing file is kept unless the request asks to overwrite it.
            if (!file.exists() || request.overwriteExisting) {
                download(request, file, receiver);
            }
            // This also runs when the download was skipped, so a zip already on disk is unpacked
            // again into destinationDir.
            if (request.destinationDir != null && file.getName().endsWith(".zip")) {
                unzip(file, new File(request.destinationDir));
            }
            if (receiver != null) receiver.send(STATUS_DONE, result);
        } catch (IOException e) {
            // Only IOException becomes STATUS_FAILED; by this point download has already deleted
            // the partial file.
            if (receiver != null) receiver.send(STATUS_FAILED, result);
        }
    }

    public static void download(REQUEST request, File file, ResultReceiver receiver) throws IOException {
        File parent = file.getParentFile();
        // Missing folders are created first so FileOutputStream can open the target; the mkdirs
        // result is not checked.
        if (parent != null && !parent.exists()) parent.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.connect();
            // Integer division keeps only the status class, so 200 and 206 pass, while 304 (3) and
            // 404 (4) throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server gives no length, and that turns off the
            // progress reports below.
            long total = connection.getContentLength();
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is only known when the server sends a length; it is reported once
                    // per whole percent.
                    if (total > 0 && receiver != null) {
                        // done is a long, so done * 100 cannot overflow. For example, 8192 of
                        // 1,000,000 bytes gives 0, and because lastPercent starts at -1, 0% is
                        // sent on the first chunk.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Bundle progress = new Bundle();
                            progress.putInt(KEY_PROGRESS, percent);
                            receiver.send(STATUS_PROGRESS, progress);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // A failed transfer must not leave a partial file that a later request without
            // overwriteExisting would keep as finished.
            file.delete();
            throw e;
        } finally {
            // Runs on both success and failure, after the streams are closed.
            connection.disconnect();
        }
    }

    public static void unzip(File zip, File dir) throws IOException {
        if (!dir.exists()) dir.mkdirs();
        // The trailing separator stops a sibling folder such as dir followed by "2" from passing
        // the prefix check below.
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zip)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Skipped entries need no draining, because getNextEntry moves past whatever is left
            // of the current entry.
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries that would land outside the destination folder are skipped.
                if (!target.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                // An existing file with the same name is truncated and overwritten.
                OutputStream out = new FileOutputStream(target);
                try {
                    // read on a ZipInputStream returns -1 at the end of the current entry, not of
                    // the archive, so this loop copies exactly one entry.
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * What to download and where to put it.
     */
    public static class REQUEST implements Serializable {
        /**
         * url and destinationFilename are fixed at construction; the flags and destinationDir are
         * set by the caller afterwards.
         */
        public final String url;
        public final String destinationFilename;
        public boolean visibleInDownloadsUi;
        public boolean overwriteExisting;
        public String destinationDir;

        public REQUEST(String url, String destinationFilename) {
            this.url = url;
            this.destinationFilename = destinationFilename;
        }
    }

    /**
     * Listener of one download; DownloadCallback keeps the activity it reports to.
     */
    public interface DownloadListener {
    }

    /**
     * Receives the service's reports on the handler's thread and passes them to the activity of
     * its DownloadCallback: the progress, and the end of the download, which closes the loading
     * dialog.
     */
    public static class DownloadReceiver extends ResultReceiver {
        public REQUEST request;
        public DownloadListener listener;

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Any other listener, or null, gets nothing.
            if (!(listener instanceof DownloadCallback)) return;
            DownloadCallback callback = (DownloadCallback) listener;
            if (resultCode == STATUS_PROGRESS) {
                callback.activity.downloadProgress = resultData.getInt(KEY_PROGRESS);
            } else if (callback.activity.loadingDialog.isShowing()) {
                callback.activity.loadingDialog.cancel();
            }
        }
    }
}
