package app.launcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import app.country.model.CountryInfo;
import app.launcher.core.picker.calendar.model.CalendarEvent;
import app.location.fetch.LocationResultCallback;
import app.location.model.TimeZoneInfo;
import app.widget.battery.model.BatteryState;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;
import app.widget.weather.view.WeatherView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Draws every widget and live icon into a Bitmap, and holds the shared bezier interpolators, the
 * weather download and the saving of images to the media store.
 */
public final class WidgetRenderer {
    // The second hand, and the battery ring when charged enough or low.
    private static final int ORANGE = 0xFFFF9500;
    private static final int GREEN = 0xFF34C759;
    private static final int RED = 0xFFFF3B30;

    public static Interpolator createPathInterpolator(double x1, double y1, double x2, double y2) {
        return new PathInterpolator((float) x1, (float) y1, (float) x2, (float) y2);
    }

    /**
     * One turn a minute, without end, so a hand drawn by drawSecondHandIcon at the current second
     * keeps time while its view turns.
     */
    public static ObjectAnimator createRotateAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(60000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * The live Clock app icon: the dial at the current hour and minute on a black rounded square.
     */
    public static Bitmap drawClockWithBackground(Context context, int size, float radius) {
        return drawClock(context, size, radius, true, true, false, null);
    }

    /**
     * A size square dial at the time in zone (the device's zone when null). background puts it on a
     * black square rounded by radius, numbers writes the hours (else ticks), label writes the
     * zone's short name. The second hand is drawn apart, by drawSecondHandIcon.
     */
    public static Bitmap drawClock(Context context, int size, float radius, boolean background, boolean numbers, boolean label, CountryInfo zone) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (background) {
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        }
        drawDial(canvas, paint, size / 2f, size / 2f, size * 0.45f, now(zone), Color.WHITE, Color.BLACK,
                numbers ? font(context, "IOS_1.otf") : null, label && zone != null ? zone.shortName : null);
        return bitmap;
    }

    /**
     * The orange second hand alone, at the current second, on a clear size square that fits over
     * the dials drawn here.
     */
    public static Bitmap drawSecondHandIcon(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ORANGE);
        drawHand(canvas, paint, size / 2f, size / 2f, Calendar.getInstance().get(Calendar.SECOND) * 6, size * 0.4f, size * 0.015f);
        canvas.drawCircle(size / 2f, size / 2f, size * 0.025f, paint);
        return bitmap;
    }

    /**
     * The wide world clock: the four zones in a row, each named over its offset. The dials sit
     * where ChainClockView lays its second hands: 23.6% of the width apart, 2.8% in.
     */
    public static Bitmap drawWorldClocks(Context context, int width, int height, WorldClockWidget item) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(width, height) * 100 / 709.2f;
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        float box = width * 0.236f;
        float margin = width * 0.028f;
        CountryInfo[] zones = {item.zone1, item.zone2, item.zone3, item.zone4};
        for (int i = 0; i < 4; i++) {
            float x = margin + box * (i + 0.5f);
            drawDial(canvas, paint, x, margin + box / 2, box * 0.45f, now(zones[i]), Color.WHITE, Color.BLACK, font(context, "IOS_1.otf"), null);
            paint.setColor(Color.WHITE);
            paint.setTextSize(box * 0.14f);
            canvas.drawText(zones[i].shortName, x, margin + box * 1.25f, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText(zones[i].offset, x, margin + box * 1.45f, paint);
        }
        return bitmap;
    }

    /**
     * The world clock as a 2 x 2 grid of named dials on a size square, each where GridClockView
     * lays its second hands: a quadrant less 5% of the size at the outer edges.
     */
    public static Bitmap drawWorldClocksGrid(Context context, int size, WorldClockWidget item) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = size * 100 / 709.2f;
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        float margin = size / 20f;
        float box = size / 2f - margin;
        CountryInfo[] zones = {item.zone1, item.zone2, item.zone3, item.zone4};
        for (int i = 0; i < 4; i++) {
            drawDial(canvas, paint, (i % 2 == 0 ? margin : size / 2f) + box / 2, (i < 2 ? margin : size / 2f) + box / 2,
                    box * 0.45f, now(zones[i]), Color.WHITE, Color.BLACK, null, zones[i].shortName);
        }
        return bitmap;
    }

    public static Bitmap drawWidget(Context context, int sizeType, TimeShowWidget widget) {
        return drawStyledWidget(context, sizeType, widget.style, widget);
    }

    /**
     * The colour clock in style 0 to 7 at the time of widget's zone: sizeType 8 is the wide widget
     * (1107 x 512), any other the 512 square. The time is in fontName, the rest in fontSecondary.
     */
    public static Bitmap drawStyledWidget(Context context, int sizeType, int style, TimeShowWidget widget) {
        int width = sizeType == 8 ? 1107 : 512;
        int height = 512;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBackground(canvas, paint, width, height, widget.background, widget.color1, widget.color2, widget.color3);
        Calendar time = now(widget.timeZone);
        Typeface main = font(context, widget.fontName);
        Typeface second = font(context, widget.fontSecondary);
        String hours = format(DateFormat.is24HourFormat(context) ? "HH" : "h", time);
        String clock = hours + format(":mm", time);
        String day = LauncherUtils.getWeekdayName(context, time.get(Calendar.DAY_OF_WEEK));
        String date = format("d MMMM", time);
        paint.setColor(widget.colorText);
        switch (style) {
            case 0:
                drawLines(canvas, paint, width, height, new String[]{clock}, new Typeface[]{main}, new float[]{0.36f});
                break;
            case 1:
                drawLines(canvas, paint, width, height, new String[]{hours, format("mm", time)}, new Typeface[]{main, main}, new float[]{0.36f, 0.36f});
                break;
            case 2:
                drawDial(canvas, paint, width / 2f, height / 2f, height * 0.4f, time, Color.TRANSPARENT, widget.colorText, second, null);
                break;
            case 3:
                drawLines(canvas, paint, width, height, new String[]{clock, date}, new Typeface[]{main, second}, new float[]{0.34f, 0.1f});
                break;
            case 4:
                drawLines(canvas, paint, width, height, new String[]{day, clock}, new Typeface[]{second, main}, new float[]{0.1f, 0.34f});
                break;
            case 5:
                drawLines(canvas, paint, width, height, new String[]{format("d", time), format("MMMM", time), clock},
                        new Typeface[]{main, second, second}, new float[]{0.34f, 0.1f, 0.1f});
                break;
            case 6:
                drawLines(canvas, paint, width, height, new String[]{clock, widget.timeZone == null ? "" : widget.timeZone.shortName},
                        new Typeface[]{main, second}, new float[]{0.34f, 0.1f});
                break;
            default:
                drawLines(canvas, paint, width, height, new String[]{day, clock, date}, new Typeface[]{second, main, second}, new float[]{0.1f, 0.3f, 0.1f});
                break;
        }
        return bitmap;
    }

    /**
     * Charging counts as enabled, and the count is the level in percent.
     */
    public static BatteryState getBatteryState(Context context) {
        // The battery broadcast is sticky, so registering no receiver just returns the last one.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return new BatteryState(false, 0);
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return new BatteryState(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL, level);
    }

    /**
     * The battery widget (512 square): the level as a ring round the avatar (the bundled phone
     * picture when none is picked), red when low and not charging, and in percent under it.
     */
    public static Bitmap drawBatteryWidget(Context context, AvatarClockWidget widget) {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBackground(canvas, paint, 512, 512, widget.background, widget.color1, widget.color2, widget.color3);
        BatteryState battery = getBatteryState(context);
        Bitmap avatar = widget.avatar == null || widget.avatar.isEmpty()
                ? LauncherUtils.loadAssetBitmap(context, "image/im_phone.png") : BitmapFactory.decodeFile(widget.avatar);
        if (avatar != null) {
            canvas.save();
            Path circle = new Path();
            circle.addCircle(256, 186, 100, Path.Direction.CW);
            canvas.clipPath(circle);
            drawCropped(canvas, paint, avatar, new RectF(156, 86, 356, 286));
            canvas.restore();
        }
        RectF ring = new RectF(126, 56, 386, 316);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(26);
        paint.setColor(widget.colorText);
        paint.setAlpha(40);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(battery.count <= 20 && !battery.enabled ? RED : GREEN);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(ring, -90, battery.count * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(widget.colorText);
        paint.setTypeface(font(context, widget.font));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(110);
        canvas.drawText(battery.count + "%", 256, 450, paint);
        return bitmap;
    }

    /**
     * The events of this month and the next, by start. Empty without the calendar permission.
     */
    public static ArrayList<CalendarEvent> loadCalendarEvents(Context context) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        if (context.checkPermission(Manifest.permission.READ_CALENDAR, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return events;
        }
        Calendar from = Calendar.getInstance();
        from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), 1, 0, 0, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 2);
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), new String[]{CalendarContract.Instances.TITLE,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.DISPLAY_COLOR}, from.getTimeInMillis(), to.getTimeInMillis());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long begin = cursor.getLong(1);
                events.add(new CalendarEvent(cursor.getString(0), DateUtils.formatDateTime(context, begin, DateUtils.FORMAT_SHOW_DATE),
                        begin, cursor.getLong(2), cursor.getInt(3), cursor.getInt(4)));
            }
            cursor.close();
        }
        return events;
    }

    /**
     * The small calendar (512 square): today and the next two events. Null events are loaded here.
     */
    public static Bitmap drawDayAgenda(Context context, ArrayList<CalendarEvent> events, CalendarWidget widget) {
        return drawCalendar(context, events, widget, 512, 512);
    }

    /**
     * The wide calendar (1107 x 512): today and the next two events, then this month.
     */
    public static Bitmap drawMonthCalendar(Context context, ArrayList<CalendarEvent> events, CalendarWidget widget) {
        return drawCalendar(context, events, widget, 1107, 512);
    }

    /**
     * The large calendar (1107 square): this month over today and the next three events.
     */
    public static Bitmap drawScheduleWidget(Context context, ArrayList<CalendarEvent> events, CalendarWidget widget) {
        return drawCalendar(context, events, widget, 1107, 1107);
    }

    /**
     * The wide weather widget: the place of the stored weather (or "--"), the time there and the
     * date, in white over a day or night sky that is set as background's background. A WeatherView
     * as callback also gets the downloaded animation, when it is switched on.
     */
    public static Bitmap createPreviewWide(Context context, TimeZoneInfo info, ImageView background, LocationResultCallback callback) {
        return drawWeather(context, info, background, callback, 1107, 512);
    }

    public static Bitmap createPreviewTall(Context context, TimeZoneInfo info, ImageView background, LocationResultCallback callback) {
        return drawWeather(context, info, background, callback, 1107, 1107);
    }

    /**
     * The body of a text file on the web, or "" when it cannot be had.
     */
    public static String downloadText(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "";
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The weather service's answer for the position, or null when the key is refused or the call
     * fails. The system property "standin.url" may name another server (scheme and host) to ask.
     */
    public static TimeZoneInfo fetchWeather(String latitude, String longitude, String apiKey) {
        String body = downloadText(System.getProperty("standin.url", "https://api.openweathermap.org") + "/data/2.5/onecall"
                + "?lat=" + latitude + "&lon=" + longitude + "&appid=" + apiKey);
        try {
            return body.isEmpty() ? null : new Gson().fromJson(body, TimeZoneInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Saves data as an image named name under Pictures/album; format ends the mime type.
     */
    public static void saveBytesImage(Context context, byte[] data, String album, String name, String format) throws IOException {
        insertImage(context, data, "image/" + format, album, name);
    }

    public static Uri saveBitmapImage(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String folder, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return insertImage(context, out.toByteArray(), mimeType, folder, name);
    }

    private static Uri insertImage(Context context, byte[] data, String mimeType, String folder, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // From Android 10 the media store places the file itself; before, it is given the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("The media store refused " + name);
        }
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return uri;
    }

    private static Bitmap drawCalendar(Context context, ArrayList<CalendarEvent> events, CalendarWidget widget, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBackground(canvas, paint, width, height, widget.background, widget.color1, widget.color2, widget.color3);
        paint.setTypeface(font(context, widget.font));
        if (events == null) {
            events = loadCalendarEvents(context);
        }
        Calendar today = Calendar.getInstance();
        if (height > width * 0.6f) {
            // Square: the month sits over the agenda when there is room for both.
            int top = width > 512 ? 560 : 0;
            if (top > 0) {
                drawMonth(context, canvas, paint, widget, today, 0, 0, width, top);
            }
            drawAgenda(context, canvas, paint, widget, events, today, top, width, top > 0 ? 3 : 2);
        } else {
            drawAgenda(context, canvas, paint, widget, events, today, 0, 480, 2);
            drawMonth(context, canvas, paint, widget, today, 480, 0, width - 480, height);
        }
        return bitmap;
    }

    /**
     * The weekday in colorToday over the day of the month, then up to max events not yet over,
     * each with a bar in its own colour and its start under its title.
     */
    private static void drawAgenda(Context context, Canvas canvas, Paint paint, CalendarWidget widget, ArrayList<CalendarEvent> events,
                                   Calendar today, float top, float width, int max) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(widget.colorToday);
        paint.setTextSize(46);
        canvas.drawText(LauncherUtils.getWeekdayName(context, today.get(Calendar.DAY_OF_WEEK)).toUpperCase(), 40, top + 90, paint);
        paint.setColor(widget.colorOther);
        paint.setTextSize(120);
        float y = top + 210;
        canvas.drawText(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), 40, y, paint);
        for (CalendarEvent event : events) {
            if (max == 0) {
                break;
            }
            if (event.endDate < today.getTimeInMillis()) {
                continue;
            }
            max--;
            y += 100;
            paint.setColor(event.color | 0xFF000000);
            canvas.drawRoundRect(new RectF(40, y - 70, 50, y + 20), 5, 5, paint);
            paint.setColor(widget.colorOther);
            paint.setTextSize(38);
            String title = String.valueOf(event.title);
            canvas.drawText(title.substring(0, paint.breakText(title, true, width - 110, null)), 70, y - 30, paint);
            paint.setAlpha(150);
            paint.setTextSize(32);
            int flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
            // All-day events run from midnight UTC.
            canvas.drawText(DateUtils.formatDateTime(context, event.startDate, event.allDay == 1 ? flags | DateUtils.FORMAT_UTC
                    : flags | DateUtils.FORMAT_SHOW_TIME), 70, y + 15, paint);
        }
    }

    /**
     * This month's name and its days in weeks from the locale's first weekday, today on a
     * colorToday disc.
     */
    private static void drawMonth(Context context, Canvas canvas, Paint paint, CalendarWidget widget, Calendar today,
                                  float left, float top, float width, float height) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(widget.colorToday);
        paint.setTextSize(40);
        canvas.drawText(format("MMMM", today).toUpperCase(), left + 40, top + 70, paint);
        float column = (width - 40) / 7;
        float row = (height - 170) / 6;
        float text = Math.min(column, row) * 0.5f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(text);
        paint.setColor(widget.colorOther);
        Calendar day = (Calendar) today.clone();
        for (int i = 0; i < 7; i++) {
            String name = LauncherUtils.getShortWeekdayName((day.getFirstDayOfWeek() + i - 1) % 7 + 1, context);
            canvas.drawText(name.substring(0, 1), left + 20 + column * (i + 0.5f), top + 140, paint);
        }
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (int i = 0; i < 42; i++) {
            float x = left + 20 + column * (i % 7 + 0.5f);
            float y = top + 170 + row * (i / 7 + 0.5f);
            if (day.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                boolean isToday = day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
                if (isToday) {
                    paint.setColor(widget.colorToday);
                    canvas.drawCircle(x, y, text * 0.9f, paint);
                }
                paint.setColor(isToday ? Color.WHITE : widget.colorOther);
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, y + text * 0.35f, paint);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static Bitmap drawWeather(Context context, TimeZoneInfo info, ImageView background, LocationResultCallback callback,
                                      int width, int height) {
        Calendar now = info == null ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone(info.timeZone));
        boolean night = now.get(Calendar.HOUR_OF_DAY) < 6 || now.get(Calendar.HOUR_OF_DAY) >= 18;
        background.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                night ? new int[]{0xFF0B1A3A, 0xFF2A3F6B} : new int[]{0xFF2F80ED, 0xFF8EC5FC}));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(width * 0.06f);
        canvas.drawText(info == null ? "--" : info.timeZone, 60, 110, paint);
        paint.setTextSize(width * 0.14f);
        canvas.drawText(format(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm", now), 60, 290, paint);
        paint.setTextSize(width * 0.04f);
        canvas.drawText(LauncherUtils.formatFullDate(context, now.getTimeInMillis()), 60, 380, paint);
        // With the switch on, the background plays the pack's frames in name order, from the folder
        // HomeActivity.startDownload unpacks it into. They are made once; refresh drops them when
        // the switch goes off.
        if (callback instanceof WeatherView && ((WeatherView) callback).animation == null && AppPrefs.isWeatherAnimEnabled(context)) {
            WeatherView view = (WeatherView) callback;
            // That folder is the one folder in the animation directory, beside the pack's zip.
            for (File pack : new File(LauncherUtils.getAnimDir(context)).listFiles()) {
                if (pack.isDirectory()) view.imagePath = pack.getPath();
            }
            view.animation = new AnimationDrawable();
            File[] frames = new File(view.imagePath).listFiles();
            Arrays.sort(frames);
            for (File frame : frames) {
                view.animation.addFrame(Drawable.createFromPath(frame.getPath()), 100);
            }
            background.setImageDrawable(view.animation);
            view.animation.start();
        }
        return bitmap;
    }

    /**
     * A dial of radius r at (cx, cy) showing time: hours as numbers in the numbers font or, when
     * it is null, as ticks; label under the centre; hour and minute hands in handColor.
     */
    private static void drawDial(Canvas canvas, Paint paint, float cx, float cy, float r, Calendar time, int dialColor, int handColor,
                                 Typeface numbers, String label) {
        paint.setColor(dialColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(handColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(numbers);
        paint.setTextSize(r * 0.22f);
        paint.setStrokeWidth(r * 0.03f);
        for (int hour = 1; hour <= 12; hour++) {
            float sin = (float) Math.sin(Math.toRadians(hour * 30));
            float cos = (float) -Math.cos(Math.toRadians(hour * 30));
            if (numbers != null) {
                canvas.drawText(String.valueOf(hour), cx + sin * r * 0.78f, cy + cos * r * 0.78f + r * 0.08f, paint);
            } else {
                canvas.drawLine(cx + sin * r * 0.82f, cy + cos * r * 0.82f, cx + sin * r * 0.92f, cy + cos * r * 0.92f, paint);
            }
        }
        if (label != null) {
            paint.setTextSize(r * 0.18f);
            canvas.drawText(label, cx, cy + r * 0.5f, paint);
        }
        int minute = time.get(Calendar.MINUTE);
        drawHand(canvas, paint, cx, cy, (time.get(Calendar.HOUR) + minute / 60f) * 30, r * 0.5f, r * 0.07f);
        drawHand(canvas, paint, cx, cy, (minute + time.get(Calendar.SECOND) / 60f) * 6, r * 0.75f, r * 0.05f);
        canvas.drawCircle(cx, cy, r * 0.06f, paint);
    }

    /**
     * A hand from the centre at degrees clockwise from twelve.
     */
    private static void drawHand(Canvas canvas, Paint paint, float cx, float cy, float degrees, float length, float width) {
        double angle = Math.toRadians(degrees);
        Path hand = new Path();
        hand.moveTo(cx, cy);
        hand.lineTo(cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(hand, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Lines centred one under another, each in its font at its share of the height, shrunk to fit
     * 90% of the width.
     */
    private static void drawLines(Canvas canvas, Paint paint, int width, int height, String[] texts, Typeface[] fonts, float[] sizes) {
        float y = height;
        for (float size : sizes) {
            y -= size * height * 1.15f;
        }
        y /= 2;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < texts.length; i++) {
            float size = sizes[i] * height;
            paint.setTypeface(fonts[i]);
            paint.setTextSize(size);
            float textWidth = paint.measureText(texts[i]);
            if (textWidth > width * 0.9f) {
                paint.setTextSize(size * width * 0.9f / textWidth);
            }
            y += size * 1.15f;
            canvas.drawText(texts[i], width / 2f, y - size * 0.3f, paint);
        }
    }

    /**
     * A picked image file, centre-cropped, when path names one; else the three colours as
     * LauncherUtils.drawGradient takes them.
     */
    private static void drawBackground(Canvas canvas, Paint paint, int width, int height, String path, int color1, int color2, int color3) {
        Bitmap image = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            LauncherUtils.drawGradient(canvas, width, height, color1, color2, color3, paint);
        } else {
            drawCropped(canvas, paint, image, new RectF(0, 0, width, height));
        }
    }

    private static void drawCropped(Canvas canvas, Paint paint, Bitmap image, RectF target) {
        float scale = Math.max(target.width() / image.getWidth(), target.height() / image.getHeight());
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        canvas.drawBitmap(image, null, new RectF(target.centerX() - w / 2, target.centerY() - h / 2, target.centerX() + w / 2,
                target.centerY() + h / 2), paint);
    }

    private static Typeface font(Context context, String name) {
        return name == null || name.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }

    private static Calendar now(CountryInfo zone) {
        return Calendar.getInstance(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.name));
    }

    private static String format(String pattern, Calendar time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }
}
