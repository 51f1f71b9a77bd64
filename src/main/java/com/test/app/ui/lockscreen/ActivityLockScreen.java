/*
 * Lets the user pick a gallery image, crop it to the saved screen proportions and store it as the
 * lock-screen wallpaper. pickImageFromGallery asks for storage permissions through Dexter and
 * opens a chooser with request code 20. onActivityResult then creates an empty target file and
 * launches UCrop. When the crop returns, it saves the result in the background, records the path
 * in AppPrefs and starts ServiceControl. The image name and path are shared between the two result
 * steps and kept across recreation through the saved instance state.
 */
package com.test.app.ui.lockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.activity.PermissionActivity;
import app.activity.placeholder.PlaceholderHolder;
import app.lockscreen.LockScreenView;
import app.launcher.AppPrefs;
import app.launcher.FileSaveTask;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.util.ViewUtils;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.test.app.service.ServiceControl;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityLockScreen extends PermissionActivity {

    /**
     * Set when a picked image arrives and read again when the crop result returns, possibly after
     * recreation, so it is saved in onSaveInstanceState.
     */
    public String savedImageName;
    public String croppedImagePath;
    /**
     * The same object as controlCenterView, wired to this activity and to the root container in
     * onCreate. onBackPressed depends on that wiring.
     */
    public LockScreenView cropView;

    public void startControlService() {
        Intent intent = new Intent(this, ServiceControl.class);
        // Every completed crop starts the service with this notification id extra.
        intent.putExtra("data_id_notification", 17);
        startService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop, or a result without data, changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;

        int errorMessage;
        if (requestCode == 20) {
            // A timestamp name such as 1700000000000.jpg keeps each crop in its own file inside
            // the lock wallpaper directory.
            savedImageName = System.currentTimeMillis() + ".jpg";
            final String wallDir = LauncherUtils.getWallpaperLockDir(this);
            croppedImagePath = wallDir + "/" + savedImageName;
            errorMessage = R.string.error;
            try {
                final File croppedFile = new File(croppedImagePath);
                // createNewFile returns false without throwing if the file already exists. An
                // IOException leads to the catch, where the error toast shows and no crop starts.
                croppedFile.createNewFile();

                int[] sizes = AppPrefs.getSavedSizes(this);
                int w = sizes[0];
                int h = sizes[1];

                final Uri sourceUri = data.getData();
                final Uri targetUri = Uri.fromFile(croppedFile);
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                bundle.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);
                bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, targetUri);
                bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, w);
                bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, h);
                // The clamp runs after the aspect-ratio extras are written, so only the max-size
                // extras are raised to at least 10. For example, a saved 1080x2340 gives ratio
                // 1080:2340 and max 1080x2340.
                if (w < 10) w = 10;
                if (h < 10) h = 10;
                bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, w);
                bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, h);
                intent.setClass(ActivityLockScreen.this, UCropActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            } catch (IOException e) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            final String wallDir = LauncherUtils.getWallpaperLockDir(this);
            // The file work runs on a new thread, while the wallpaper path is recorded and the
            // service started right away on the main thread.
            new Thread(new FileSaveTask(wallDir, savedImageName)).start();
            AppPrefs.setWallpaperLock(this, croppedImagePath);
            startControlService();
            errorMessage = R.string.done;
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the pass code view if it is showing; only otherwise does it reach
        // super.onBackPressed().
        LockScreenView cropView = this.cropView;
        // the pass code view is showing while it is attached to the container
        boolean ok = cropView.container.indexOfChild(cropView.passView) >= 0;
        if (ok) cropView.passCallback.onCancel();
        if (!ok) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two crop fields are restored before any result can arrive, so a crop that finishes
        // after recreation still finds its file name and path.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedImageName = savedInstanceState.getString("saved_image_name");
            croppedImagePath = savedInstanceState.getString("cropped_image_path");
        }
        RelativeLayout mainLayout = new RelativeLayout(this);
        ScrollView mainScroll = new ScrollView(this);
        mainScroll.setFillViewport(true);
        mainScroll.setVerticalScrollBarEnabled(false);
        ViewUtils.setupScrollView(mainScroll);
        mainLayout.addView(mainScroll, -1, -1);
        controlCenterView = new LockScreenView(this);
        controlCenterView.setDialogPerResult(this);
        cropView = (LockScreenView) controlCenterView;
        mainScroll.addView(controlCenterView, -1, -1);
        setContentView(mainLayout);
        cropView.lockScreen = this;
        // The root RelativeLayout is the container whose children onBackPressed inspects for the
        // pass code view.
        cropView.container = mainLayout;

        Intent intent = getIntent();
        if (intent != null) {
            String dataPkg = intent.getStringExtra("data_pkg");
            if (dataPkg != null && !dataPkg.isEmpty()) {
                Gson gson = new Gson();
                // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PlaceholderHolder items rather than plain maps.
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<PlaceholderHolder>>() {
                }.getType();
                ArrayList<PlaceholderHolder> list = gson.fromJson(dataPkg, type);
                // A missing or empty extra, a JSON null or an empty array adds no section.
                if (list != null && list.size() > 0) {
                    LinearLayout pageIndex = controlCenterView.createSection(4);
                    controlCenterView.addOtherApps(pageIndex, list);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved_image_name", savedImageName);
        outState.putString("cropped_image_path", croppedImagePath);
    }

    public void pickImageFromGallery() {
        boolean isScopedStorageApi = PermissionUtils.isScopedStorage(this);
        // With scoped storage only read access is requested; otherwise write access is requested
        // as well.
        String[] permission = isScopedStorageApi ?
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                } :
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
        Dexter.withContext(this)
                .withPermissions(permission).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // The request goes straight on, with no rationale shown first.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                    String[] mimeTypes = {"image/jpeg", "image/png"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    // Request code 20 is the one onActivityResult treats as a picked image.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 20);
                } else {
                    // Refusing any one of the requested permissions gives only an error toast.
                    Toast.makeText(ActivityLockScreen.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        }).check();
    }

}
