/*
 * Builds the launcher's layout settings panel: sliders for icon and label size that drive a live
 * preview tile, a label color picker, two switches and a light or dark theme choice. Each control
 * saves its value in the "sharedpreferences" store and sends a "setting_change" broadcast carrying
 * a numeric data_id_notification extra. The view is also the listener for both sliders:
 * onProgressChanged updates the size fields and the preview while sliding, and onSeekChanged saves
 * and broadcasts whatever those fields last held. Picking a theme first goes through an
 * interstitial ad call and then applyAndFinish, which needs callback to be the hosting
 * ActivityChangeLayout.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.launcher.cell.CircleIndicator;
import app.launcher.cell.IconTextTile;
import app.launcher.cell.PermissionPanel;
import app.launcher.cell.ThemeItemView;
import app.lock.view.ProgressSlider;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;
import com.test.app.custom.ViewSwitch;
import com.test.app.service.ServiceControl;
import com.test.app.ui.layout.ActivityChangeLayout;

/**
 * Bố cục chỉnh sửa giao diện
 */
public class LayoutSettingsView extends PermissionPanel implements ProgressSlider.OnSliderChangeListener {

    /**
     * Must be set by the host before a theme option is tapped, because applyAndFinish casts it to
     * ActivityChangeLayout to start the service and finish that activity.
     */
    public SettingsCallback callback;
    public Activity activity;

    /**
     * Sample tile that shows slider changes at once, before anything is saved.
     */
    public final IconTextTile preview;
    /**
     * Current icon size, kept in the 14 to 16 range the slider mapping allows; onProgressChanged
     * writes it and onSeekChanged saves it.
     */
    public float iconSize;
    public final ProgressSlider iconSeekBar;
    /**
     * Current label size, kept in the 2.5 to 3.5 range of its slider mapping; written and saved
     * the same way as iconSize.
     */
    public float labelSize;
    public final ProgressSlider labelSeekBar;
    public final CircleIndicator colorPreview;
    public final ThemeItemView darkOption;
    public final ThemeItemView lightOption;

    public LayoutSettingsView(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.layout);
        LinearLayout content = createSection(4);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Every dimension here scales with the screen width in pixels; on a 1080 px wide screen
        // the spacing is 21, the text padding 43 and the slider row height 154.
        int mSpacing = metrics.widthPixels / 50;
        int textPadding = metrics.widthPixels / 25;
        int radioHeight = metrics.widthPixels / 7;
        // Switches keep a 13.6 to 8.3 aspect ratio: at 1080 px the height is (int)68.04 = 68 and
        // the width is (int)(68 * 13.6 / 8.3) = 111.
        int switchHeight = (int) (metrics.widthPixels * 6.3f / 100);
        int switchWidth = (int) (switchHeight * 13.6f / 8.3f);
        // These sizes are applied with COMPLEX_UNIT_PX below, so they are raw pixels: 47.52 for
        // titles and 32.4 for normal text at 1080 px.
        float titleTextSize = metrics.widthPixels * 4.4f / 100;
        float normalTextSize = metrics.widthPixels * 3f / 100;

        preview = new IconTextTile(activity);
        // The preview tile takes 23% by 24.4% of the screen width, which is 248 by 263 px at 1080
        // px.
        LinearLayout.LayoutParams previewParams =
                new LinearLayout.LayoutParams((int)(metrics.widthPixels * 23f / 100), (int)(metrics.widthPixels * 24.4f / 100));
        previewParams.setMargins(0, metrics.widthPixels / 40, 0, mSpacing);
        content.addView(preview, previewParams);

        TextView tv_icon = new TextM(activity);
        tv_icon.setText(R.string.icon);
        tv_icon.setTextColor(Color.BLACK);
        tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tv_icon.setPadding(textPadding, metrics.widthPixels / 80, textPadding,
                0);
        content.addView(tv_icon,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        iconSize = AppPrefs.getIconSize(activity);
        iconSeekBar = new ProgressSlider(activity);
        // Both listener callbacks tell the sliders apart by checking for id 123 only; any other id
        // counts as the label slider.
        iconSeekBar.setId(123);
        iconSeekBar.setMax(200);
        // Progress holds the size in hundredths above 14, so a max of 200 covers sizes 14 to 16; a
        // saved size of 15.5 becomes progress 150.
        iconSeekBar.setProgress((long)((iconSize - 14) * 100));
        iconSeekBar.refresh();
        iconSeekBar.setOnSeekBarChange(this);
        content.addView(iconSeekBar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                radioHeight);

        TextView tv_label = new TextM(activity);
        tv_label.setText(R.string.label);
        tv_label.setTextColor(Color.BLACK);
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tv_label.setPadding(textPadding, metrics.widthPixels / 80, textPadding,
                0);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, metrics.widthPixels / 80, 0, 0);

        content.addView(tv_label, params);

        labelSize = AppPrefs.getLabelSize(activity);
        labelSeekBar = new ProgressSlider(activity);
        labelSeekBar.setId(124);
        labelSeekBar.setMax(100);
        // Same mapping with base 2.5 and a max of 100: a saved 3.0 becomes progress 50, so the
        // range is 2.5 to 3.5.
        labelSeekBar.setProgress((long)((labelSize - 2.5f) * 100));
        labelSeekBar.refresh();
        labelSeekBar.setOnSeekBarChange(this);
        content.addView(labelSeekBar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                radioHeight);

        LinearLayout line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        // Double-brace form: an anonymous LayoutParams subclass whose initializer sets the
        // margins, which can read mSpacing because it is effectively final.
        content.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                metrics.widthPixels * 14 / 100){{
            setMargins(0, 0, mSpacing, mSpacing);
        }});
        TextView tvColorLbl = new TextM(activity);
        tvColorLbl.setText(R.string.color_label);
        tvColorLbl.setTextColor(Color.BLACK);
        tvColorLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvColorLbl.setPadding(textPadding, metrics.widthPixels / 80, textPadding, 0);
        // A weight of 1 lets the label fill the width left over beside the fixed-size color
        // circle.
        line.addView(tvColorLbl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        colorPreview = new CircleIndicator(activity);
        line.addView(colorPreview, metrics.widthPixels * 14 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        colorPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh color picker dialog is built on every tap of the circle.
                ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(getContext());
                builder.setTitle(getContext().getString(R.string.choose_color));
                builder.wheelType(1);
                builder.density(12);
                builder.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int c) {
                    }
                });
                builder.setPositiveButton(getContext().getString(R.string.ok_pre),
                        new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int l, Integer[] ints) {
                                // The picked color arrives as l; a value of 0 is ignored, and any
                                // other color updates the circle, is saved under color_label and
                                // is announced with extra 6.
                                if (l != 0){
                                    colorPreview.setColor(l);
                                    getContext().getSharedPreferences("sharedpreferences",
                                            Context.MODE_PRIVATE).edit().putInt("color_label", l).apply();
                                    Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
                                    intent.putExtra("data_id_notification", 6);
                                    getContext().sendBroadcast(intent);
                                }
                            }
                        });
                builder.setNegativeButton(getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.build().show();
            }
        });

        line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                metrics.widthPixels * 14 / 100){{
            setMargins(0, 0, mSpacing, mSpacing);
        }});

        TextView tv_show_nav = new TextM(activity);
        tv_show_nav.setText(R.string.show_navigation_bar);
        tv_show_nav.setTextColor(Color.BLACK);
        tv_show_nav.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tv_show_nav.setPadding(textPadding, metrics.widthPixels / 80, textPadding,
                0);
        line.addView(tv_show_nav, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ViewSwitch switch_navbar = new ViewSwitch(activity);
        switch_navbar.setStatusResult(new ViewSwitch.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(boolean on) {
                // Toggling saves show_navigation_bar, broadcasts extra 7 and then calls
                // AppUtils.prepareWindow with the current context.
                getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("show_navigation_bar", on).apply();
                Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
                intent.putExtra("data_id_notification", 7);
                getContext().sendBroadcast(intent);
                AppUtils.prepareWindow(getContext());
            }
        });
        // The starting state comes from AppPrefs and is applied after the listener has been
        // attached.
        switch_navbar.setStatus(AppPrefs.isNavigationBarShown(activity));
        params = new LinearLayout.LayoutParams(switchWidth, switchHeight);
        params.setMargins(0, 0, textPadding, 0);
        line.addView(switch_navbar, params);

        line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                metrics.widthPixels * 14 / 100){{
            setMargins(0, 0, mSpacing, mSpacing);
        }});

        TextView tv_style_phone__8 = new TextM(activity);
        tv_style_phone__8.setText(R.string.style_phone_8);
        tv_style_phone__8.setTextColor(Color.BLACK);
        tv_style_phone__8.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tv_style_phone__8.setPadding(textPadding, metrics.widthPixels / 80, textPadding,
                0);
        line.addView(tv_style_phone__8, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ViewSwitch switch_phone_8 = new ViewSwitch(activity);
        switch_phone_8.setStatusResult(new ViewSwitch.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(boolean on) {
                // Same steps as the navigation switch, under the key style_phone_8 and with the
                // same extra 7.
                getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("style_phone_8", on).apply();
                Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
                intent.putExtra("data_id_notification", 7);
                getContext().sendBroadcast(intent);
                AppUtils.prepareWindow(getContext());
            }
        });
        switch_phone_8.setStatus(AppPrefs.isPhone8StyleEnabled(activity));
        params = new LinearLayout.LayoutParams(switchWidth, switchHeight);
        params.setMargins(0, 0, textPadding, 0);
        line.addView(switch_phone_8, params);

        // content now points to a second section, so every view added from here on lands in the
        // theme area.
        content = createSection(4);

        TextView textTra = new TextB(activity);
        textTra.setText(R.string.theme);
        textTra.setTextColor(Color.BLACK);
        textTra.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textTra.setPadding(textPadding, metrics.widthPixels / 80, textPadding, 0);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, mSpacing, 0, mSpacing);
        content.addView(textTra, params);

        line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // True means the light theme is chosen, and it sets which of the two options below is
        // marked.
        boolean theme = AppPrefs.isLauncherThemeEnabled(activity);
        // Recolors the labels and sliders built above to white and gives the sliders dark styling,
        // so this must run after all of them exist.
        if (!theme){
            tv_show_nav.setTextColor(Color.WHITE);
            tv_icon.setTextColor(Color.WHITE);
            tv_label.setTextColor(Color.WHITE);
            tvColorLbl.setTextColor(Color.WHITE);
            textTra.setTextColor(Color.WHITE);
            tv_style_phone__8.setTextColor(Color.WHITE);
            iconSeekBar.applyDarkStyle();
            labelSeekBar.applyDarkStyle();
            iconSeekBar.setColorSeekbar(Color.WHITE);
            labelSeekBar.setColorSeekbar(Color.WHITE);
        }

        lightOption = new ThemeItemView(activity);
        lightOption.bindTheme(R.string.light, R.drawable.im_theme_light);
        lightOption.setImChoose(theme);
        line.addView(lightOption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        darkOption = new ThemeItemView(activity);
        darkOption.bindTheme(R.string.dark, R.drawable.im_theme_dark);
        darkOption.setImChoose(!theme);
        line.addView(darkOption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lightOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping and dismissing the ad run the same steps, so the theme is applied
                // either way. The marks flip first, and the preference is saved before
                // applyAndFinish sends its broadcast.
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        darkOption.setImChoose(false);
                        lightOption.setImChoose(true);
                        AppPrefs.setLauncherThemeEnabled(getContext(), true);
                        applyAndFinish(LayoutSettingsView.this);
                    }

                    @Override
                    public void onDismissed() {
                        darkOption.setImChoose(false);
                        lightOption.setImChoose(true);
                        AppPrefs.setLauncherThemeEnabled(getContext(), true);
                        applyAndFinish(LayoutSettingsView.this);
                    }
                });
            }
        });

        darkOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the light option, saving false so that the dark option is the one
                // marked and stored.
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        lightOption.setImChoose(false);
                        darkOption.setImChoose(true);
                        AppPrefs.setLauncherThemeEnabled(getContext(), false);
                        applyAndFinish(LayoutSettingsView.this);
                    }

                    @Override
                    public void onDismissed() {
                        lightOption.setImChoose(false);
                        darkOption.setImChoose(true);
                        AppPrefs.setLauncherThemeEnabled(getContext(), false);
                        applyAndFinish(LayoutSettingsView.this);
                    }
                });
            }
        });
    }

    /**
     * Broadcasts extra 5 first. It then treats callback as the hosting ActivityChangeLayout: it
     * starts ServiceControl with extra 18, sets RESULT_OK and finishes that activity.
     */
    public static void applyAndFinish(LayoutSettingsView settingsView){
        {
            Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
            intent.putExtra("data_id_notification", 5);
            settingsView.getContext().sendBroadcast(intent);
        }
        {
            SettingsCallback callback = settingsView.callback;
            // The cast holds only if the host assigned itself as callback, which SettingsCallback
            // marks.
            Activity context = (ActivityChangeLayout)callback;
            Intent intent = new Intent(context, ServiceControl.class);
            intent.putExtra("data_id_notification", 18);
            context.startService(intent);
            // The result is set before finish so that the caller receives RESULT_OK.
            context.setResult(Activity.RESULT_OK);
            context.finish();
        }

    }


    @Override
    public void onProgressChanged(View seekBar, long progress) {
        if (seekBar.getId() == 123){
            iconSize = 14 + (float)progress / 100;
            preview.setIconSize(iconSize);
        } else {
            labelSize = 2.5f + (float)progress / 100;
            preview.setTextSize(labelSize);
        }
    }

    @Override
    public void onSeekChanged(ProgressSlider seekBar) {
        if (seekBar.getId() == 123){
            broadcastSizeChange(iconSize);
            getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putFloat("icon_size", iconSize).apply();
        } else {
            broadcastSizeChange(labelSize);
            getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putFloat("label_size", labelSize).apply();
        }
    }

    /**
     * Sends the size as the float extra data_show_app with id 4, and both sliders use this same id
     * and key.
     */
    public final void broadcastSizeChange(float size){
        Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
        intent.putExtra("data_id_notification", 4);
        intent.putExtra("data_show_app", size);
        getContext().sendBroadcast(intent);
    }


}
