/*
 * Hosts a ControlCenterView inside a scroll view and runs a wallpaper pick-and-crop flow.
 * pickImage asks for storage permissions through Dexter, then opens an image chooser with request
 * code 20. On that result, onActivityResult creates a timestamped target file and sends the image
 * to UCrop with the saved screen ratio. On the crop result it saves the file, stores its path in
 * AppPrefs and notifies ServiceControl. photoFileName and photoPath carry state between the two
 * results and survive recreation through onSaveInstanceState. A broadcast receiver refreshes the
 * view on night shift changes, and the back key closes an open settings panel first.
 */
package com.test.app.ui.controlcenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import app.activity.PermissionActivity;
import app.activity.placeholder.PlaceholderHolder;
import app.launcher.cell.BaseSettingsPanel;
import app.launcher.cell.PermissionPanel;
import app.activity.controlcenter.ControlCenterView;
import com.test.app.service.ServiceControl;
import app.launcher.AppPrefs;
import app.launcher.FileSaveTask;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.util.ViewUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityControlCenter extends PermissionActivity {

    /**
     * Set when the picked image arrives and read when the crop result returns, so both must
     * survive in between.
     */
    public String photoFileName;
    public String photoPath;

    /**
     * Registered in onCreate and unregistered in onDestroy. Each night shift broadcast refreshes
     * the control center status.
     */
    public final BroadcastReceiver nightShiftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((ControlCenterView) controlCenterView).refreshStatus2();
        }
    };

    /**
     * Sends ServiceControl the value 16 under the same extra key that ServiceScreen.start uses
     * with 15.
     */
    public void startControlService() {
        Intent intent0 = new Intent(this, ServiceControl.class);
        intent0.putExtra("data_id_notification", 16);
        startService(intent0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 20) {
                // Naming the file by the current milliseconds gives each pick a new file in the
                // wallpaper control directory.
                photoFileName = System.currentTimeMillis() + ".jpg";
                photoPath = LauncherUtils.getWallpaperControlDir(this) + "/" + photoFileName;
                try {
                    File photoFile = new File(photoPath);
                    photoFile.createNewFile();

                    int[] sizes = AppPrefs.getSavedSizes(this);
                    int w = sizes[0];
                    int h = sizes[1];

                    Uri source = data.getData();
                    Uri destination = Uri.fromFile(photoFile);

                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putParcelable(UCrop.EXTRA_INPUT_URI, source);
                    bd.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
                    // The aspect ratio uses the raw saved width and height; only the max-size
                    // limits below are raised to at least 10. For saved sizes [1080, 2340] the
                    // crop is 1080:2340 with a maximum of 1080 x 2340, while for [0, 5] the ratio
                    // is 0:5 but the maximum is 10 x 10.
                    bd.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, w);
                    bd.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, h);
                    if (h < 10) {
                        h = 10;
                    }
                    if (w < 10) {
                        w = 10;
                    }
                    bd.putInt(UCrop.EXTRA_MAX_SIZE_X, w);
                    bd.putInt(UCrop.EXTRA_MAX_SIZE_Y, h);
                    intent.setClass(this, UCropActivity.class);
                    intent.putExtras(bd);
                    startActivityForResult(intent, UCrop.REQUEST_CROP);
                    // Returning here means the error toast below is reached only when creating the
                    // file throws IOException.
                    return;
                } catch (IOException e) { }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The save runs on its own thread, and the path is stored and the service notified
                // without waiting for it.
                new Thread(
                        new FileSaveTask(LauncherUtils.getWallpaperControlDir(this), photoFileName))
                        .start();

                AppPrefs.setWallpaperControl(this, photoPath);
                startControlService();

                Toast.makeText(this, R.string.done, 0)
                        .show();
                return;
            } else {
                return;
            }
            Toast.makeText(this, R.string.error, 0)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        ControlCenterView controlCenterView = (ControlCenterView) this.controlCenterView;
        BaseSettingsPanel baseSettingsPanel = null;
        // The size selector is checked before the night shift panel. Whichever is currently a
        // child of the layout is closed, and the press is consumed.
        int indexOfChild = controlCenterView.layout.indexOfChild(controlCenterView.sizeSelector);
        boolean consumed = true;
        if (indexOfChild != -1) {
            baseSettingsPanel = controlCenterView.sizeSelector;
        } else {
            indexOfChild = controlCenterView.layout.indexOfChild(controlCenterView.nightShiftSetting);
            if (indexOfChild == -1) {
                consumed = false;
            } else {
                baseSettingsPanel = controlCenterView.nightShiftSetting;
            }
        }
        if (consumed) {
            baseSettingsPanel.close();
        } else {
            // With no panel open, the press goes to the default back dispatcher.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the values written by onSaveInstanceState, so a crop result that arrives after
        // recreation still finds its file.
        if (bundle != null) {
            photoFileName = bundle.getString("photo_file_name");
            photoPath = bundle.getString("photo_path");
        }
        RelativeLayout layout = new RelativeLayout(this);

        ScrollView sv = new ScrollView(this);
        sv.setFillViewport(true);
        sv.setVerticalScrollBarEnabled(false);
        ViewUtils.setupScrollView(sv);
        layout.addView(sv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // controlCenterView is the inherited field typed as PermissionPanel, and it is cast here
        // to set its activity and layout links. The layout must be this root, because
        // onBackPressed looks for open panels among its children.
        controlCenterView = new ControlCenterView(this);
        controlCenterView.setDialogPerResult(this);
        PermissionPanel controlCenterView2 = controlCenterView;
        ControlCenterView controlCenterView3 = (ControlCenterView) controlCenterView2;
        controlCenterView3.controlCenterActivity = this;
        controlCenterView3.layout = layout;
        sv.addView(controlCenterView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(layout);

        Intent intent = getIntent();

        if (intent != null) {
            // "data_pkg" can hold a JSON array of PlaceholderHolder. A non-empty list is added in
            // a new section created with 4.
            String pkg = intent.getStringExtra("data_pkg");
            if (pkg != null && !pkg.isEmpty()) {
                Type type = new TypeToken<ArrayList<PlaceholderHolder>>() { }.getType();
                ArrayList<PlaceholderHolder> list = new Gson().fromJson(pkg, type);
                if (list != null && list.size() > 0) {
                    controlCenterView.addOtherApps(controlCenterView.createSection(4), list);
                }
            }
        }

        registerReceiver(nightShiftReceiver, new IntentFilter("com.iphonelauncher.launcher.night_shift_change"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_file_name", photoFileName);
        outState.putString("photo_path", photoPath);
    }

    public void pickImage() {
        String[] perms;
        // With scoped storage only read access is requested; otherwise write access is requested
        // too.
        if (PermissionUtils.isScopedStorage(this)) {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        Dexter.withContext(this)
                .withPermissions(perms)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If any permission is denied, the flow ends with an error toast and no
                        // picker.
                        if (report.areAllPermissionsGranted()) {
                            Intent photoPicker = (new Intent(Intent.ACTION_GET_CONTENT))
                                    .setType("image/*")
                                    .addCategory(Intent.CATEGORY_OPENABLE);
                            String[] mimeTypes = {"image/jpeg", "image/png"};
                            photoPicker.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            // Request code 20 is the one onActivityResult treats as a picked
                            // image.
                            startActivityForResult(Intent.createChooser(photoPicker,
                                    getString(R.string.app_name)), 20);
                        } else {
                            Toast.makeText(ActivityControlCenter.this, R.string.error, 0)
                                    .show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing lets the system permission dialog appear again instead of
                        // showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(nightShiftReceiver);
        super.onDestroy();
    }
}
