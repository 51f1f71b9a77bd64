/*
 * Static actions reused across the launcher, with no state of their own. The keyboard and
 * vibration helpers fetch their system service on each call and do nothing when it is missing.
 * prepareWindow sets the immersive flags from the stored preference. Every launch of another app
 * goes through startNewTask, and most launchers catch ActivityNotFoundException to fall back or
 * give up without a message.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.widget.AppItem;

/**
 * App-wide actions: keyboard, vibration, window setup, and the intents that open other apps.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first, because showSoftInput only works for the view that has focus.
            // SHOW_IMPLICIT lets the system decline to show the keyboard.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so an editText that is not attached to a window has no
            // token and nothing is hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Short buzz used as feedback, e.g. for a wrong passcode.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists from API 26; older devices use the deprecated overload that takes
        // milliseconds. Both paths buzz for 100 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    /**
     * Pops the edit-mode "done"/"add" buttons in or out. They start GONE at scale 0 with their
     * pivot set by the owner, so showing scales up from the pivot and hiding scales down and then
     * removes the view from layout.
     */
    public static void animateShow(final View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
        } else {
            view.animate().scaleX(0.0f).scaleY(0.0f).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // A show started meanwhile cancels this animation; the view then keeps its
                    // scale above 0 and must stay visible.
                    if (view.getScaleX() == 0.0f) {
                        view.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    /**
     * Hides the navigation bar (sticky immersive) unless the user chose to show it in the layout
     * settings. Called from onCreate, again when edit mode ends, and after that setting changes;
     * a context that is not an activity has no window to change.
     */
    public static void prepareWindow(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        int hideFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Starts from the current flags so unrelated ones survive, and adds LAYOUT_STABLE so the
        // content does not jump when the bars show or hide.
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (AppPrefs.isNavigationBarShown(context)) {
            // Clears only the two hide flags and leaves any other flags as they are.
            flags &= ~hideFlags;
        } else {
            flags |= hideFlags;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Stops the screen-capture service before the task goes, so no recording outlives the app.
     */
    public static void prepareExit(Activity activity) {
        // Uses an explicit intent by class name; stopService on a service that is not running does
        // nothing.
        activity.stopService(new Intent().setClassName(activity, "com.test.app.service.ServiceScreen"));
    }

    /**
     * Feedback that a screen recording starts.
     */
    public static void warmUp(Context context) {
        vibrate(context);
    }

    /**
     * Feedback that a screen recording has stopped.
     */
    public static void onRecordStopped(Context context) {
        vibrate(context);
    }

    public static void openStore(Context context, String packageName) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the market
            // scheme, and that triggers the fallback below.
            startNewTask(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the same listing.
            LauncherUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openOtherApp(Context context) {
        LauncherUtils.openUrl(context, "https://apps.example/other-apps.html");
    }

    public static void openFace(Context context) {
        LauncherUtils.openUrl(context, "https://social.example/facebook");
    }

    public static void openInsta(Context context) {
        LauncherUtils.openUrl(context, "https://social.example/instagram");
    }

    public static void openTiw(Context context) {
        LauncherUtils.openUrl(context, "https://social.example/tiw");
    }

    /**
     * Opens the app if it is installed, otherwise its store page.
     */
    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity; both cases go to the
        // store page.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startNewTask(context, intent);
        } else {
            openStore(context, packageName);
        }
    }

    /**
     * Asks the system to uninstall the app; the system shows its own confirmation.
     */
    public static void uninstallApp(Context context, AppItem app) {
        startNewTask(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
    }

    public static void sendSms(Context context, String phone) {
        try {
            startNewTask(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void dial(Context context, String phone) {
        try {
            startNewTask(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Dials the contact's first phone number; a contact without a number is opened in the
     * contacts app instead.
     */
    public static void callContact(Context context, String contactId) {
        // phone stays null when the contacts permission is missing (SecurityException), when the
        // cursor is null, or when the contact has no phone rows.
        String phone = null;
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read. No sort order is given, so a contact with
                    // several numbers gets whichever one the provider returns first.
                    phone = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (SecurityException ignored) {
        }
        if (phone != null && !phone.isEmpty()) {
            dial(context, phone);
            return;
        }
        try {
            // Opens the contact's card, found by appending its id to the contacts URI.
            startNewTask(context, new Intent(Intent.ACTION_VIEW,
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void openBatteryInfo(Context context) {
        try {
            startNewTask(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The lock screen's camera shortcut: the app's own capture screen.
     */
    public static void openCamera(Context context) {
        // This call is not wrapped in a try, so an ActivityNotFoundException reaches the caller.
        startNewTask(context, new Intent().setClassName(context, "com.test.app.ActivityCameraOpen"));
    }

    private static void startNewTask(Context context, Intent intent) {
        // NEW_TASK is required when context is not an activity, e.g. a service or the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
