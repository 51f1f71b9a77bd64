/*
 * Static checks of runtime permissions and special accesses, plus device lookups that read more
 * only when those are held. Each check asks the system afresh and keeps no state, so each call
 * reflects the current grant. getSignalStates reads each SIM through readSignal and yields network
 * types that getNetworkTypeName turns into labels. loadContacts hands its work to a worker thread
 * and a main-thread Handler and returns at once.
 */
package app.launcher;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.model2.SelectionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission and special-access checks, plus the device-state lookups that depend on them
 * (network, signal, contacts, default apps).
 */
public final class PermissionUtils {

    /** The accessibility service that shows the lock screen and the notification centre. */
    private static final String ACCESSIBILITY_SERVICE_CLASS = "com.test.app.service.ServiceControl";

    /**
     * Only static helpers; never instantiated.
     */
    private PermissionUtils() {
    }

    /**
     * Compares against PERMISSION_GRANTED, so a denied or undeclared permission gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every access the control center's permission rows ask for: camera, write settings,
     * notification access, drawing over apps and the accessibility service.
     */
    public static boolean hasAllPermissions(Context context) {
        // Checked in this order with &&, so the first missing access stops the rest; true only
        // when all five are granted.
        return hasPermission(context, Manifest.permission.CAMERA)
                && canWriteSettings(context)
                && isNotificationListenerEnabled(context)
                && canDrawOverlays(context)
                && isAccessibilityEnabled(context);
    }

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 the manifest permission alone grants it.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean canWriteSettings(Context context) {
        // Uses the same API 23 cut-off as canDrawOverlays.
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
    }

    /**
     * True when this app's accessibility service is among the enabled ones. The lock screen and
     * notification centre windows live in that service, so it is also the lock permission.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // With the global accessibility switch off, no service counts as enabled, whatever the
        // list holds.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting can be null; that counts as not enabled.
        if (enabled == null) {
            return false;
        }
        ComponentName own = new ComponentName(context.getPackageName(), ACCESSIBILITY_SERVICE_CLASS);
        // The setting is a colon-separated list of flattened component names; unflattenFromString
        // also expands the short "package/.Class" form, so both spellings match own, and a
        // malformed entry gives null, which never equals it.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            if (own.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // Checks by package only, so any notification listener this package declares counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean hasPhonePermission(Context context) {
        // Gates the SIM list and the network type in getSignalStates.
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Access to the files the app writes. From API 29 its own external folder needs no permission
     * and pictures come through the system picker; before that read and write storage are both
     * needed.
     */
    public static boolean hasStoragePermission(Context context) {
        if (isScopedStorage(context)) {
            return true;
        }
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Scoped storage (API 29 and later), where only read access is worth asking for.
     */
    public static boolean isScopedStorage(Context context) {
        // context is unused; only the running API level decides.
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * True when this app is the default home screen.
     */
    public static boolean isSetHome(Context context) {
        // Resolving the home intent with MATCH_DEFAULT_ONLY yields the chosen default, or the
        // system chooser when none is chosen, whose package is not this one.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * App shortcuts can be read only by the default launcher (LauncherApps, API 25 and later).
     */
    public static boolean hasShortcutPermission(Context context) {
        if (Build.VERSION.SDK_INT < 25) {
            return false;
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // A missing LauncherApps service counts as no access.
        return launcherApps != null && launcherApps.hasShortcutHostPermission();
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the network is reported unavailable.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as unavailable.
        return info == null || !info.isConnected();
    }

    /**
     * Signal of up to two SIMs. Entry 0 is always filled (level 0 without service); entry 1 keeps
     * level -1 when there is no second SIM. networkType is a TelephonyManager NETWORK_TYPE_* value
     * and is read only with the phone permission.
     */
    public static SelectionState[] getSignalStates(Context context) {
        // Callers can index both entries without checks; every early return below leaves entry 0
        // at level 0.
        SelectionState[] states = {new SelectionState(), new SelectionState()};
        states[0].level = 0;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return states;
        }
        boolean phonePermission = hasPhonePermission(context);
        List<SubscriptionInfo> subscriptions = null;
        // The SIM list needs READ_PHONE_STATE and API 22; without either it stays null.
        if (phonePermission && Build.VERSION.SDK_INT >= 22) {
            subscriptions = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        }
        // createForSubscriptionId needs API 24, so older devices, a missing permission or no
        // active SIM all fall back to one reading from the default TelephonyManager into entry 0.
        if (subscriptions == null || subscriptions.isEmpty() || Build.VERSION.SDK_INT < 24) {
            readSignal(telephony, phonePermission, states[0]);
            return states;
        }
        // At most two SIMs are read, entry i from the i-th active subscription; a third active one
        // is ignored.
        for (int i = 0; i < 2 && i < subscriptions.size(); i++) {
            readSignal(telephony.createForSubscriptionId(subscriptions.get(i).getSubscriptionId()),
                    phonePermission, states[i]);
        }
        return states;
    }

    private static void readSignal(TelephonyManager telephony, boolean phonePermission, SelectionState state) {
        // Level resets to 0 first so a null SignalStrength, or an API below 28 where it cannot be
        // read, shows no bars.
        state.level = 0;
        if (Build.VERSION.SDK_INT >= 28) {
            SignalStrength strength = telephony.getSignalStrength();
            if (strength != null) {
                state.level = strength.getLevel();
            }
        }
        if (phonePermission) {
            // getDataNetworkType reports the data bearer from API 24; earlier getNetworkType is
            // used. Without the permission networkType keeps whatever it held before.
            state.networkType = Build.VERSION.SDK_INT >= 24 ? telephony.getDataNetworkType() : telephony.getNetworkType();
        }
    }

    /**
     * Status bar label for a TelephonyManager network type, or null when there is none to show.
     */
    public static String getNetworkTypeName(int networkType) {
        // Maps the radio generation: NETWORK_TYPE_HSPAP gives "3G", while NETWORK_TYPE_UNKNOWN
        // falls to default and gives null, meaning no label.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, data carried over Wi-Fi, is labelled LTE like a cellular LTE link.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "E";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "G";
            default:
                return null;
        }
    }

    /**
     * Loads the device contacts on a worker thread and hands the sorted list to the listener on
     * the main thread; nothing is delivered when there are none or the permission is missing.
     */
    public static void loadContacts(Context context, ContactsListener listener) {
        // The same list object goes to the loader, which fills it, and to the callback, which
        // reads it; the Handler on the main looper makes ContactsCallback run on the UI thread.
        // Returns before any contact is read.
        ArrayList list = new ArrayList();
        new Thread(new ContactsLoader(context, list,
                new Handler(Looper.getMainLooper(), new ContactsCallback(listener, list)))).start();
    }

    /**
     * The default camera app, used to top up the dock after the SMS, dialer, gallery and browser
     * defaults; null when there is none.
     */
    public static String getExtraDefaultApp(Context context) {
        try {
            // A null resolve result, or one without activityInfo, throws inside the try and ends
            // as null.
            ResolveInfo info = context.getPackageManager().resolveActivity(
                    new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), PackageManager.MATCH_DEFAULT_ONLY);
            return info.activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }
}
