/*
 * Lists apps sorted by label and lets the user change each app's icon. showPicker fades an
 * IconPickerView overlay into the host layout kept by setupList, and hidePicker fades it out
 * again. Icon work runs on worker threads: loadAppIcon, IconCropTask and IconRenderTask each
 * rewrite selectedApp's icon fields, then send a message to iconHandler. iconHandler clears
 * iconBusy, refreshes that row and broadcasts the change. While iconBusy is set, showPicker and
 * loadAppIcon return at once, so neither replaces selectedApp while a task is running.
 */
package app.icon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AppItem;
import app.launcher.cell.PermissionPanel;
import app.launcher.iconpicker.IconPickerAdapter;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IconChangePage extends PermissionPanel implements IconPickerAdapter.ItemListener, IconPickerView.PickerListener {
    public final RecyclerView appList;
    public Activity activity;
    public IconPickerAdapter appAdapter;
    /**
     * The app whose icon is being changed. showPicker and loadAppIcon set it; the worker tasks and
     * iconHandler read it.
     */
    public AppItem selectedApp;
    public RelativeLayout overlayHost;
    public IconPickerView pickerView;
    public ResultListener resultListener;
    /**
     * Set when loadAppIcon starts its thread and cleared only in iconHandler, so it stays set
     * until a task's message is handled.
     */
    public boolean iconBusy;
    // refreshes the row and tells the launcher about the new icon
    public final Handler iconHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Cleared first, so a new pick is accepted as soon as this result is handled.
            iconBusy = false;
            appAdapter.notifyItemChanged(appAdapter.items.indexOf(selectedApp));
            String iconPath = selectedApp.iconPath;
            int iconType = selectedApp.iconType;
            String pkg = selectedApp.packageName;
            String className = selectedApp.className;
            Intent DataChange = new Intent("com.iphonelauncher.launcher.setting_change");
            DataChange.putExtra("data_id_notification", 2);
            DataChange.putExtra("data_pkg", pkg);
            DataChange.putExtra("data_class_name", className);
            // After a reset the path extra is left out entirely, so receivers find no
            // data_show_app rather than an empty one.
            if (iconPath != null && !iconPath.isEmpty()) {
                DataChange.putExtra("data_show_app", iconPath);
            }
            // 0 for a saved or reset bitmap; 1 or 2 when IconRenderTask stored a type without a
            // file.
            DataChange.putExtra("data_icon_change", iconType);
            getContext().sendBroadcast(DataChange);
            return true;
        }
    });

    public IconChangePage(Activity act) {
        super(act);
        activity = act;
        setTitle(R.string.change_icon);
        LinearLayout layout = createSection(4);
        appList = new RecyclerView(act, null);
        appList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        appList.setHasFixedSize(true);
        // -1 is MATCH_PARENT for both width and height.
        layout.addView(appList, -1, -1);
    }

    public void setupList(ArrayList<AppItem> items, RelativeLayout over, ResultListener listener) {
        // Only the first call sorts the items and keeps over and listener. Later calls ignore all
        // three arguments and call notifyDataSetChanged().
        if (appAdapter == null) {
            resultListener = listener;
            overlayHost = over;
            // Sorts the caller's list in place with String.compareTo, so the order is
            // case-sensitive and a null label throws.
            Collections.sort(items, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem a, AppItem b) {
                    return a.label.compareTo(b.label);
                }
            });
            appAdapter = new IconPickerAdapter(activity, items, this);
            appList.setAdapter(appAdapter);
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            appList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        } else {
            appAdapter.notifyDataSetChanged();
        }
    }

    public void hidePicker() {
        // pickerView must already exist from showPicker. The view is only detached here, not
        // cleared, so the next showPicker reuses it.
        pickerView.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                overlayHost.removeView(pickerView);
            }
        }).start();
    }

    public void showPicker(AppItem item) {
        if (iconBusy) return;
        selectedApp = item;
        // Created once and kept. It starts fully transparent so the fade-in below has something to
        // animate.
        if (pickerView == null) {
            pickerView = new IconPickerView(getContext());
            pickerView.setPickIconResult(IconChangePage.this);
            pickerView.setAlpha(0);
        }
        // Adds and fades in only when not already attached, so repeated taps neither add the
        // overlay twice nor restart the fade. overlayHost must have been set by setupList.
        if (overlayHost.indexOfChild(pickerView) == -1) {
            overlayHost.addView(pickerView, -1, -1);
            pickerView.animate().alpha(1).setDuration(300).start();
        }
    }

    public void loadAppIcon(AppItem item) {
        if (iconBusy) return;
        selectedApp = item;
        // Set before the thread starts. The Toast below appears right away, before the icon work
        // ends.
        iconBusy = true;
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // Any custom icon file is deleted and forgotten first. When iconRes is 0
                        // nothing new is made, and the app is left with no path and type 0.
                        if (selectedApp.iconPath != null && !selectedApp.iconPath.isEmpty()) {
                            new File(selectedApp.iconPath).delete();
                            selectedApp.iconPath = null;
                        }
                        selectedApp.iconType = 0;
                        if (selectedApp.iconRes != 0) {
                            Context context = IconChangePage.this.getContext();
                            String pkg = selectedApp.packageName;
                            String className = selectedApp.className;
                            // look up the app's own launcher icon
                            if (Build.VERSION.SDK_INT >= 26) {
                                LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
                                Iterator<UserHandle> profiles = launcherApps.getProfiles().iterator();
                                // Only the first profile returned by getProfiles is searched.
                                if (profiles.hasNext()) {
                                    for (LauncherActivityInfo info : launcherApps.getActivityList(null, profiles.next())) {
                                        String packageName = info.getComponentName().getPackageName();
                                        String name = info.getName();
                                        // A match needs both the package and the activity class
                                        // name; if none matches, bitmap stays null.
                                        if (packageName.equals(pkg) && name.equals(className)) {
                                            bitmap = LauncherUtils.drawableToBitmap(context, info.getIcon(0));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                Intent intent = new Intent("android.intent.action.MAIN", null);
                                intent.addCategory("android.intent.category.LAUNCHER");
                                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                                if (list != null) {
                                    for (ResolveInfo info : list) {
                                        ActivityInfo activityInfo = info.activityInfo;
                                        if (activityInfo.packageName.equals(pkg) && activityInfo.name.equals(className)) {
                                            bitmap = LauncherUtils.drawableToBitmap(context, info.loadIcon(context.getPackageManager()));
                                            break;
                                        }
                                    }
                                }
                            }
                            // Falls back to the bundled icon_null drawable when no launcher
                            // activity matched.
                            Bitmap iconBitmap = bitmap == null
                                    ? BitmapFactory.decodeResource(IconChangePage.this.getResources(), R.drawable.icon_null) : bitmap;
                            // The timestamp gives each save a new file name, so the file deleted
                            // above is never reused.
                            String iconFile = LauncherUtils.getIconDir(IconChangePage.this.getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                            // If saving fails, iconPath stays null from the reset above.
                            if (LauncherUtils.saveBitmapPng(iconFile, iconBitmap)) {
                                selectedApp.iconPath = iconFile;
                            }
                        }
                        // Sent on both paths, whether or not a new icon was made.
                        IconChangePage.this.iconHandler.sendEmptyMessage(1);
                    }
                }).start();
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * IconPickerView casts this listener to MainActivity to start the gallery chooser, so
     * setupList must receive a MainActivity for the Gallery button to work.
     */
    public interface ResultListener {
    }
}
