/*
 * Control center settings screen built on PermissionPanel. The constructor stacks a preview image,
 * permission rows when any permission is missing, a native ad and a section of feature rows. Every
 * row sends its tap through AdManager.loadOrShowInterstitial and does its work in onSkipped, which
 * onDismissed also calls, so the action runs whether or not an ad appears. Changes are saved in
 * AppPrefs and then pushed to controlCenterActivity as service intents built with code 10, 11 or
 * 13. controlCenterActivity and layout are set from outside and must be assigned before any row is
 * tapped.
 */
package app.activity.controlcenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.launcher.cell.ColorSizePanel;
import app.launcher.cell.NightShiftTile;
import app.launcher.cell.PermissionPanel;
import app.launcher.cell.SwitchRow;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.IntCallback;
import app.launcher.AppPrefs;
import app.launcher.PermissionUtils;

import com.bumptech.glide.request.RequestOptions;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.controlcenter.ActivityControlCenter;
import com.test.app.ui.controlcenter.ActivityCustom;
import com.test.app.ui.controlcenter.ActivitySetupVideo;

public class ControlCenterView extends PermissionPanel {

    /**
     * Night shift editor opened inside layout from the night shift row. refreshStatus2 resyncs its
     * two switches from AppPrefs.
     */
    public final NightShiftTile nightShiftSetting;
    /**
     * Target of every startService, startControlService and pickImage call made from row
     * callbacks. It is not set in this class.
     */
    public ActivityControlCenter controlCenterActivity;
    /**
     * Size and colour editor opened inside layout from the resize row. Its callbacks persist each
     * value and send a code 10 intent.
     */
    public final ColorSizePanel sizeSelector;
    /**
     * Section holding the feature rows. refreshStatus fades it to half opacity while permissions
     * are missing.
     */
    public final LinearLayout tileContainer;
    /**
     * Parent view the size and night shift editors are shown in. It is not set in this class, so
     * those rows need it assigned first.
     */
    public RelativeLayout layout;
    public Activity activity;

    public ControlCenterView(final Activity activity) {
        super(activity);
        this.activity = activity;

        setTitle(R.string.control_center);

        int widthCalc = getResources().getDisplayMetrics().widthPixels;
        // Row height is a seventh of the screen width; for example, 1080 px gives (int) 154.28 =
        // 154 px rows.
        int heightCalc = widthCalc / 7;

        ImageView imageView = new ImageView(activity);
        // The preview is 48.76% of the width tall, so 1080 px gives (int) 526.6 = 526 px.
        LayoutParams imvParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (widthCalc * 48.76f / 100));
        // Margins scale with width: at 1080 px they are 43 left and right, 36 above and 54 below.
        imvParams.setMargins(widthCalc / 25, widthCalc / 30, widthCalc / 25, widthCalc / 20);
        addView(imageView, imvParams);
        RequestOptions imageLoadOption = new RequestOptions();
        com.bumptech.glide.Glide.with(imageView).asDrawable().load("file:///android_asset/guild/im_control.jpg").apply(imageLoadOption).into(imageView);

        // tileContainer is still null here, so this first refresh relies on refreshStatus
        // returning early while permissionsLayout has not been built.
        refreshStatus();
        // Combines the panel's allGranted flag with a direct PermissionUtils check. Permission
        // rows are created only when something is missing.
        allGranted = allGranted && PermissionUtils.hasAllPermissions(getContext());
        if (!allGranted)
            buildPermissionRows(true);

        LayoutParams adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adParams.setMargins(widthCalc / 25, 0, widthCalc / 25, widthCalc / 25);
        // Inflated with no root, so the margins come solely from adParams when the view is added.
        RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_view_large, null, false);
        addView(adLayout, adParams);
        AdManager.getInstance().loadNativeAd(activity, adLayout.findViewById(R.id.nativeAdView), adLayout.findViewById(R.id.txtLoading), true);

        tileContainer = createSection(4);
        // Second refresh now that tileContainer exists, so its opacity and the permission rows'
        // visibility match the current grants.
        refreshStatus();

        SwitchRow enableSwitch = new SwitchRow(activity);
        // Master switch, starting from the saved enabled flag.
        enableSwitch.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(final SwitchRow view, final boolean isChecked) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // Without all permissions, the switch is forced back off and the saved
                        // flag is cleared, written only if it is currently true.
                        if (!allGranted) {
                            view.setStatus(false);
                            if (AppPrefs.isControlCenterEnabled(getContext()))
                                AppPrefs.setControlCenterEnabled(getContext(), false);
                            return;
                        }
                        AppPrefs.setControlCenterEnabled(getContext(), isChecked);
                        // Code 11 tells the service about the new enabled state.
                        controlCenterActivity.startService(createServiceIntent(11));
                        // Turning the feature off also clears night shift and its schedule.
                        // refreshStatus2 then makes the editor's switches match.
                        if (!isChecked) {
                            AppPrefs.setScheduled(getContext(), false);
                            AppPrefs.setNightShiftEnabled(getContext(), false);
                            refreshStatus2();
                        }
                    }

                    // Forwarding to onSkipped makes the change apply both when no ad is shown and
                    // after one is closed.
                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });

            }
        }, AppPrefs.isControlCenterEnabled(activity));
        enableSwitch.setItem(R.drawable.ic_control_center, R.string.enable_control_center);
        tileContainer.addView(enableSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow resizeSwitch = new SwitchRow(activity);
        resizeSwitch.addArrow();
        resizeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // Missing permissions make the tap do nothing silently. A disabled control
                        // center gets a toast instead. The night shift and custom rows use the
                        // same order of checks.
                        if (!allGranted)
                            return;
                        if (!AppPrefs.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sizeSelector.showIn(layout);
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });
            }
        });
        resizeSwitch.setItem(R.drawable.ic_resize, R.string.resize);
        tileContainer.addView(resizeSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow colorSelectSwitch = new SwitchRow(activity);
        colorSelectSwitch.addArrow();
        colorSelectSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // Unlike most rows, the colour picker opens with no permission or enabled
                        // check.
                        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(getContext());
                        builder.setTitle(getContext().getString(R.string.choose_color));
                        builder.wheelType(1);
                        builder.density(12);
                        // Live changes are ignored; a colour is saved only through the OK button.
                        OnColorChangedListener colorChangeListener = new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                            }
                        };
                        builder.setOnColorChangedListener(colorChangeListener);
                        builder.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // A picked value of 0, which is fully transparent black, is not
                                // stored.
                                if (selectedColor == 0)
                                    return;
                                AppPrefs.setNotificationColor(getContext(), selectedColor);
                                // Code 10 is sent after every colour or size change so the service
                                // redraws with the new values.
                                controlCenterActivity.startService(createServiceIntent(10));
                            }
                        });
                        builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });

            }
        });
        colorSelectSwitch.setItem(R.drawable.ic_color_setting, R.string.color);
        tileContainer.addView(colorSelectSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow nightShiftRow = new SwitchRow(activity);
        nightShiftRow.addArrow();
        nightShiftRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        if (!allGranted)
                            return;
                        if (!AppPrefs.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        nightShiftSetting.showIn(layout);
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });
            }
        });
        nightShiftRow.setItem(R.drawable.ic_nightshift_setting, R.string.night_shift);
        tileContainer.addView(nightShiftRow, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow wallpaperSwitch = new SwitchRow(activity);
        wallpaperSwitch.addArrow();
        wallpaperSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // The dialog opens on the current wallpaper setting. Choosing 1 resets it
                        // to wallpaper_default and restarts the control service; any other choice
                        // hands over to image picking.
                        ChoiceDialog choiceDialog = new ChoiceDialog(getContext(), AppPrefs.getWallpaperControl(getContext()), new IntCallback() {
                            @Override
                            public void onSelected(int value) {
                                if (value == 1) {
                                    AppPrefs.setWallpaperControl(getContext(), "wallpaper_default");
                                    controlCenterActivity.startControlService();
                                } else {
                                    controlCenterActivity.pickImage();
                                }
                            }
                        });
                        choiceDialog.show();
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });
            }
        });
        wallpaperSwitch.setItem(R.drawable.ic_image, R.string.wallpapers);
        tileContainer.addView(wallpaperSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow vibrationSwitch = new SwitchRow(activity);
        // Vibration is saved through AppPrefs and has no permission or enabled check.
        vibrationSwitch.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow view, final boolean isChecked) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        AppPrefs.setVibrationControlEnabled(getContext(), isChecked);
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });

            }
        }, activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("vibration_control", false));
        vibrationSwitch.setItem(R.drawable.ic_vibration, R.string.vibration);
        tileContainer.addView(vibrationSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow customSwitch = new SwitchRow(activity);
        customSwitch.addArrow();
        customSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        if (!allGranted)
                            return;
                        if (!AppPrefs.isControlCenterEnabled(getContext())) {
                            Toast.makeText(getContext(), R.string.please_ena_control, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getContext().startActivity(new Intent(getContext(), ActivityCustom.class));
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });
            }
        });
        customSwitch.setItem(R.drawable.ic_favorite, R.string.custom_controls);
        tileContainer.addView(customSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        SwitchRow videoSwitch = new SwitchRow(activity);
        videoSwitch.addArrow();
        // Last row of the section, so its divider is hidden.
        videoSwitch.hideDivider();
        videoSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // The recording setup checks only permissions, not whether the control
                        // center is enabled.
                        if (!allGranted)
                            return;
                        getContext().startActivity(new Intent(getContext(), ActivitySetupVideo.class));
                    }

                    @Override
                    public void onDismissed() {
                        onSkipped();
                    }
                });
            }
        });
        videoSwitch.setItem(R.drawable.ic_record_item, R.string.setup_the_record);
        tileContainer.addView(videoSwitch, LayoutParams.MATCH_PARENT, heightCalc);

        // Assigned after the row listeners that use it. Those listeners run only on later taps, by
        // which time the field is set.
        sizeSelector = new ColorSizePanel(activity);
        // Seeded from the saved notification size.
        sizeSelector.setupSize(AppPrefs.getNotificationSize(activity));
        sizeSelector.setSizeResult(new ColorSizePanel.SizeListener() {
            @Override
            public void onColorChanged(int color) {
                AppPrefs.setNotificationColor(getContext(), color);
                controlCenterActivity.startService(createServiceIntent(10));
            }

            @Override
            public void onWidthChanged(int width) {
                AppPrefs.setNotificationWidth(getContext(), width);
                controlCenterActivity.startService(createServiceIntent(10));
            }

            @Override
            public void onHeightChanged(int height) {
                AppPrefs.setNotificationHeight(getContext(), height);
                controlCenterActivity.startService(createServiceIntent(10));
            }
        });
        this.nightShiftSetting = new NightShiftTile(activity);
        this.nightShiftSetting.setNightShiftSettingResult(new NightShiftTile.NightShiftResultListener() {
            public void onResult() {
                // Code 13 tells the service that night shift settings changed.
                controlCenterActivity.startService(createServiceIntent(13));
            }
        });
    }

    /**
     * Copies the saved night shift and schedule flags into the editor's switches. It is called
     * after disabling the control center clears them.
     */
    public void refreshStatus2() {
        this.nightShiftSetting.nightShiftSwitch.setStatus(AppPrefs.isNightShiftEnabled(this.nightShiftSetting.getContext()));
        this.nightShiftSetting.scheduleSwitch.setStatus(AppPrefs.isScheduled(this.nightShiftSetting.getContext()));
    }

    @Override
    public void refreshStatus() {
        super.refreshStatus();
        // A null permissionsLayout means no permission rows were built at construction, so there
        // is nothing to toggle.
        if (permissionsLayout == null) {
            return;
        }
        if (allGranted) {
            // Visibility is written only when it actually changes.
            if (permissionsLayout.getVisibility() == View.VISIBLE)
                permissionsLayout.setVisibility(View.GONE);
            tileContainer.setAlpha(1.0f);
        } else {
            if (permissionsLayout.getVisibility() == View.GONE)
                permissionsLayout.setVisibility(View.VISIBLE);
            // Dims the rows to show they are unavailable until permissions are granted.
            tileContainer.setAlpha(0.5f);
        }
    }

}
