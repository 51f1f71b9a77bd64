/*
 * Builds the brightness detail once into the given layout and wires its controls to the system and
 * to the panel. The slider writes each new level through MusicEvent.setBrightness and mirrors it
 * on the panel's own brightness slider. The Night Shift switch flips its preference, starts the
 * service with code 13 and broadcasts the change. The Auto switch flips the system brightness mode
 * and records it in panel.brightnessOption, which it also reads.
 */
package app.volume.panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.music.item.ToggleItemView;
import app.ui.MusicEvent;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceControl;

/**
 * The expanded brightness detail: a big brightness slider with Night Shift and automatic
 * brightness switches under it. Built straight into the panel's detail layout.
 */
public class ConfigPanel {
    public final MusicEvent panel;
    public final RelativeLayout container;
    public final VolumeSlider slider;
    public final ToggleItemView nightShiftItem;
    public final ToggleItemView autoItem;

    public ConfigPanel(MusicEvent panel, RelativeLayout root, boolean portrait, int brightness, int brightnessOption) {
        this.panel = panel;
        this.container = root;
        final Context context = root.getContext();
        int ss = LauncherUtils.getMinScreenSize(context);
        // The same proportions as VolumePanel's sliders, a little larger.
        int width = portrait ? ss * 30 / 100 : ss * 25 / 100;
        // The height is 2.5 times the width: with a 1080 px shorter side the slider is 324 × 810
        // in portrait and 270 × 675 in landscape.
        int height = width * 5 / 2;

        slider = new VolumeSlider(context);
        // The fixed id lets the switch row below anchor itself with BELOW.
        slider.setId(130);
        BrightnessIcon icon = new BrightnessIcon(context);
        slider.setBaseViewStatusOut(icon);
        // The icon is a width-by-width square aligned to the bottom of the slider.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, width);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slider.addView(icon, p);
        // Corner radius is a quarter of the width, e.g. 81 px for a 324 px slider.
        slider.setRa(width / 4f);
        slider.setProgress(brightness);
        slider.setOnProgressChange(new ProgressListener() {
            @Override
            public void onVolumeChange(View view, int progress) {
                // Each reported level goes to the system and to the panel's own slider, so both
                // show the same value.
                MusicEvent.setBrightness(context, progress);
                ConfigPanel.this.panel.brightnessSlider.setProgress(progress);
            }

            @Override
            public void onTouchStart() {
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onLongClick(View view) {
            }
        });
        // A fresh params object for each view, so rules set on the icon's params do not carry over
        // to the slider.
        p = new RelativeLayout.LayoutParams(width, height);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(slider, p);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, slider.getId());
        // Gap above the switches: a fifteenth of the shorter side, 72 px at 1080.
        p.setMargins(0, ss / 15, 0, 0);
        root.addView(buttons, p);

        nightShiftItem = new ToggleItemView(context);
        nightShiftItem.setIconAndTitle(R.drawable.ic_nightshift_setting, R.string.night_shift);
        nightShiftItem.setToggleState(AppPrefs.isNightShiftEnabled(context), Color.parseColor("#ff9500"));
        nightShiftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the switch, so the toggle flips the real
                // setting even if another screen changed it meanwhile.
                boolean enabled = !AppPrefs.isNightShiftEnabled(context);
                AppPrefs.setNightShiftEnabled(context, enabled);
                nightShiftItem.setToggleState(enabled, Color.parseColor("#ff9500"));
                // The service applies it (code 13); an open settings screen updates its switch.
                Intent intent = new Intent(context, ServiceControl.class);
                intent.putExtra("data_id_notification", 13);
                context.startService(intent);
                context.sendBroadcast(new Intent("com.iphonelauncher.launcher.night_shift_change"));
            }
        });
        buttons.addView(nightShiftItem);

        autoItem = new ToggleItemView(context);
        autoItem.icon.setImageResource(R.drawable.ic_setting_control);
        autoItem.title.setText("Auto");
        autoItem.setToggleState(brightnessOption == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Color.parseColor("#3478f6"));
        autoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips from panel.brightnessOption, not from the constructor argument, so
                // repeated taps keep alternating.
                int mode = ConfigPanel.this.panel.brightnessOption == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                try {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
                    // Recorded only after the system accepted the write. On failure the switch is
                    // redrawn from the old mode, so it never shows a mode the system refused.
                    ConfigPanel.this.panel.brightnessOption = mode;
                } catch (SecurityException ignored) {
                    // without WRITE_SETTINGS the mode stays
                }
                autoItem.setToggleState(ConfigPanel.this.panel.brightnessOption == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                        Color.parseColor("#3478f6"));
            }
        });
        buttons.addView(autoItem);
    }
}
