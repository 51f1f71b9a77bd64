/*
 * Implements FileDownloadService.DownloadListener by holding the home activity, the download
 * request and the list of pending files given to its constructor. It defines no methods beyond
 * that constructor.
 */
package app;

import app.model2.Placeholder;

import com.test.app.HomeActivity;
import com.test.app.service.FileDownloadService;

import java.util.ArrayList;

public class DownloadCallback implements FileDownloadService.DownloadListener {
    public final HomeActivity activity;
    public final Placeholder files;
    public final ArrayList pendingFiles;

    public DownloadCallback(HomeActivity appTest, Placeholder downloadRequest, ArrayList pendingList) {
        this.activity = appTest;
        this.files = downloadRequest;
        this.pendingFiles = pendingList;
    }
}
