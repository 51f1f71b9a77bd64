/*
 * Hosts the wallpaper gallery and carries out the picks made in it. Tapping an existing item sets
 * it on a worker thread, downloading it into the wallpaper folder first when its link is remote.
 * The result then comes back to the UI thread to close the loading dialog, add the new file to the
 * list and show a toast. The add tile runs two legacy result steps in order: the gallery pick
 * (code 20) launches UCrop into a new timestamped file, and the crop's result adds that file to
 * the page. croppedImagePath links those two steps, and it is kept in the saved instance state so
 * it survives recreation in between.
 */
package com.test.app.ui.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.StatusBarActivity;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.link.LinkInfo;
import app.ui.dialog.LoadingDialog;
import app.wallpaper.WallpaperPage;
import app.wallpaper.adapter.WallpaperAdapter;

import com.iphonelauncher.launcher.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The wallpaper gallery, opened from the settings hub. WallpaperPage lists the saved wallpapers and
 * those on the web; a tap sets the chosen one as the wallpaper. The first tile adds a picture from
 * the gallery, cropped to the screen's proportions, to the saved ones.
 */
public class ActivityWallpaper extends StatusBarActivity implements WallpaperAdapter.WallpaperSelectListener {

    public WallpaperPage wallpaperPage;
    public LoadingDialog loadingDialog;
    /**
     * Set when the crop starts and read when it returns; saving it in onSaveInstanceState keeps it
     * if the activity is recreated while UCrop runs.
     */
    public String croppedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            croppedImagePath = savedInstanceState.getString("cropped_image_path");
        }
        wallpaperPage = new WallpaperPage(this);
        // The adapter starts loading the list as soon as it is made here.
        wallpaperPage.setInterface(this);
        setContentView(wallpaperPage);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropped_image_path", croppedImagePath);
    }

    /**
     * Called by the adapter with the tapped item: null is the add tile; a web link is first saved
     * into the wallpaper folder, where it then stays among the saved ones; a saved file is set as it
     * is.
     */
    public void setWallpaper(final LinkInfo item) {
        if (item == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 20);
            return;
        }
        // Any link that starts with http counts as remote, https included; everything else is
        // treated as a local file path.
        final boolean remote = item.link.startsWith("http");
        loadingDialog.showMessage(remote ? R.string.downloading : R.string.wallpapers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = item.link;
                boolean done;
                try {
                    if (remote) {
                        // Saved under the link's file name, which is how the adapter knows it
                        // already has this one when the list loads again.
                        path = LauncherUtils.getWallpaperDir(ActivityWallpaper.this) + path.substring(path.lastIndexOf("/"));
                        InputStream web = new URL(item.link).openStream();
                        OutputStream out = new FileOutputStream(path);
                        try {
                            byte[] buffer = new byte[8192];
                            // Copies until read returns -1 at the end of the stream.
                            for (int n; (n = web.read(buffer)) != -1; ) out.write(buffer, 0, n);
                        } finally {
                            out.close();
                            web.close();
                        }
                    }
                    // After a download, path points to the saved file, so local and remote items
                    // are both set from disk.
                    InputStream in = new FileInputStream(path);
                    try {
                        WallpaperManager.getInstance(ActivityWallpaper.this).setStream(in);
                    } finally {
                        in.close();
                    }
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
                // Copied into finals because the inner Runnable can only capture effectively final
                // locals.
                final String savedPath = path;
                final boolean result = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) loadingDialog.cancel();
                        // Only downloaded items are inserted, because local files are already in
                        // the list.
                        if (result && remote) wallpaperPage.insertWallpaper(item.link, savedPath);
                        Toast.makeText(ActivityWallpaper.this, result ? R.string.done : R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one without data, ends here, so croppedImagePath is not
        // used.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // 20 is the gallery pick, which goes on to the crop; the crop's result joins the list.
        if (requestCode == 20) {
            croppedImagePath = LauncherUtils.getWallpaperDir(this) + "/" + System.currentTimeMillis() + ".jpg";
            try {
                File croppedFile = new File(croppedImagePath);
                // The output file is created before cropping so the output Uri points to a file
                // that exists.
                croppedFile.createNewFile();
                int[] sizes = AppPrefs.getSavedSizes(this);
                Bundle bundle = new Bundle();
                bundle.putParcelable(UCrop.EXTRA_INPUT_URI, data.getData());
                bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(croppedFile));
                // The saved sizes set both the crop ratio and the largest output, e.g. 1080 and
                // 2340 give a 1080:2340 crop of at most 1080 by 2340 px. Math.max keeps a zero
                // size at 10 px.
                bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, sizes[0]);
                bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, sizes[1]);
                bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, Math.max(sizes[0], 10));
                bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, Math.max(sizes[1], 10));
                Intent intent = new Intent(this, UCropActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            } catch (IOException e) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Uses the path from the gallery step, or the one restored from saved state.
            wallpaperPage.insertWallpaper(null, croppedImagePath);
        }
    }
}
