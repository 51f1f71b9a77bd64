/*
 * Draws a track with fully round ends. In default style a filled bar covers progress over max of
 * the width; in colour style a gradient of seekColor is drawn instead, with a white ring at the
 * progress point. Touches map the finger's x onto 0..max through setProgress, report each move and
 * report once on release, and tell a linked ToggleScrollView to stop and then resume. Colours are
 * plain fields, and each style method redraws.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import app.home.widget.ToggleScrollView;

/**
 * A thick rounded horizontal slider: the track is filled from the start up to progress / max.
 * Used as the media scrubber and volume row of the lock screen and as the size and colour sliders
 * of the settings screens.
 */
public class ProgressSlider extends View {

    /**
     * onProgressChanged runs on every move of the finger, onSeekChanged once when it lifts.
     */
    public interface OnSliderChangeListener {
        void onProgressChanged(View slider, long progress);

        void onSeekChanged(ProgressSlider slider);
    }

    /**
     * Progress is a long in 0..max; only setProgress and touches clamp it, and setMax leaves it as
     * it is.
     */
    public long max = 100;
    public long progress;
    // The light colours of useDefaultStyle: the light settings pages keep them, the dark ones and
    // the lock screen set their own.
    public int trackColor = Color.parseColor("#20000000");
    public int fillColor = Color.parseColor("#8e8e93");
    // In the colour style the track fades from transparent to this colour, for an alpha choice.
    public boolean colorStyle;
    public int seekColor = Color.BLACK;
    public OnSliderChangeListener listener;
    public ToggleScrollView scrollView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public ProgressSlider(Context context) {
        super(context);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public long getMax() {
        return max;
    }

    public void setProgress(long progress) {
        // Clamped to the current max, e.g. with max 100 a value of 130 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void setOnSeekBarChange(OnSliderChangeListener listener) {
        this.listener = listener;
    }

    // The scroll view around the slider stops scrolling while the slider is dragged.
    public void setMyScrollView(ToggleScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void useColorStyle() {
        colorStyle = true;
        invalidate();
    }

    public void useDefaultStyle() {
        colorStyle = false;
        trackColor = Color.parseColor("#20000000");
        fillColor = Color.parseColor("#8e8e93");
        invalidate();
    }

    public void applyDarkStyle() {
        trackColor = Color.parseColor("#40ffffff");
        fillColor = Color.parseColor("#8e8e93");
        invalidate();
    }

    public void setColorSeekbar(int color) {
        seekColor = color;
        fillColor = color;
        invalidate();
    }

    /**
     * Light gives grey on a faint dark track, dark gives white on a faint white track; colorStyle
     * is left unchanged.
     */
    public void setTheme(boolean light) {
        if (light) {
            trackColor = Color.parseColor("#30000000");
            fillColor = Color.parseColor("#555555");
        } else {
            trackColor = Color.parseColor("#40ffffff");
            fillColor = Color.WHITE;
        }
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    // The volume row follows the music stream.
    public void initVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Max is set before progress so that the clamp in setProgress uses the stream's range
        // rather than the old max.
        setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // Clears any shader left from a colour-style draw, which would otherwise paint over the
        // plain colours.
        paint.setShader(null);
        if (colorStyle) {
            // The gradient runs from seekColor at zero alpha on the left to seekColor fully opaque
            // on the right, whatever alpha seekColor itself carries.
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.argb(0, Color.red(seekColor), Color.green(seekColor),
                    Color.blue(seekColor)), Color.rgb(Color.red(seekColor), Color.green(seekColor), Color.blue(seekColor)),
                    Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setShader(null);
            // a ring marks the chosen alpha
            float x = radius + (getWidth() - 2 * radius) * progress / Math.max(1, max);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, radius, radius * 0.8f, paint);
            return;
        }
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill width is width × progress / max, e.g. 100 px for 25 of 100 on a 400 px slider.
        rect.set(0, 0, getWidth() * progress / (float) Math.max(1, max), getHeight());
        paint.setColor(fillColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (scrollView != null) {
                    scrollView.setTouchDis(false);
                }
                // Maps x onto 0..max, e.g. x 250 on a 500 px slider with max 100 gives 50; the
                // cast truncates, and setProgress clamps a finger left of or past the edges.
                setProgress((long) (event.getX() * max / Math.max(1, getWidth())));
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                // Returning true for every action, down included, keeps the rest of the gesture
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollView != null) {
                    // Scrolling is handed back on both up and cancel, so an interrupted drag also
                    // releases the scroll view.
                    scrollView.setTouchDis(true);
                }
                if (listener != null) {
                    listener.onSeekChanged(this);
                }
                return true;
            default:
                return true;
        }
    }
}
