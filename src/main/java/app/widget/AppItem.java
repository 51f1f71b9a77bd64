/*
 * Launcher entry for one app, built from a snapshot, from an AppItemData record, or from package
 * data with an optional drawable, and serialized by Gson under short keys. Construction decides
 * the icon source: a bundled resource id from AppFinder, a rounded bitmap made from the drawable,
 * or an iconType that marks a clock or calendar. loadIcon later turns these fields into one
 * bitmap. It tries them in a fixed order: live calendar or clock, then a file at iconPath, then
 * the resource clipped to rounded corners, then the cached bitmap, then a placeholder. getIcon
 * only returns the cached bitmap and never loads anything.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import app.launcher.AppFinder;
import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;
import app.model.AppItemData;
import app.model2.AppItemSnapshot;

import com.google.gson.annotations.SerializedName;
import com.iphonelauncher.launcher.R;

public class AppItem extends SizedItem {

    /**
     * Passes type code 0 to SizedItem; the icon, user, system flag and notification count are left
     * at their defaults.
     */
    public AppItem(AppItemSnapshot appItemSnapshotCompat) {
        super(0, appItemSnapshotCompat.label);
        this.packageName = appItemSnapshotCompat.packageName;
        this.className = appItemSnapshotCompat.className;
        this.title = appItemSnapshotCompat.title;
        this.iconPath = appItemSnapshotCompat.iconPath;
        this.iconRes = appItemSnapshotCompat.iconRes;
        this.iconType = appItemSnapshotCompat.iconType;
        this.category = appItemSnapshotCompat.category;
    }

    /**
     * The label passed up is empty and the display name goes into title; iconRes and category stay
     * 0, and the record's iconChange value becomes iconType.
     */
    public AppItem(AppItemData data) {
        super(0, "");
        this.packageName = data.packageName;
        this.className = data.className;
        this.iconPath = data.pathIcon;
        this.title = data.label;
        this.iconType = data.iconChange;
    }

    public AppItem(Context context, String label, String pkg, String clazz, Drawable drawable, boolean system, int category) {
        super(0, label);
        this.packageName = pkg;
        this.className = clazz;
        this.system = system;
        // The lookup uses the lowercased package name; the rounded bitmap from the drawable is
        // built only when no bundled resource was found (iconRes is 0).
        this.iconRes = AppFinder.getIconRes(pkg.toLowerCase(), system);
        if (this.iconRes == 0) {
            this.icon = LauncherUtils.createRoundedIcon(drawable, context);
        }

        // Only system apps get a special type, and clock is checked first, so a package name
        // containing both clock and calendar gets type 1.
        if (system && pkg.contains("clock")) {
            this.iconType = 1;
        } else if (system && pkg.contains("calendar")) {
            this.iconType = 2;
        }

        this.category = category;
    }

    /**
     * Builds a system entry without a Context or drawable, so icon stays null and loadIcon must
     * rely on iconRes or the placeholder.
     */
    public AppItem(String label, String pkg, String clazz, int category) {
        super(0, label);
        this.packageName = pkg;
        this.className = clazz;
        this.category = category;
        this.system = true;
        this.iconRes = AppFinder.getIconRes(pkg.toLowerCase(), true);
    }

    /**
     * Together with className this identifies the entry in Folder lookups.
     */
    @SerializedName("pkg")
    public final String packageName;

    @SerializedName("className")
    public final String className;

    @SerializedName("labelChange")
    public String title;

    @SerializedName("pathIcon")
    public String iconPath;

    @SerializedName("image")
    public int iconRes;

    /**
     * loadIcon reads this: 2 draws a calendar, 1 draws a clock, and any other value falls through
     * to the path, resource and bitmap sources.
     */
    @SerializedName("appIconChange")
    public int iconType;

    @SerializedName("notificationCount")
    public int notificationCount;

    @SerializedName("system")
    public boolean system;

    @SerializedName("category")
    public int category;
    public UserHandle user;
    public Bitmap icon;

    /**
     * Returns the cached bitmap or null; it never decodes or draws anything.
     */
    public Bitmap getIcon() {
        if (icon != null) {
            return icon;
        }
        return null;
    }

    public Bitmap loadIcon(Context context) {
        float radius;
        int size;
        Bitmap bitmapIconClock;
        if (this.iconType == 2) {
            // The icon side is 15% of the screen width in integer arithmetic; for example, 1080 px
            // gives 1080 * 15 / 100 = 162 px.
            size = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            bitmapIconClock = LauncherUtils.drawCalendarIcon(context, size);
        } else if (this.iconType == 1) {
            size = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            // The corner radius is 42/180 of the side, so 162 px gives a radius of 37.8.
            bitmapIconClock = WidgetRenderer.drawClockWithBackground(context, size, ((float) size) * 42.0f / 180.0f);
        } else if (this.iconPath == null || (this.iconPath).isEmpty() || (bitmapIconClock = BitmapFactory.decodeFile(this.iconPath)) == null) {
            if (this.iconRes != 0) {
                Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Bitmap coverBitmap = BitmapFactory.decodeResource(context.getResources(), this.iconRes);
                // The mask takes the resource's width for both sides, so the result is square even
                // if the resource is not.
                size = coverBitmap.getWidth();
                Bitmap maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(maskBitmap);
                RectF rectF = new RectF(0, 0, size, size);
                // For a 180 px resource this gives a radius of exactly 42.
                radius = 42.0f * ((float) size) / 180.0f;
                canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
                // SRC_IN keeps the resource's pixels only where the rounded rectangle was drawn,
                // which cuts off the corners; it only works because the mask is drawn before the
                // bitmap.
                backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(coverBitmap, null, rectF, backgroundPaint);
                bitmapIconClock = maskBitmap;
            } else if (this.icon != null) {
                bitmapIconClock = this.icon;
            } else {
                // Last resort when there is no path, no resource and no cached bitmap.
                bitmapIconClock = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_null);
            }
        }

        return bitmapIconClock;
    }
}
