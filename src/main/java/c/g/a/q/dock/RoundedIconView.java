/*
 * Renders a blurred band of an image into a dock backdrop. setImageRes decodes and blurs a
 * resource on a new thread and calls drawIcon there. drawIcon composes a bitmap sized to the
 * screen width and posts it to a main-looper handler, which sets it as this view's image.
 */
package c.g.a.q.dock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

public class RoundedIconView extends ImageView {
    public final Handler handler;

    public RoundedIconView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bitmap bm = (Bitmap) message.obj;
                // A null bitmap leaves the current image unchanged.
                if(bm == null) {
                    return true;
                }
                RoundedIconView.this.setImageBitmap(bm);
                return true;
            }
        });

        this.setScaleType(ScaleType.FIT_CENTER);
        this.setAlpha(0.98f);
    }

    public void drawIcon(Bitmap bm) {
        int rectWidth = 0;
        int measure = 0;
        int left = 0;
        if (bm != null) {
            // The source band is 25.1% of the bitmap width tall, inset 2.7% on each side, and ends
            // that inset above the bottom. For a 400x800 bitmap this gives rectWidth 100, measure
            // 10 and left 690, so the band is (10, 690, 390, 790).
            rectWidth = (int) (bm.getWidth() * 25.1f / 100);
            measure = (int) (bm.getWidth() * 2.7f / 100);
            left = bm.getHeight() - measure - rectWidth;
        }
        Rect src = bm != null ? new Rect(measure, left, bm.getWidth() - measure,
                rectWidth + left) : null;


        // With this preference the backdrop spans the full width as a plain rectangle; otherwise
        // it is 94.7% wide with corner radius width / 13.
        boolean a = AppPrefs.isPhone8StyleEnabled(this.getContext());


        int width;
        if(a){
            width = (int) (getResources().getDisplayMetrics().widthPixels);
        }else{
            width = (int) (getResources().getDisplayMetrics().widthPixels * 94.7F / 100.0F);
        }

        int h = (int) (getResources().getDisplayMetrics().widthPixels * 24.1F / 100.0F);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.parseColor(AppPrefs.isLauncherThemeEnabled(this.getContext()) ?  "#bbbbbb" : "#252525"));

        Bitmap b = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        if (!a) {
            if (bm != null) {
                canvas.drawRoundRect(new RectF(0, 0, width, h), width / 13, width / 13, paint);
                // SRC_IN keeps the image only where the rounded rectangle was just drawn, clipping
                // its corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bm, src, new Rect(0, 0, width, h), paint);
                paint.setXfermode(null);
            }


            // An alpha of 90 out of 255 draws a translucent tint over the image, and it is the
            // only layer when bm is null.
            paint.setAlpha(90);
            canvas.drawRoundRect(new RectF(0, 0, width, h), width / 13, width / 13, paint);
        } else {
            if (bm != null) {
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bm, src, new Rect(0, 0, width, h), paint);
            }

            paint.setAlpha(90);
            canvas.drawPaint(paint);

        }
        // The handler ignores what and only reads obj.
        Message message = new Message();
        message.what = 1;
        message.obj = b;
        handler.sendMessage(message);
    }

    public void setImageRes(int resId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, one sixteenth of the pixels.
                options.inSampleSize = 4;
                options.inDither = false;
                options.inPurgeable = true;
                Bitmap b = BitmapFactory.decodeResource(getResources(), resId, options);

                Bitmap bitmap = LauncherUtils.blurBitmap(b, 0.3f,25);
                // Runs on the worker thread; only the message hand-off reaches the view.
                drawIcon(bitmap);
            }
        }).start();
    }

}
