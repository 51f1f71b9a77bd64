/*
 * Looks up launchable apps and wraps them as AppItem objects, and maps package names to categories
 * and bundled icon resources. On API 26 and later the finders walk LauncherApps profiles and their
 * activity lists. On older versions they resolve ACTION_MAIN/CATEGORY_LAUNCHER activities through
 * the package manager and build items with fromResolveInfo. Both finders pass each match through
 * getAppCategory, which reads the platform category field when it exists and otherwise uses a
 * fixed package table. getIconRes works apart from the finders and keys only on a package string,
 * and all methods are static and keep no state between calls.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

import java.util.Iterator;
import java.util.List;

public class AppFinder {
    public static final String TAG = "p";

    /**
     * Returns the first launcher activity whose app carries FLAG_SYSTEM and whose package name
     * contains any of the given fragments as a substring, or null when none does. Matching is by
     * containment, so a fragment such as "camera" matches any package that includes that word, and
     * which app wins depends on the order in which the platform lists activities. When no
     * fragments are passed, the inner loop never matches and the result is null.
     */
    public static AppItem findFirstUserApp(Context context, String... packageNames) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Only the first profile is searched
            Iterator<UserHandle> profiles = launcherApps.getProfiles().iterator();
            // When the user has no profiles, this block is skipped and the method returns null.
            if (profiles.hasNext()) {
                UserHandle profile = profiles.next();
                for (LauncherActivityInfo activity : launcherApps.getActivityList(null, profile)) {
                    // Non-system activities are skipped before any name comparison is done.
                    boolean isSystem = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystem) {
                        String pkg = activity.getComponentName().getPackageName();
                        boolean matched = false;
                        for (String name : packageNames) {
                            if (pkg.contains(name)) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            // getIcon(0) requests the icon at the default density. The system flag
                            // passed here is always true, because only system apps reach this
                            // point.
                            AppItem item = new AppItem(context,
                                    activity.getLabel().toString(),
                                    pkg,
                                    activity.getName(),
                                    activity.getIcon(0),
                                    isSystem,
                                    getAppCategory(activity.getApplicationInfo(), pkg));
                            // The item records the profile it was found in. On the older path,
                            // fromResolveInfo uses the calling process's user instead.
                            item.user = profile;
                            return item;
                        }
                    }
                }
            }
        } else {
            // Before API 26, only the current user's launchable activities are listed, found by
            // resolving the launcher intent.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Flag 0 applies no extra match filtering to the query.
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            // A null list ends the same way as an empty one, by returning null.
            if (apps != null) {
                for (ResolveInfo info : apps) {
                    ActivityInfo activity = info.activityInfo;
                    if ((activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        String pkg = activity.packageName;
                        boolean matched = false;
                        for (String name : packageNames) {
                            if (pkg.contains(name)) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            // The item's label and icon are loaded through the package manager,
                            // and its user is set to the calling process.
                            return fromResolveInfo(context, info);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an item for the first launcher activity whose package equals targetPackageName
     * exactly, or null. Unlike findFirstUserApp, it accepts both system and non-system apps. On
     * API 26 and later it searches every profile in turn, so a package installed in two profiles
     * yields the one from the earlier profile. A package with several launcher activities yields
     * only the first one listed.
     */
    public static AppItem findAppByPackage(Context context, String targetPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Profiles are searched in the order getProfiles returns them, and the search stops at
            // the first hit.
            for (UserHandle profile : launcherApps.getProfiles()) {
                for (LauncherActivityInfo activity : launcherApps.getActivityList(null, profile)) {
                    String pkg = activity.getComponentName().getPackageName();
                    if (pkg.equals(targetPackageName)) {
                        AppItem item = new AppItem(context,
                                activity.getLabel().toString(),
                                pkg,
                                activity.getName(),
                                activity.getIcon(0),
                                (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                                getAppCategory(activity.getApplicationInfo(), pkg));
                        item.user = profile;
                        return item;
                    }
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            if (apps != null) {
                for (ResolveInfo info : apps) {
                    // This uses exact equality, not the substring test used in findFirstUserApp.
                    if (info.activityInfo.packageName.equals(targetPackageName)) {
                        return fromResolveInfo(context, info);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds an item from a resolved activity on the pre-API-26 path. Label and icon are loaded
     * through the package manager on every call, and the system flag comes from the activity's
     * application info.
     */
    public static AppItem fromResolveInfo(Context context, ResolveInfo info) {
        String pkg = info.activityInfo.packageName;
        AppItem item = new AppItem(context,
                info.loadLabel(context.getPackageManager()).toString(),
                pkg,
                info.activityInfo.name,
                info.loadIcon(context.getPackageManager()),
                (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                getAppCategory(info.activityInfo.applicationInfo, pkg));
        // A ResolveInfo carries no profile, so the item is tied to the user the launcher itself
        // runs as.
        item.user = Process.myUserHandle();
        return item;
    }

    /**
     * Returns one of the ApplicationInfo CATEGORY_ constants for a package. From API 26, the app's
     * own declared category field is returned and packageName is ignored. Earlier versions lack
     * that field, so a fixed table of package names is used instead.
     */
    public static int getAppCategory(ApplicationInfo applicationInfo, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return applicationInfo.category;
        else {
            // Lookup is by exact package name. A name listed in the first group returns
            // CATEGORY_PRODUCTIVITY, while any unlisted package falls to the default.
            switch (packageName) {
                case "vn.spaceshare.coworkingspace":
                case "com.google.android.apps.nbu.files":
                case "com.google.android.googlequicksearchbox":
                case "com.google.android.apps.docs":
                case "com.google.android.apps.docs.editors.docs":
                case "com.google.android.calculator":
                case "com.google.android.dialer":
                case "com.google.android.deskclock":
                case "com.google.android.calendar":
                case "com.google.android.keep":
                case "com.google.android.apps.safetyhub":
                case "com.google.android.apps.playconsole":
                    return ApplicationInfo.CATEGORY_PRODUCTIVITY;

                case "com.google.android.apps.tachyon":
                case "com.google.android.contacts":
                case "com.zing.zalo":
                case "com.android.chrome":
                case "com.facebook.katana":
                case "com.google.android.apps.messaging":
                case "com.google.android.gm":
                    return ApplicationInfo.CATEGORY_SOCIAL;

                case "com.google.android.apps.youtube.music":
                case "com.aicore.spectrolizer":
                    return ApplicationInfo.CATEGORY_AUDIO;

                case "com.google.android.apps.photos":
                case "com.google.android.GoogleCamera":
                    return ApplicationInfo.CATEGORY_IMAGE;

                case "com.google.android.apps.maps":
                    return ApplicationInfo.CATEGORY_MAPS;

                case "com.google.android.youtube":
                case "com.google.android.videos":
                    return ApplicationInfo.CATEGORY_VIDEO;

                // CATEGORY_UNDEFINED is the platform value for an app without a category, the same
                // value newer versions report for apps that declare none.
                default:
                    return ApplicationInfo.CATEGORY_UNDEFINED;
            }
        }
    }

    /**
     * Returns a drawable resource id for a package name, or 0 when nothing applies. Valid resource
     * ids are non-zero, so 0 serves as the no-match result.
     */
    public static int getIconRes(String str, boolean autoMap) {
        // Exact package names are checked first, so a listed package always gets its fixed icon
        // whatever the value of autoMap.
        switch (str) {
            case "com.google.android.youtube":
                return R.drawable.youtube_icon;
            case "com.google.android.videos":
                return R.drawable.ic_tv;
            case "com.google.android.googlequicksearchbox":
                return R.drawable.google_icon;
            case "com.google.android.apps.docs":
                return R.drawable.drive_icon;
            case "com.google.android.apps.messaging":
                return R.drawable.ic_message;
            case "com.facebook.katana":
                return R.drawable.facebook_icon;
            case "com.google.android.calculator":
                return R.drawable.calculator_icon;
            case "com.android.chrome":
                return R.drawable.chrome_icon;
            case "com.google.android.contacts":
            // Several cases list two package names that share one icon, as with contacts, dialer
            // and camera.
            case "com.android.contacts":
                return R.drawable.contact_icon;
            case "com.google.android.dialer":
            case "com.android.dialer":
                return R.drawable.ic_phone;
            case "com.google.android.apps.photos":
                return R.drawable.photos_icon;

            case "com.dropbox.android":
                return R.drawable.dropbox_icon;
            case "com.google.android.apps.nbu.files":
                return R.drawable.ic_files;
            case "com.google.android.apps.tachyon":
                return R.drawable.ic_facetime;
            case "com.google.android.apps.magazines":
                return R.drawable.ic_news;
            case "com.google.android.apps.books":
                return R.drawable.ic_book;
            case "com.google.android.apps.maps":
                return R.drawable.google_maps_icon;
            case "com.google.android.calendar":
                return R.drawable.calendar_icon;
            case "com.google.android.deskclock":
                return R.drawable.clock_icon;
            case "com.google.android.keep":
                return R.drawable.notes_icon;
            case "com.google.android.gm":
                return R.drawable.gmail_icon;
            case "com.google.android.apps.chromecast.app":
                return R.drawable.ic_home;
            case "org.telegram.messenger":
                return R.drawable.ic_telegram;
            case "com.instagram.android":
                return R.drawable.instagram_icon;
            case "com.twitter.android":
                return R.drawable.twitter_icon;
            case "jp.naver.line.android":
                return R.drawable.line_icon;
            case "com.pinterest":
                return R.drawable.ic_pinterest;
            case "com.whatsapp":
                return R.drawable.whatsapp_icon;
            case "com.snapchat.android":
                return R.drawable.snapchat_icon;
            case "com.viber.voip":
                return R.drawable.viber_icon;
            case "com.xiaomi.hm.health":
                return R.drawable.ic_mifit;
            case "com.spotify.music":
                return R.drawable.spotify_icon;
            case "com.shazam.android":
                return R.drawable.ic_shazam;
            case "deezer.android.app":
                return R.drawable.ic_deezer;
            case "com.google.android.apps.youtube.music":
                return R.drawable.music_icon;
            case "com.discord":
                return R.drawable.ic_discord;
            case "com.ss.android.ugc.trill":
                return R.drawable.ic_tik_tok;
            case "flipboard.app":
                return R.drawable.flipboard_icon;
            case "com.netflix.mediaclient":
                return R.drawable.ic_netflix;
            case "com.ubercab":
                return R.drawable.uber_icon;
            case "com.android.vending":
                return R.drawable.store_icon;

            case "com.iphonelauncher.launcher":
                return R.drawable.icon_app_launcher;
            case "com.android.settings":
                return R.drawable.settings_icon;
            case "com.android.camera2":
            case "com.google.android.GoogleCamera":
                return R.drawable.camera_icon;

            default:
                // With autoMap false, an unlisted package skips the keyword guesses and returns 0.
                if (autoMap) {
                    // Keywords are tested in a fixed order and the first hit wins, so the order
                    // settles overlaps. For example, com.example.callrecorder contains "call",
                    // which is checked before "recorder", so it gets the phone icon rather than
                    // the voice-memo one. Likewise, com.example.smartcamera gets the camera icon
                    // because "camera" is checked before "smart". String.contains is
                    // case-sensitive, so "Camera" would not match.
                    if (str.contains("clock"))
                        return R.drawable.clock_icon;
                    else if (str.contains("calendar"))
                        return R.drawable.calendar_icon;
                    else if (str.contains("setting"))
                        return R.drawable.settings_icon;
                    else if (str.contains("camera"))
                        return R.drawable.camera_icon;
                    else if (str.contains("messaging") || str.contains("message"))
                        return R.drawable.ic_message;
                    else if (str.contains("photo") || str.contains("gallery"))
                        return R.drawable.photos_icon;
                    else if (str.contains("calculator"))
                        return R.drawable.calculator_icon;
                    else if (str.contains("browser"))
                        return R.drawable.safari_icon;
                    else if (str.contains("contact"))
                        return R.drawable.contact_icon;
                    else if (str.contains("dialer") || str.contains("call"))
                        return R.drawable.ic_phone;
                    else if (str.contains("video"))
                        return R.drawable.ic_videos;
                    else if (str.contains("smart") || str.contains("home") || str.contains("connect"))
                        return R.drawable.ic_home;
                    else if (str.contains("file"))
                        return R.drawable.ic_files;
                    else if (str.contains("note"))
                        return R.drawable.notes_icon;
                    else if (str.contains("music"))
                        return R.drawable.music_icon;
                    else if (str.contains("recorder") || str.contains("voice") || str.contains("record"))
                        return R.drawable.voice_memos_icon;
                    else if (str.contains("compass"))
                        return R.drawable.compass_icon;
                    else if (str.contains("health"))
                        return R.drawable.health_icon;
                    else if (str.contains("map"))
                        return R.drawable.ic_ap_maps;
                    else if (str.contains(".book"))
                        return R.drawable.ic_book;
                    else if (str.contains("radio"))
                        return R.drawable.ic_radio;
                    else if (str.contains("stocks"))
                        return R.drawable.ic_stocks;
                    else if (str.contains("tips"))
                        return R.drawable.ic_tips;

                }

        }
        // Reached when autoMap is false or when no keyword matched.
        return 0;
    }
}
