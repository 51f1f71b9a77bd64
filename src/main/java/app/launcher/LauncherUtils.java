/*
 * Stateless static helpers for a home-screen launcher: icon rendering, folder previews, a calendar
 * icon showing today's date, storage directories, bitmap export, date and time text, and blur.
 * Most icon shapes use one corner ratio, 42/180 of the side (28 of 120 in folder tiles). bindIcon
 * sends file paths and drawable resources through Glide with that rounding, draws the calendar
 * tile from drawCalendarIcon (which takes its weekday from getWeekdayName), or uses the item's own
 * bitmap. createFolderPreview places tiles through drawIconTile, which may pre-round resources
 * with loadRoundedIcon and resets the shared Paint's transfer mode after each tile. Every
 * directory getter builds on getAppDataDir and creates its folder on demand.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.widget.AppItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.iphonelauncher.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class LauncherUtils {

    /**
     * Picks one of four icon sources: an image file path, the live calendar tile, a drawable
     * resource, or the item's own loadIcon result. Paths and resources go through Glide, sized to
     * iconSize square with a centre crop and corners of 42/180 of the side (e.g. 42 px for a 180
     * px icon). The other two sources set a bitmap directly.
     */
    public static void bindIcon(ImageView imageView, AppItem appItem, int iconSize) {

        // Cleared before any image is set, so no background colour shows behind the transparent
        // rounded corners.
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (appItem.iconPath != null && !appItem.iconPath.isEmpty()) {
            // An IllegalArgumentException from starting the Glide request is dropped, so the view
            // keeps whatever image it already had.
            try {
                Glide.with(imageView.getContext()).load(appItem.iconPath)
                        .apply(new RequestOptions().override(iconSize, iconSize).transform(new CenterCrop(), new RoundedCorners(42 * iconSize / 180))).into(imageView);
            } catch (IllegalArgumentException ex) {
                // ignored
            }
        } else {
            Bitmap bitmap;
            // type 2 is the live calendar icon
            if (appItem.iconType == 2) {
                bitmap = drawCalendarIcon(imageView.getContext(), iconSize);
            } else if (appItem.iconRes != 0) {
                // Same centre crop and corner radius as the path branch, combined into one
                // transformation.
                MultiTransformation<Bitmap> transform = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(42 * iconSize / 180));
                Glide.with(imageView.getContext()).load(appItem.iconRes)
                        .apply(new RequestOptions().override(iconSize, iconSize).transform(transform)).into(imageView);
                // Glide fills the view itself when the load finishes, so this branch returns
                // before the setImageBitmap call below.
                return;
            } else {
                // Neither a path nor a resource is set, so the bitmap the item produces itself is
                // used.
                bitmap = appItem.loadIcon(imageView.getContext());
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Turns any drawable into a square icon with rounded corners. Its side is 30% of the screen
     * width (widthPixels*15/50, e.g. 324 on a 1080 px screen). The drawable is first drawn into a
     * 100 x 100 sample. That sample decides the background colour, and whether the drawable is
     * inset or enlarged on the final icon.
     */
    public static Bitmap createRoundedIcon(Drawable drawable, Context context) {
        Bitmap sample = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas sampleCanvas = new Canvas(sample);
        drawable.setBounds(new Rect(0, 0, 100, 100));
        drawable.draw(sampleCanvas);
        int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(icon);
        // Default margin is a tenth of the side, e.g. 32 for a 324 px icon. It is kept when the
        // drawable has transparent corners.
        int inset = size / 10;
        int width = sample.getWidth();
        int height = sample.getHeight();
        // Starts at all 10000 sample pixels and loses one for each pixel that is exactly 0
        // (transparent black). Partly transparent pixels still count and add their colour
        // channels.
        int count = width * height;
        // Channel sums stay far inside int range, at most 10000 × 255.
        int red = 0;
        int green = 0;
        int blue = 0;
        // average colour of all non-transparent pixels becomes the background
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = sample.getPixel(x, y);
                if (pixel == 0) {
                    count--;
                } else {
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                }
            }
        }
        // A fully transparent sample has no counted pixel, so the average falls back to black.
        iconCanvas.drawColor(Color.rgb(red / Math.max(count, 1), green / Math.max(count, 1), blue / Math.max(count, 1)));
        // Probes alpha at four points 11 px in from each corner of the sample (coordinates 11 and
        // 89). If all four are transparent, the drawable is treated as carrying its own outline
        // and is drawn inset over the averaged colour.
        boolean cornersTransparent = Color.alpha(sample.getPixel(11, 11)) == 0
                && Color.alpha(sample.getPixel(sample.getWidth() - 11, 11)) == 0
                && Color.alpha(sample.getPixel(sample.getWidth() - 11, sample.getHeight() - 11)) == 0
                && Color.alpha(sample.getPixel(11, sample.getHeight() - 11)) == 0;
        // Otherwise, walks the diagonal from (0,0) to (29,29). At the first pixel with alpha 254
        // or 255 the inset turns negative. E.g. a first opaque pixel at offset 3 gives inset -4
        // and bounds (-4,-4,size+4,size+4). If no pixel in that range qualifies, the positive
        // default inset stays.
        if (!cornersTransparent) {
            // enlarge the drawable past the canvas edges so its own border is cut off
            for (int offset = 0; offset < 30; offset++) {
                if (Color.alpha(sample.getPixel(offset, offset)) >= 254) {
                    inset = -(offset + 1);
                    break;
                }
            }
        }
        // end is size minus inset, so a negative inset widens both far edges by the same amount it
        // extends the near ones.
        int end = size - inset;
        drawable.setBounds(new Rect(inset, inset, end, end));
        drawable.draw(iconCanvas);
        // The mask is an opaque anti-aliased rounded square. Drawing it with DST_IN keeps icon
        // pixels only where the mask has alpha, which turns the corners transparent.
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float sizeF = size;
        // Computed in integer arithmetic before conversion to float, so the result truncates. E.g.
        // 324*42/180 gives 75, not 75.6.
        float radius = size * 42 / 180;
        maskCanvas.drawRoundRect(new RectF(0.0f, 0.0f, sizeF, sizeF), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        iconCanvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        return icon;
    }

    /**
     * Draws one 120 x 120 rounded tile at (x, y) in the paint's current colour. It then draws the
     * item's bitmap into the same rectangle with SRC_IN, so the icon appears only where the tile
     * was painted and takes the tile's 28 px corners.
     */
    public static void drawIconTile(Context context, int x, int y, AppItem icon, Canvas canvas, Paint paint) {
        RectF rectF = new RectF(x, y, x + 120, y + 120);
        canvas.drawRoundRect(rectF, 28f, 28f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Items without a resource, and items of iconType 1 or 2, use their own loadIcon bitmap.
        // The rest are decoded from iconRes and pre-rounded at 120 px.
        Bitmap bmpHigh = (icon.iconRes == 0 || (icon.iconType == 1 || icon.iconType == 2)) ? icon.loadIcon(context) : loadRoundedIcon(context, icon.iconRes, 120);
        canvas.drawBitmap(bmpHigh, null, rectF, paint);

        // The caller shares this paint across tiles, so the transfer mode is cleared here. If it
        // stayed set, the next tile's rounded rect would also be drawn in SRC_IN mode.
        paint.setXfermode(null);
    }

    /**
     * Lays out up to four items as a 2 x 2 grid on a 300 x 300 bitmap. Tiles start at 15 and 165
     * on each axis, so 120 px tiles leave 15 px margins and a 30 px gap. items[0] is read
     * unconditionally, so at least one item is required. Items past the fourth are not drawn.
     */
    public static Bitmap createFolderPreview(Context context, AppItem... items) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White is the tile colour that each drawIconTile call paints before masking the icon into
        // it.
        paint.setColor(Color.WHITE);
        drawIconTile(context, 15, 15, items[0], canvas, paint);
        if (items.length > 1) {
            drawIconTile(context, 165, 15, items[1], canvas, paint);
        }
        if (items.length > 2) {
            drawIconTile(context, 15, 165, items[2], canvas, paint);
        }
        if (items.length > 3) {
            drawIconTile(context, 165, 165, items[3], canvas, paint);
        }
        return bitmap;
    }

    /**
     * Builds today's calendar tile: a white square with the day of the month and the localised
     * weekday name, clipped to 42/180 rounded corners. tile is only a black rounded-rect mask. The
     * visible content goes into rounded, and the final DST_IN draw keeps it only inside that mask.
     */
    public static Bitmap drawCalendarIcon(Context context, int size) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is the range
        // getWeekdayName maps.
        String dayOfWeek = getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        Bitmap tile = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float radius = size * 42f / 180f;
        Canvas canvas = new Canvas(tile);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) size, (float) size), radius, radius, paint);

        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        paint.setTextAlign(Paint.Align.CENTER);

        Canvas canvas2 = new Canvas(rounded);
        canvas2.drawColor(Color.WHITE);
        // Text sizes and baselines scale with size. For a 180 px icon, the day number is 108 px
        // with its baseline at 151.2, and the weekday is 32 px with its baseline at 46.8.
        paint.setTextSize(size * 108f / 180f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        // Text baselines sit at 84% and 26% of the height.
        canvas2.drawText("" + calendar.get(Calendar.DAY_OF_MONTH), (float) (size / 2), size * 8.4f / 10.0f, paint);
        // The paint is reused for the second text, so its colour, size and typeface are all reset
        // before the weekday is drawn.
        paint.setColor(Color.parseColor("#ea4e44"));
        paint.setTextSize(size * 32.0f / 180.0f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.otf"));
        canvas2.drawText(dayOfWeek, (float) (size / 2), size * 2.6f / 10.0f, paint);
        // Forces the paint fully opaque before masking, so DST_IN takes its coverage from the
        // tile's alpha alone.
        paint.setAlpha(255);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(tile, 0.0f, 0.0f, paint);
        return rounded;
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.replace("HTTPS", "https")));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the whole canvas with either one colour or a diagonal linear gradient from (0,0) to
     * (width,height), mirrored beyond that span. -1 marks an unused centre or end colour. Because
     * -1 is also opaque white as an ARGB int, white cannot be passed for those two.
     */
    public static void drawGradient(Canvas canvas, int width, int height, int startColor, int centerColor, int endColor, Paint paint) {
        if (centerColor == -1 && endColor == -1) {
            canvas.drawColor(startColor);
            return;
        }
        // Only a missing centre gives two stops, start and end. A missing end with a centre
        // present still makes three stops, with -1 as the last one.
        int[] colors = centerColor == -1 ? new int[]{startColor, endColor} : new int[]{startColor, centerColor, endColor};
        paint.setShader(new LinearGradient(0.0f, 0.0f, width, height, colors, null, Shader.TileMode.MIRROR));
        canvas.drawPaint(paint);
        // The shader is removed so the caller's paint draws plain colour again afterwards.
        paint.setShader(null);
    }

    /**
     * Returns the root directory for the launcher's own files. From VERSION_CODES.Q on, it uses
     * the app-specific external files directory, or a fixed path built from the package name when
     * that is unavailable. Older versions build the path from the external storage root.
     */
    public static String getAppDataDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File extFile = context.getExternalFilesDir(null);
            if (extFile != null) {
                return extFile.getAbsolutePath();
            }
            return "/storage/emulated/0/Android/data/" + context.getPackageName();
        }
        return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
    }

    /**
     * Appends a fixed subfolder to getAppDataDir and creates it, with any parents, if it is
     * missing. The path is returned whether or not mkdirs succeeds.
     */
    public static String getIconDir(Context context) {
        String path = getAppDataDir(context) + "/icon";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Decodes iconRes, scales it to size square, and clips it to corners of 42/180 of size (28 for
     * 120). The rounded rect is drawn first, then SRC_IN keeps the bitmap only where the rect
     * landed. The result is ARGB_4444, with 4 bits per channel.
     */
    public static Bitmap loadRoundedIcon(Context context, int iconRes, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), iconRes);
        Bitmap resized = Bitmap.createScaledBitmap(src, size, size, true);
        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(rounded);
        RectF rectF = new RectF(0.0f, 0.0f, size, size);
        canvas.drawRoundRect(rectF, size * 42f / 180f, size * 42f / 180f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // setFlags replaces all flags, so anti-aliasing is off from here on and the bitmap draw is
        // filtered instead. The transfer mode set above is not a flag and stays in effect.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(resized, null, rectF, paint);

        return rounded;
    }

    /**
     * Decodes an asset by name. If the asset cannot be opened, the ic_bg_app_w drawable is decoded
     * and returned instead.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_app_w);
        }
    }

    /**
     * Returns a square size as {width, height}, both the same value. The width is 39.4% of the
     * screen width, or 85.2% for option 8 or 16. E.g. on a 1080 px screen this gives 425 or 920
     * after truncation.
     */
    public static int[] getIconSize(Context context, int option) {
        int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        int iconWidth = (int) (mWidth * 39.4f / 100);
        if (option == 8) {
            iconWidth = (int) (mWidth * 85.2f / 100);
        } else if (option == 16) {
            iconWidth = (int) (mWidth * 85.2f / 100);
        }
        return new int[]{iconWidth, iconWidth};
    }

    public static int getMinScreenSize(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Bitmap size comes from the layout params, so both must be positive pixel values.
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) would make createBitmap throw. The view is laid out
     * at its current bounds before it is drawn.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Same create-on-demand pattern as getIconDir, for the wallpaper subfolder.
     */
    public static String getWallpaperDir(Context context) {
        String path = getAppDataDir(context) + "/wallpaper";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Same create-on-demand pattern, for the wallpaperControl subfolder.
     */
    public static String getWallpaperControlDir(Context context) {
        String path = getAppDataDir(context) + "/wallpaperControl";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Same create-on-demand pattern, for the wallpaperLock subfolder.
     */
    public static String getWallpaperLockDir(Context context) {
        String path = getAppDataDir(context) + "/wallpaperLock";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Same create-on-demand pattern, for the anim subfolder, which hasAnimFiles checks.
     */
    public static String getAnimDir(Context context) {
        String path = getAppDataDir(context) + "/anim";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static boolean hasAnimFiles(Context context) {
        // listFiles returns null when the path is not a readable directory. That counts as no
        // files here, the same as an empty directory.
        File[] files = new File(getAnimDir(context)).listFiles();
        return files != null && files.length != 0;
    }

    /**
     * Converts a drawable to a bitmap in one of three ways. Null gives a default image decoded at
     * a quarter of each side (inSampleSize 4). A BitmapDrawable that holds a bitmap returns that
     * bitmap. Anything else is rendered at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        if (drawable == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inDither = false;
            options.inPurgeable = true;
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def, options);
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables that report an intrinsic size of 0 or less are rendered into a 1 x 1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops using only the middle row and middle column. left and right are the first and last
     * pixels with nonzero alpha on row height/2; top and bottom are found the same way on column
     * width/2. E.g. a 100 x 100 bitmap visible from x=10 to 89 on its middle row and y=5 to 94 on
     * its middle column gives an 80 x 90 crop at (10,5).
     */
    public static Bitmap trimTransparent(Bitmap bitmap) {
        int right = bitmap.getWidth() - 1;
        int bottom = bitmap.getHeight() - 1;
        // scan the middle row and column for the first and last visible pixels
        int left = 0;
        while (left < bitmap.getWidth() && Color.alpha(bitmap.getPixel(left, bitmap.getHeight() / 2)) == 0) {
            left++;
        }
        // A fully transparent middle row resets left to 0, and right then stays at width - 1, so
        // that axis is not cropped. The column case works the same way.
        if (left >= bitmap.getWidth()) {
            left = 0;
        }
        int top = 0;
        while (top < bitmap.getHeight() && Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, top)) == 0) {
            top++;
        }
        if (top >= bitmap.getHeight()) {
            top = 0;
        }
        for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
            if (Color.alpha(bitmap.getPixel(x, bitmap.getHeight() / 2)) > 0) {
                right = x;
                break;
            }
        }
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, y)) > 0) {
                bottom = y;
                break;
            }
        }
        if (right >= left && bottom >= top) {
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        }
        return null;
    }

    /**
     * Writes the bitmap as PNG to path and reports the outcome as a boolean instead of throwing.
     * It returns true only after compress and close both finish without an exception. Failing to
     * open the file returns false. PNG is lossless, so the quality value 90 has no effect.
     */
    public static boolean saveBitmapPng(String path, Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(path);
        } catch (Exception e) {
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            try {
                fileOutputStream.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        } catch (Exception e2) {
            return false;
        } catch (Throwable th) {
            // An Error thrown during compress closes the stream before the stack trace is printed
            // and false is returned.
            try {
                fileOutputStream.close();
            } catch (IOException e4) {
                // ignored
            }
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Same flow as saveBitmapPng, but writes JPEG at quality 90, so the file is lossy and has no
     * alpha channel.
     */
    public static boolean saveBitmapJpeg(String path, Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(path);
        } catch (Exception e) {
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            try {
                fileOutputStream.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        } catch (Exception e2) {
            return false;
        } catch (Throwable th) {
            try {
                fileOutputStream.close();
            } catch (IOException e4) {
                // ignored
            }
            th.printStackTrace();
            return false;
        }
    }

    /**
     * True only for the exact strings 0.0 and 0; forms such as 0.00 or -0 return false. str must
     * not be null: the first test handles null, but str.equals then throws.
     */
    public static boolean isZeroValue(String str) {
        return "0.0".equals(str) || str.equals("0");
    }

    /**
     * Builds weekday, comma, day of month, space and full month name from a millisecond timestamp
     * in the default time zone. Calendar field 7 is DAY_OF_WEEK, 5 is DAY_OF_MONTH and 2 is the
     * zero-based MONTH. E.g. DAY_OF_WEEK 4, DAY_OF_MONTH 3 and MONTH 2 give the wednesday string,
     * then ", 3 ", then the full_march string.
     */
    public static String formatFullDate(Context context, long j) {
        int i;
        int i2;
        StringBuilder sb = new StringBuilder();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Values 2 to 7 map to Monday through Saturday; the default covers 1, Sunday.
        switch (instance.get(7)) {
            case 2:
                i = R.string.monday;
                break;
            case 3:
                i = R.string.tuesday;
                break;
            case 4:
                i = R.string.wednesday;
                break;
            case 5:
                i = R.string.thursday;
                break;
            case 6:
                i = R.string.friday;
                break;
            case 7:
                i = R.string.saturday;
                break;
            default:
                i = R.string.sunday;
                break;
        }
        sb.append(context.getString(i)).append(", ").append(instance.get(5)).append(" ");
        // MONTH 0 is January; the default covers 11, December.
        switch (instance.get(2)) {
            case 0:
                i2 = R.string.full_january;
                break;
            case 1:
                i2 = R.string.full_february;
                break;
            case 2:
                i2 = R.string.full_march;
                break;
            case 3:
                i2 = R.string.full_april;
                break;
            case 4:
                i2 = R.string.full_may;
                break;
            case 5:
                i2 = R.string.full_june;
                break;
            case 6:
                i2 = R.string.full_july;
                break;
            case 7:
                i2 = R.string.full_august;
                break;
            case 8:
                i2 = R.string.full_september;
                break;
            case 9:
                i2 = R.string.full_october;
                break;
            case 10:
                i2 = R.string.full_november;
                break;
            default:
                i2 = R.string.full_december;
                break;
        }
        return sb.append(context.getString(i2)).toString();
    }

    /**
     * Formats a count as minutes:seconds. The input is first divided by 1000, so it is read in
     * thousandths. E.g. 125000 becomes 125, printed as 2:05, and 3725000 gives 62:05 because
     * minutes are not capped. When includeHours is true, a leading minus sign is added, e.g.
     * -2:05.
     */
    public static String formatDuration(long totalSeconds, boolean includeHours) {
        long totalMinutes = totalSeconds / 1000;
        StringBuilder sb = new StringBuilder();
        if (includeHours) {
            sb.append("-");
        }
        sb.append(totalMinutes / 60);
        sb.append(":");
        long seconds = totalMinutes % 60;
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Pads values below 10 with a leading zero, e.g. 7 becomes 07 while 12 stays 12.
     */
    public static String formatTwoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * Filled oval with an intrinsic size of 150 x 150 px.
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setSize(150, 150);
        shape.setColor(color);
        return shape;
    }

    /**
     * Rounded rectangle with a corner radius of 42/180 of sizePx, the same ratio as the icons;
     * e.g. 180 gives 42.
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable createRoundedDrawable(int color, float sizePx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(sizePx * 42f / 180f);
        shape.setColor(color);
        return shape;
    }

    /**
     * Corner radius is 4/80 (5%) of the screen width, e.g. 54 px on a 1080 px screen.
     */
    public static GradientDrawable createScreenRoundedDrawable(Context context, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        float widthPx = context.getResources().getDisplayMetrics().widthPixels;
        shape.setCornerRadius(4f * widthPx / 80f);
        shape.setColor(color);
        return shape;
    }

    /**
     * Corner radius is 5.1/80 of the screen width, e.g. 68.85 px on a 1080 px screen.
     */
    @SuppressLint("WrongConstant")
    public static GradientDrawable createLargeRoundedDrawable(Context context, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        float widthPx = context.getResources().getDisplayMetrics().widthPixels;
        shape.setCornerRadius(5.1f * widthPx / 80f);
        shape.setColor(color);
        return shape;
    }

    /**
     * Only the top two corners are rounded, with a radius of 42/120 of sizePx (e.g. 42 for 120).
     * setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
     * so the first four values round the top corners.
     */
    public static GradientDrawable createTopRoundedDrawable(int color, int sizePx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        float cornerRadius = sizePx * 42f / 120f;
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        shape.setCornerRadii(radii);
        shape.setColor(color);
        return shape;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 2 to 7 to Monday through Saturday. 1 and any out-of-range
     * value give Sunday.
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        Resources res = context.getResources();
        int id;
        switch (dayOfWeek) {
            case 2:
                id = R.string.monday;
                break;
            case 3:
                id = R.string.tuesday;
                break;
            case 4:
                id = R.string.wednesday;
                break;
            case 5:
                id = R.string.thursday;
                break;
            case 6:
                id = R.string.friday;
                break;
            case 7:
                id = R.string.saturday;
                break;
            default:
                id = R.string.sunday;
                break;
        }
        return res.getString(id);
    }

    /**
     * Same mapping as getWeekdayName, but to the short names, and with the arguments in the
     * opposite order.
     */
    public static String getShortWeekdayName(int dayOfWeek, Context context) {
        Resources res = context.getResources();
        int id;
        switch (dayOfWeek) {
            case 2:
                id = R.string.mon_camel;
                break;
            case 3:
                id = R.string.tue_camel;
                break;
            case 4:
                id = R.string.wed_camel;
                break;
            case 5:
                id = R.string.thu_camel;
                break;
            case 6:
                id = R.string.fri_camel;
                break;
            case 7:
                id = R.string.sat_camel;
                break;
            default:
                id = R.string.sun_camel;
                break;
        }
        return res.getString(id);
    }

    /**
     * Scales the input by radius (0.5 halves each side), then blurs a mutable copy with a moving
     * weighted sum. A horizontal pass writes into separate channel arrays, and a vertical pass
     * writes back into the pixels. iterations sets the reach: each output averages 2*iterations+1
     * neighbours with triangular weights 1, 2, ..., iterations+1, ..., 2, 1. Alpha is kept from
     * the scaled image.
     */
    public static Bitmap blurBitmap(Bitmap input, float radius, int iterations) {
        // Create a scaled bitmap
        int scaledWidth = Math.round(input.getWidth() * radius);
        int scaledHeight = Math.round(input.getHeight() * radius);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(input, scaledWidth, scaledHeight, false);

        // Create a mutable copy of the scaled bitmap
        Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

        // Checked after scaling, so any iterations below 1 returns null instead of a blurred
        // bitmap.
        if (iterations < 1) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];

        // Get pixels from the bitmap
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int widthMinusOne = width - 1;
        int heightMinusOne = height - 1;
        // Window length, e.g. 3 for iterations 1.
        int radiusPlusOne = iterations + iterations + 1;
        int[] redComponents = new int[size];
        int[] greenComponents = new int[size];
        int[] blueComponents = new int[size];
        int[] yStart = new int[Math.max(width, height)];
        // divSum becomes (iterations+1) squared, the sum of the triangular weights. For iterations
        // 1, the weights 1, 2, 1 add to 4.
        int divSum = (radiusPlusOne + 1) >> 1;
        divSum *= divSum;
        // Division table: a weighted sum is at most 255 × divSum, so maxGradient[sum] gives sum /
        // divSum without a per-pixel division.
        int[] maxGradient = new int[divSum * 256];

        for (int i = 0; i < maxGradient.length; i++) {
            maxGradient[i] = i / divSum;
        }

        // Ring buffer holding the window's RGB values, one slot per position, addressed relative
        // to stackPointer.
        int[][] layers = new int[radiusPlusOne][3];
        int shell = iterations + 1;
        int pixelIndex = 0;
        int yPos = 0;

        // First pass: horizontal
        for (int y = 0; y < height; y++) {
            int accumR = 0, accumG = 0, accumB = 0;
            int outR = 0, outG = 0, outB = 0;
            int inR = 0, inG = 0, inB = 0;

            // Seeds the window around x = 0, repeating the first pixel for positions left of the
            // edge and clamping to the last column in very narrow rows.
            for (int i = -iterations; i <= iterations; i++) {
                int pixel = pixels[Math.min(widthMinusOne, Math.max(i, 0)) + pixelIndex];
                int[] layer = layers[i + iterations];
                layer[0] = (pixel & 0xff0000) >> 16;
                layer[1] = (pixel & 0xff00) >> 8;
                layer[2] = pixel & 0xff;
                int weight = shell - Math.abs(i);
                accumR += layer[0] * weight;
                accumG += layer[1] * weight;
                accumB += layer[2] * weight;
                // inR sums the pixels right of the centre, which gain weight as the window moves.
                // outR sums the centre and the pixels to its left, which lose weight. Subtracting
                // out and adding in therefore shifts every weight by one step.
                if (i > 0) {
                    inR += layer[0];
                    inG += layer[1];
                    inB += layer[2];
                } else {
                    outR += layer[0];
                    outG += layer[1];
                    outB += layer[2];
                }
            }

            int stackPointer = iterations;
            for (int x = 0; x < width; x++) {
                redComponents[pixelIndex] = maxGradient[accumR];
                greenComponents[pixelIndex] = maxGradient[accumG];
                blueComponents[pixelIndex] = maxGradient[accumB];

                // Slides the window one step. It drops the out sums and evicts the oldest slot,
                // then loads the pixel iterations+1 to the right (clamped to the last column) into
                // that slot. The new pixel is added to in and the accumulator, and the new centre
                // moves from in to out.
                accumR -= outR;
                accumG -= outG;
                accumB -= outB;

                int[] layer = layers[(stackPointer - iterations + radiusPlusOne) % radiusPlusOne];
                outR -= layer[0];
                outG -= layer[1];
                outB -= layer[2];

                if (y == 0) {
                    // The clamped source column depends only on x, so it is computed on the first
                    // row and reused for every later row.
                    yStart[x] = Math.min(x + iterations + 1, widthMinusOne);
                }
                int pixel = pixels[yPos + yStart[x]];
                layer[0] = (pixel & 0xff0000) >> 16;
                layer[1] = (pixel & 0xff00) >> 8;
                layer[2] = pixel & 0xff;

                inR += layer[0];
                inG += layer[1];
                inB += layer[2];

                accumR += inR;
                accumG += inG;
                accumB += inB;

                stackPointer = (stackPointer + 1) % radiusPlusOne;
                layer = layers[stackPointer];

                outR += layer[0];
                outG += layer[1];
                outB += layer[2];

                inR -= layer[0];
                inG -= layer[1];
                inB -= layer[2];

                pixelIndex++;
            }

            yPos += width;
        }

        // Second pass: vertical
        for (int x = 0; x < width; x++) {
            int accumR = 0, accumG = 0, accumB = 0;
            int outR = 0, outG = 0, outB = 0;
            int inR = 0, inG = 0, inB = 0;

            // Seeds each column the same way, starting iterations rows above the top and clamped
            // to row 0.
            int offset = -iterations * width;
            for (int i = -iterations; i <= iterations; i++) {
                int idx = Math.max(0, offset) + x;
                int[] layer = layers[i + iterations];
                layer[0] = redComponents[idx];
                layer[1] = greenComponents[idx];
                layer[2] = blueComponents[idx];
                int weight = shell - Math.abs(i);
                accumR += redComponents[idx] * weight;
                accumG += greenComponents[idx] * weight;
                accumB += blueComponents[idx] * weight;

                if (i > 0) {
                    inR += layer[0];
                    inG += layer[1];
                    inB += layer[2];
                } else {
                    outR += layer[0];
                    outG += layer[1];
                    outB += layer[2];
                }

                if (i < heightMinusOne) {
                    offset += width;
                }
            }

            int stackPointer = iterations;
            int yi = x;
            for (int y = 0; y < height; y++) {
                // keep the alpha channel, replace the colour channels
                pixels[yi] = (pixels[yi] & 0xff000000)
                        | (maxGradient[accumR] << 16)
                        | (maxGradient[accumG] << 8)
                        | maxGradient[accumB];

                accumR -= outR;
                accumG -= outG;
                accumB -= outB;

                int[] layer = layers[(stackPointer - iterations + radiusPlusOne) % radiusPlusOne];
                outR -= layer[0];
                outG -= layer[1];
                outB -= layer[2];

                // Source row offsets depend only on y, so they are computed in the first column
                // and reused. yStart is shared with the first pass and is fully rewritten here
                // before any read.
                if (x == 0) {
                    yStart[y] = Math.min(y + shell, heightMinusOne) * width;
                }
                int next = yStart[y] + x;
                layer[0] = redComponents[next];
                layer[1] = greenComponents[next];
                layer[2] = blueComponents[next];

                inR += layer[0];
                inG += layer[1];
                inB += layer[2];

                accumR += inR;
                accumG += inG;
                accumB += inB;

                stackPointer = (stackPointer + 1) % radiusPlusOne;
                layer = layers[stackPointer];

                outR += layer[0];
                outG += layer[1];
                outB += layer[2];

                inR -= layer[0];
                inG -= layer[1];
                inB -= layer[2];

                yi += width;
            }
        }

        // Writes the blurred pixels back into the mutable copy, which is what gets returned; the
        // input bitmap is not written to.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The part of a screen capture inside its fully transparent margins (the reader's row padding
     * shows as a transparent strip on the right); null when there is no such margin to cut, or the
     * whole image is transparent.
     */
    public static Bitmap cropTransparentBorder(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reads all pixels at once, because every pixel is checked here, unlike trimTransparent's
        // middle-cross scan.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bounds start past the opposite edges, so the first visible pixel sets all four.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // >>> 24 extracts the alpha byte unsigned, so any pixel with nonzero alpha widens
                // the box.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) {
            return null;
        }
        // E.g. a 10 x 10 bitmap with visible pixels only in columns 0 to 7 gives left 0, right 7,
        // top 0 and bottom 9, which is an 8 x 10 crop.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
