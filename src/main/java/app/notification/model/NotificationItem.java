/*
 * A Gson-mapped notification record holding a package, text, time, key, cleared flag and the path
 * of a saved icon. saveIcon draws a drawable into a 70×70 bitmap and writes it as a PNG under the
 * app data directory's notification folder. bitmapPath is set only when that write reports
 * success.
 */
package app.notification.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.util.AnimUtils;
import app.launcher.LauncherUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class NotificationItem {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("time")
    public long time;
    @SerializedName("bitmap")
    public String bitmapPath;
    @SerializedName("key")
    public String key;
    @SerializedName("isClear")
    public boolean cleared;

    public void saveIcon(Context context, Drawable dr, String packageName) {
        // The canvas is a fixed 70×70; setBounds stretches the drawable to fill it, whatever its
        // intrinsic size.
        Bitmap b = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        dr.setBounds(new Rect(0, 0, 70, 70));
        dr.draw(c);
        String rootPath = LauncherUtils.getAppDataDir(context);
        rootPath = rootPath + "/notification";
        File f = new File(rootPath);
        // The directory chain is created on first use.
        if (!f.exists()) {
            f.mkdirs();
        }
        // The file name is the package, an underscore, the current milliseconds and .png, so
        // repeated saves for one package get separate files.
        String p = AnimUtils.builder(packageName, "_").append(System.currentTimeMillis()).append(".png").toString();
        // If saving reports failure, bitmapPath keeps its previous value.
        if (LauncherUtils.saveBitmapPng(rootPath + "/" + p, b)) {
            bitmapPath = rootPath + "/" + p;
        }
    }
}
