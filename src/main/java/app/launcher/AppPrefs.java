/*
 * Static accessors over one private SharedPreferences file named "sharedpreferences", holding
 * launcher settings as primitives and as Gson JSON strings. Every setter commits with apply(), so
 * the disk write is asynchronous. Every preference read supplies a default for an absent key. Some
 * keys are coupled: disabling the lockscreen also clears the lock password. The JSON-backed
 * readers each handle an empty or absent value their own way: some return null, one builds a
 * default object and one falls back to a default list.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;

import com.iphonelauncher.launcher.R;

import app.location.model.TimeZoneInfo;
import app.model2.NamedCategory;
import app.model2.RecordConfig;
import app.model3.AppComponent;
import app.model4.AppEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds no state; each call reopens the same preferences file, which Android caches per name.
 */
public class AppPrefs {

    /**
     * Read back by getNotificationSize as its first element.
     */
    public static void setNotificationWidth(Context context, int width) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("width_notification", width).apply();
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_notification", enabled).apply();
    }

    public static void setLockscreenEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_lockscreen", enabled).apply();
        // Disabling also stores an empty password, so getLockPassword then returns the same empty
        // string it gives when nothing was ever set.
        if (!enabled) {
            setLockPassword(context, "");
        }
    }

    public static void setControlCenterEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_control_center", enabled).apply();
    }

    public static void setNightShiftEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("night_shift", enabled).apply();
    }


    public static void saveWeatherData(Context context, TimeZoneInfo data) {
        long currentTime = System.currentTimeMillis();
        // Records the save time in milliseconds under its own key; getWeatherData reads only the
        // JSON.
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putLong("time_weather", currentTime).apply();
        // Gson writes a null data as the text null, which getWeatherData parses back to null.
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("data_weather", new Gson().toJson(data)).apply();
    }

    public static void setNotificationColor(Context context, int color) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("color_notification", color).apply();
    }


    public static void setHiddenApps(Context context, ArrayList<AppComponent> hiddenApps) {
        // A null list is stored as the empty string, which getHiddenApps turns back into null. An
        // empty list is stored as [] and reads back as an empty list.
        if (hiddenApps != null) {
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("hide_apps", new Gson().toJson(hiddenApps)).apply();
        } else {
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("hide_apps", "").apply();
        }
    }

    public static void setNotificationHeight(Context context, int height) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("height_notification", height).apply();
    }

    public static void setLockPassword(Context context, String password) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("password_lock", password).apply();
    }

    public static void setLauncherThemeEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("theme_launcher", enabled).apply();
    }

    public static void setVibrationControlEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("vibration_control", enabled).apply();
    }

    public static void setVibrationNotificationEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("vibration_notification", enabled).apply();
    }

    public static void setWallpaperControl(Context context, String name) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("wallpaper_control", name).apply();
    }

    public static int getNightShiftColor(Context context) {
        // Parsed as #AARRGGBB, so the default has alpha 0x40, about a quarter opaque.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("color_night_shift", Color.parseColor("#40ffd925"));
    }

    public static boolean isNotificationBadgesEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_notification_badges", false);
    }

    public static boolean isNightShiftEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("night_shift", false);
    }

    public static boolean isControlCenterEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_control_center", false);
    }

    public static boolean isWeatherAnimEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("anim_weather", false);
    }

    public static boolean isLauncherThemeEnabled(Context context) {
        // Unlike most flags here, this one defaults to true when never set.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("theme_launcher", true);
    }


    public static String getWallpaperControl(Context context) {
        // Both wallpaper getters fall back to the name wallpaper_default when unset.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("wallpaper_control", "wallpaper_default");
    }

    public static boolean isNavigationBarShown(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("show_navigation_bar", false);
    }

    public static String getLockWallpaper(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("wallpaper_lock", "wallpaper_default");
    }

    public static boolean isPhone8StyleEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("style_phone_8", false);
    }

    public static boolean isTempValueEnabled(Context context) {
        // Also defaults to true when never set.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("temp_value", true);
    }

    public static boolean isNotificationEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_notification", false);
    }

    public static boolean isLockscreenEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_lockscreen", false);
    }


    public static void setScheduled(Context context, boolean enabled) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("scheduled", enabled).apply();
    }

    public static void setWallpaperLock(Context context, String name) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("wallpaper_lock", name).apply();
    }

    public static int getLabelColor(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("color_label", Color.WHITE);
    }

    public static float getIconSize(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getFloat("icon_size", 15f);
    }

    public static float getLabelSize(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getFloat("label_size", 2.75f);
    }

    public static long getTimeFrom(Context context) {
        // -1 marks an unset value, so a stored -1 is treated as unset too.
        long timeFrom = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getLong("time_from", -1L);
        if (timeFrom != -1L) {
            return timeFrom;
        } else {
            Calendar calendar = Calendar.getInstance();
            // The fallback is 22:00 on a fixed date in the default time zone. set does not clear
            // seconds or milliseconds, so those keep the current clock's values.
            calendar.set(2021, Calendar.NOVEMBER, 10, 22, 0);
            return calendar.getTimeInMillis();
        }
    }

    public static long getTimeTo(Context context) {
        long timeTo = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getLong("time_to", -1L);
        if (timeTo != -1L) {
            return timeTo;
        } else {
            Calendar calendar = Calendar.getInstance();
            // 07 is an octal literal equal to 7, giving 07:00; writing 08 or 09 in this style
            // would not compile.
            calendar.set(2021, Calendar.NOVEMBER, 10, 07, 0);
            return calendar.getTimeInMillis();
        }
    }

    public static boolean isScheduled(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("scheduled", false);
    }

    public static String getLockPassword(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("password_lock", "");
    }

    /**
     * Returns width, height and color in that order. The size defaults use integer division of
     * LauncherUtils.getMinScreenSize, so 1080 gives width 216 and height 54. The color default has
     * alpha 0x50 over black.
     */
    public static int[] getNotificationSize(Context context) {
        int[] array = new int[3];
        array[0] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("width_notification", LauncherUtils.getMinScreenSize(context) / 5);
        array[1] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("height_notification", LauncherUtils.getMinScreenSize(context) / 20);
        array[2] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("color_notification", Color.parseColor("#50000000"));
        return array;
    }

    public static int[] getSavedSizes(Context context) {
        // Returns width_s, height_s and noti_s in that order, each 0 when unset.
        int[] array = new int[3];
        array[0] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("width_s", 0);
        array[1] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("height_s", 0);
        array[2] = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("noti_s", 0);
        return array;
    }

    /**
     * Zero entries are skipped, so 0 can never overwrite a stored size: {720, 0, 5} updates
     * width_s and noti_s and keeps height_s. The array needs at least three elements.
     */
    public static void setSavedSizes(Context context, int[] size) {
        if (size[0] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("width_s", size[0]).apply();
        if (size[1] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("height_s", size[1]).apply();
        if (size[2] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("noti_s", size[2]).apply();
    }


    public static TimeZoneInfo getWeatherData(Context context) {
        String stringData = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("data_weather", "");
        // Empty stored text means no data and yields null.
        return stringData.isEmpty() ? null : new Gson().fromJson(stringData, new TypeToken<TimeZoneInfo>() {
        }.getType());
    }

    public static RecordConfig getRecordSettings(Context context) {
        RecordConfig recordConfig;
        String stringRecord = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("record", "");
        // With nothing stored, a fresh default config is built on every call and is not saved.
        if (stringRecord.isEmpty()) {
            recordConfig = new RecordConfig(false, 1, true, 2500000, 30, 1, 16000, 160000);
        } else {
            recordConfig = new Gson().fromJson(stringRecord, new TypeToken<RecordConfig>() {
            }.getType());
        }
        return recordConfig;
    }


    public static ArrayList<AppComponent> getHiddenApps(Context context) {
        String jsonAppList = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("hide_apps", "");
        // Malformed stored JSON makes Gson throw; neither this nor the other JSON readers here
        // catch it.
        return jsonAppList.isEmpty() ? null : new Gson().fromJson(jsonAppList, new TypeToken<ArrayList<AppComponent>>() {
        }.getType());
    }

    public static ArrayList<AppEntry> getControlItems(Context context) {
        // An absent key defaults to the text null, which selects getDefaultControlItems. A stored
        // empty string returns null, and anything else is parsed as JSON.
        String jsonControls = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("arr_control", "null");
        return jsonControls.isEmpty() ? null : jsonControls.equals("null") ? AppPrefs.getDefaultControlItems() : new Gson().fromJson(jsonControls, new TypeToken<ArrayList<AppEntry>>() {
        }.getType());
    }

    public static ArrayList<AppEntry> getDefaultControlItems() {
        // Builds a new list of ten entries with arguments 1 through 10 in order, so each caller
        // gets its own mutable list.
        ArrayList<AppEntry> controlItems = new ArrayList<>();
        controlItems.add(new AppEntry(1));
        controlItems.add(new AppEntry(2));
        controlItems.add(new AppEntry(3));
        controlItems.add(new AppEntry(4));
        controlItems.add(new AppEntry(5));
        controlItems.add(new AppEntry(6));
        controlItems.add(new AppEntry(7));
        controlItems.add(new AppEntry(8));
        controlItems.add(new AppEntry(9));
        controlItems.add(new AppEntry(10));
        return controlItems;
    }

    public static ArrayList<NamedCategory> getAppCategories(Context context) {
        ArrayList<NamedCategory> cats = new ArrayList<>();
        // CATEGORY_UNDEFINED is -1, so this entry gets -2, a value no platform category uses. That
        // keeps the suggest entry distinct from the undefined one at the end of the list.
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_UNDEFINED - 1, context.getString(R.string.suggest)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_GAME, context.getString(R.string.game)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_AUDIO, context.getString(R.string.audio)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_VIDEO, context.getString(R.string.video)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_IMAGE, context.getString(R.string.image)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_SOCIAL, context.getString(R.string.social)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_NEWS, context.getString(R.string.news)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_MAPS, context.getString(R.string.maps)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_PRODUCTIVITY, context.getString(R.string.productivity)));
        cats.add(new NamedCategory(ApplicationInfo.CATEGORY_UNDEFINED, context.getString(R.string.undefined)));
        return cats;
    }

}
