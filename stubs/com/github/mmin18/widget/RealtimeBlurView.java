// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, not served here): a small working blur view.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows a blurred copy of what lies behind it, with its overlay colour on top. Before each frame
 * the window's root view is drawn, without this view, into a bitmap at a quarter of the size, a
 * box blur runs over it, and onDraw scales it back up.
 */
public class RealtimeBlurView extends View {
    // Blur radius in dp and the scale-down factor of the copy behind the view.
    public static final float BLUR_RADIUS_DP = 10f;
    public static final int DOWNSAMPLE = 4;

    public int overlayColor = 0;
    public Bitmap blurred;
    public boolean rendering = false;
    public final int[] location = new int[2];
    public final int[] rootLocation = new int[2];
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect src = new Rect();
    public final Rect dst = new Rect();

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isShown() && getWidth() > 0 && getHeight() > 0) {
                Bitmap previous = blurred;
                renderBehind();
                // Redraw only when what lies behind has changed, so a still screen costs no
                // further frames.
                if (previous == null || !previous.sameAs(blurred)) invalidate();
            }
            return true;
        }
    };

    /**
     * The attributes in attrs go to View only; the library reads blur radius, downsample factor
     * and overlay colour from them and also has setBlurRadius and setDownsampleFactor, while here
     * radius and downsampling stay at the fixed values above.
     */
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    public void renderBehind() {
        View root = getRootView();
        if (root == null || root == this) return;
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);
        canvas.scale((float) w / getWidth(), (float) h / getHeight());
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        // While the root draws into the copy, this view draws nothing (see draw).
        rendering = true;
        try {
            root.draw(canvas);
        } finally {
            rendering = false;
        }
        int radius = Math.max(1, Math.round(BLUR_RADIUS_DP * getResources().getDisplayMetrics().density / DOWNSAMPLE));
        // A box blur in Java on the CPU; the library blurs through RenderScript.
        boxBlur(bitmap, radius);
        blurred = bitmap;
    }

    /**
     * Two passes of a horizontal and a vertical running-average blur, which together come close
     * to a gaussian one.
     */
    public static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, temp, w, h, 1, w, radius);
            blurLine(temp, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its radius neighbours along one direction: lines of length
     * {@code length}, {@code lines} of them, {@code step} apart within a line and
     * {@code lineStep} apart between lines. Edge pixels repeat past the ends.
     */
    public static void blurLine(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int leaving = in[base + Math.max(i - radius, 0) * step];
                int entering = in[base + Math.min(i + radius + 1, length - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (rendering) return;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurred != null) {
            src.set(0, 0, blurred.getWidth(), blurred.getHeight());
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, src, dst, paint);
        }
        canvas.drawColor(overlayColor);
    }
}
