/*
 * Opens the device camera to take one photo and hands the result to a background save task.
 * onCreate requests WRITE_EXTERNAL_STORAGE through Dexter when PermissionUtils reports it missing,
 * finishing on denial, and otherwise goes straight to openCamera. openCamera creates an empty
 * timestamped JPEG file, stores its path in currentPhotoPath, and launches the camera with that
 * file's content URI as the output target. When the camera returns, the callback starts
 * SaveImageTask on a new thread and closes this activity, so currentPhotoPath is already set by
 * then.
 */
package com.test.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import app.SaveImageTask;
import app.launcher.PermissionUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AnimUtils;
import app.util.AppUtils;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCameraOpen extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;
    /**
     * Absolute path of the file made by the latest createImageFile call; null until openCamera has
     * created one.
     */
    public String currentPhotoPath;

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which registerForActivityResult requires. The callback runs for any result code, a cancelled
     * capture included.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CaptureCallback() {
        @Override
        public void onActivityResult(ActivityResult aVar) {
            // Inside the anonymous class, this is the CaptureCallback, whose activity field gives
            // the task this activity; finish follows at once while the task keeps running on its
            // own thread.
            new Thread(new SaveImageTask(this)).start();
            finish();
        }
    });

    /**
     * The camera result callback; SaveImageTask reads the photo path through its activity.
     */
    public abstract class CaptureCallback implements ActivityResultCallback<ActivityResult> {
        public final ActivityCameraOpen activity = ActivityCameraOpen.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareWindow(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.parseColor("#01ffffff"));
        if (!PermissionUtils.hasStoragePermission(this)) {
            Dexter.withContext(this).withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            ActivityCameraOpen.this.openCamera();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            ActivityCameraOpen.this.finish();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the request without showing any rationale UI.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        } else {
            openCamera();
        }
    }


    public final void openCamera(){
        File photoFile = null;

        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // photoFile stays null, so no camera is launched and the activity stays open.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        if (photoFile != null) {
            // Content URI of the file, handed to the camera app as output target
            Uri photoURI = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider", photoFile);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            cameraLauncher.launch(takePictureIntent);
        }
    }
    /**
     * File.createTempFile puts a generated number between the prefix and .jpg, so two photos taken
     * in the same second still get distinct names, shaped like JPEG_<yyyyMMdd_HHmmss>_<number>.jpg
     * in the app-specific Pictures directory.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = AnimUtils.concat("JPEG_", timeStamp, "_");
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
