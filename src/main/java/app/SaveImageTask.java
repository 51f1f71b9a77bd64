/*
 * A Runnable that reads the whole photo at the capture activity's currentPhotoPath into memory in
 * 1 KB chunks. It stores the photo through WidgetRenderer.saveBytesImage under the app name, with
 * a timestamped name, and then deletes the source file. Any failure to open, read or save prints a
 * stack trace and ends the run early.
 */
package app;

import app.launcher.WidgetRenderer;

import com.iphonelauncher.launcher.R;
import com.test.app.ActivityCameraOpen.CaptureCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AnimUtils;

public class SaveImageTask implements Runnable {
    public final CaptureCallback owner;

    @Override
    public void run() {
        // The name is "JPEG_", the local time at run as yyyyMMdd_HHmmss, then a trailing
        // underscore.
        StringBuilder sb = AnimUtils.newBuilder("JPEG_");
        sb.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        sb.append("_");
        String imageName = sb.toString();
        // currentPhotoPath must be set on the owner's activity before this task runs.
        File file = new File(owner.activity.currentPhotoPath);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read = 0;
        while (true) {
            try {
                read = fileInputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (read == -1) {
                break;
            }
            // Only the bytes just read are copied, so the last partial chunk carries no stale
            // data. For example, a 2500-byte file reads 1024, 1024 and 452 bytes, then -1.
            byteArrayOutputStream.write(buffer, 0, read);
        }
        // A failed save is printed and the task stops without deleting the file.
        try {
            WidgetRenderer.saveBytesImage(owner.activity.getApplicationContext(), byteArrayOutputStream.toByteArray(), owner.activity.getApplicationContext().getString(R.string.app_name), imageName, "jpeg");
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
        // Runs only after a successful save, so the source file is removed once it is copied.
        file.delete();
    }

    public SaveImageTask(CaptureCallback owner) {
        this.owner = owner;
    }
}
