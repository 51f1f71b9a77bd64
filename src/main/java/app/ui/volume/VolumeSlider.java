/*
 * Wraps a vertical volume slider with a speaker icon and links its percentage to the music stream
 * volume in both directions. A touch cancels any pending hide, and releasing schedules
 * hideRunnable 1500 ms later, which slides the slider left and shrinks it. audioManager is never
 * assigned here, so it must be set before onVolumeChange or updateProgress runs. While tracking is
 * true, updateProgress ignores outside volume changes so the thumb is not pulled from under the
 * finger.
 */
package app.ui.volume;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.volume.panel.ColorTrack;
import app.volume.panel.ProgressListener;
import app.volume.panel.SpeakerIcon;

import app.util.AnimUtils;

import java.util.Objects;

public class VolumeSlider extends RelativeLayout implements ProgressListener {
    public final app.volume.panel.VolumeSlider slider;
    public final Handler handler;
    public SliderMarker listener;
    public AudioManager audioManager;
    public boolean tracking;
    public boolean visible;

    public VolumeSlider(Context context) {
        super(context);

        handler = new Handler();

        final int minScreen = LauncherUtils.getMinScreenSize(getContext());
        slider = new app.volume.panel.VolumeSlider(context);
        slider.setOnProgressChange(this);
        final SpeakerIcon icon = new SpeakerIcon(context);
        // The icon is 17% of the smaller screen side, so a 1080 px side gives a 183 px square.
        final int iconSize = minScreen * 17 / 100;
        slider.levelView = icon;
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.addRule(ALIGN_PARENT_BOTTOM);
        slider.addView(icon, iconParams);
        slider.setAlpha(1);

        // With minScreen 1080 the slider is 151 px wide and 426 px tall.
        int sliderW = (int) (14.0f * minScreen / 100.0f);
        int sliderH = (int) (minScreen * 39.5f / 100.0f);
        LayoutParams params = AnimUtils.paramsWithRule(sliderW, sliderH, CENTER_VERTICAL);
        params.setMargins(minScreen / 25, 0, 0, 0);
        addView(slider, params);
        // Pivots at the center make the 0.7 scale shrink toward the middle rather than a corner.
        slider.setPivotX(sliderW / 2.0f);
        slider.setPivotY(sliderH / 2.0f);
        slider.setScaleX(0.7f);
        slider.setScaleY(0.7f);
        // Starts with the same offset and scale that hideRunnable animates to, so the slider
        // begins in its hidden pose.
        slider.setTranslationX(-(float)minScreen * 25 / 100);

        int pressColor = Color.parseColor("#feffffff");
        int trackColor = Color.parseColor("#70000000");
        ColorTrack track = slider.bar;
        track.pressColor = pressColor;
        track.trackColor = trackColor;
        track.invalidate();
    }

    @Override
    public void onTouchStart() {
        tracking = true;
        // Removing the pending hide keeps the slider on screen while the user drags.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onTouchEnd() {
        tracking = false;
        handler.postDelayed(hideRunnable, 1500);
    }

    @Override
    public void onVolumeChange(View seekBar, int percent) {
        int all = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division truncates, so 50% of a 15-step stream sets volume 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * all / 100, 0);
    }

    @Override
    public void onLongClick(View seekBar) {

    }

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            visible = false;
            int minScreen = LauncherUtils.getMinScreenSize(getContext());
            // Reverses the constructor's shown pose: moves left by a quarter of minScreen and
            // scales to 0.7 over 300 ms.
            slider.animate().translationX( - (float)minScreen * 25 / 100).scaleX(0.7f).scaleY(0.7f)
                    .setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Once hidden, the listener must be set
                    if (!visible)
                        Objects.requireNonNull(listener);
                }
            }).start();
        }
    };

    public void updateProgress(int progress) {
        if (!tracking) {
            // This is the inverse of onVolumeChange with truncation, so volume 7 of 15 shows as
            // 46%.
            int percent = progress * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            slider.setProgress(percent);
        }
    }
}
