/*
 * Builds a notification settings panel on top of a permission panel: a header image, a permission
 * block when something is missing, a native ad, and a section of four rows for turning
 * notifications on, resizing, picking a colour and toggling vibration. Every row action first
 * requests an interstitial ad and then runs the same code whether the ad was dismissed or skipped.
 * Changes are written to AppPrefs and then sent to notificationService as a start request built by
 * createServiceIntent. refreshStatus keeps the permission block and the dimming of the options in
 * step with allGranted, and it is called again once optionsContainer exists.
 */
package app.ui.notification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.launcher.cell.ColorSizePanel;
import app.launcher.cell.PermissionPanel;
import app.launcher.cell.SwitchRow;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.notification.ActivityNotification;

public class NotificationSettingsPage extends PermissionPanel {
    public static final String TAG = NotificationSettingsPage.class.getSimpleName();
    /**
     * Container handed to sizeSelector.showPreview when the resize row is tapped.
     */
    public RelativeLayout previewContainer;
    public final LinearLayout optionsContainer;
    /**
     * Created at the end of the constructor; the resize row reads it only from a click callback,
     * which runs after construction has finished.
     */
    public final ColorSizePanel sizeSelector;
    /**
     * Receives every start request after a setting changes: code 9 follows the on/off switch, and
     * code 10 follows colour and size changes.
     */
    public ActivityNotification notificationService;
    public Activity activity;

    public NotificationSettingsPage(Activity context) {
        super(context);
        activity = context;
        setTitle(R.string.notification_setting);

        // Sizes scale with screen width; on a 1080 px wide screen each option row is 1080 / 7 =
        // 154 px tall.
        final int panelWidth = getResources().getDisplayMetrics().widthPixels;
        final int defaultHeight = panelWidth / 7;

        ImageView titleImage = new ImageView(context);
        // The header keeps a fixed aspect ratio: its height is 48.76% of the screen width, which
        // is 526 px on a 1080 px screen.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (panelWidth * 48.76f / 100)
        );
        // Side margins are width/25 (43 px at 1080), with width/30 (36 px) above and width/20 (54
        // px) below.
        imageParams.setMargins(panelWidth / 25, panelWidth / 30, panelWidth / 25, panelWidth / 20);
        addView(titleImage, imageParams);

        // load the preview image from the app assets
        RequestOptions options = new RequestOptions();

        // Glide loads the bundled asset asynchronously, so the image appears after layout; the
        // empty RequestOptions keeps Glide's defaults.
        Glide.with(titleImage)
                .asDrawable()
                .load("file:///android_asset/guild/im_notification.jpg")
                .apply(options)
                .into(titleImage);


        // Runs first so allGranted is current before the check below decides whether permission
        // rows are needed.
        refreshStatus();

        if (allGranted == false) {
            buildPermissionRows(false);
        }

        int w = getResources().getDisplayMetrics().widthPixels;
        int margin = w / 25;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(margin, 0, margin, margin);

        // Inflated with no parent and attached afterwards, so the margins set in params above are
        // the ones that apply to the ad card.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_view_large, null, false);
        addView(view, params);

        NativeAdView adView = view.findViewById(R.id.nativeAdView);
        TextView txtLoading = view.findViewById(R.id.txtLoading);

        // The native ad is loaded into adView from the inflated layout, and the same layout's
        // loading label is passed along with it.
        AdManager.getInstance().loadNativeAd(activity, adView, txtLoading, true);


        // optionsContainer is assigned here, and the second refreshStatus runs right after so the
        // section's opacity matches the grant state from the start.
        optionsContainer = createSection(4);
        refreshStatus();


        SwitchRow switchRow = new SwitchRow(context);
        // The switch starts from AppPrefs.isNotificationEnabled, and the change is acted on only
        // after the interstitial finishes or is skipped.
        switchRow.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow sw, final boolean checked) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        // Without all permissions the switch is forced back off and a stored
                        // enabled flag is cleared, so this path never leaves the flag on while
                        // permissions are missing.
                        if (!allGranted) {
                            sw.setStatus(false);
                            if (AppPrefs.isNotificationEnabled(getContext())) {
                                AppPrefs.setNotificationEnabled(getContext(), false);
                            }
                        } else {
                            Log.d(TAG, "onSwitchChange: after");
                            AppPrefs.setNotificationEnabled(getContext(), checked);
                            // Code 9 is sent both when turning on and when turning off, after the
                            // new flag has been stored.
                            notificationService.startService(createServiceIntent(9));
                        }
                    }

                    // Same steps as onDismissed, so the outcome does not depend on whether an ad
                    // was actually shown.
                    @Override
                    public void onSkipped() {
                        if (!allGranted) {
                            sw.setStatus(false);
                            if (AppPrefs.isNotificationEnabled(getContext())) {
                                AppPrefs.setNotificationEnabled(getContext(), false);
                            }
                        } else {
                            Log.d(TAG, "onSwitchChange: after");
                            AppPrefs.setNotificationEnabled(getContext(), checked);
                            notificationService.startService(createServiceIntent(9));
                        }
                    }
                });

            }
        }, AppPrefs.isNotificationEnabled(context));
        switchRow.setItem(R.drawable.ic_notification_setting, R.string.enable_notification);
        optionsContainer.addView(switchRow, ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);


        SwitchRow resizeRow = new SwitchRow(context);
        resizeRow.addArrow();
        // A tap opens the size preview only when permissions are granted and notifications are
        // enabled; with permissions missing the tap does nothing, and with notifications off it
        // shows a toast.
        resizeRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        if (allGranted) {
                            if (!AppPrefs.isNotificationEnabled(getContext())) {
                                Toast.makeText(getContext(), R.string.please_ena_notification, Toast.LENGTH_SHORT).show();
                            } else {
                                // sizeSelector shows its preview inside previewContainer; its
                                // listener, set at the end of the constructor, saves each change.
                                sizeSelector.showPreview(previewContainer);
                            }
                        }
                    }

                    @Override
                    public void onSkipped() {
                        if (allGranted) {
                            if (!AppPrefs.isNotificationEnabled(getContext())) {
                                Toast.makeText(getContext(), R.string.please_ena_notification, Toast.LENGTH_SHORT).show();
                            } else {
                                sizeSelector.showPreview(previewContainer);
                            }
                        }
                    }
                });


            }
        });
        resizeRow.setItem(R.drawable.ic_resize, R.string.resize);
        optionsContainer.addView(resizeRow, ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);


        SwitchRow colorRow = new SwitchRow(context);
        colorRow.addArrow();
        // Unlike the other rows, the colour picker opens whether or not permissions are granted.
        colorRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        // open color picker
                        ColorPickerDialogBuilder colorPicker = new ColorPickerDialogBuilder(getContext());
                        colorPicker.setTitle(getContext().getString(R.string.choose_color));
                        colorPicker.wheelType(1);
                        colorPicker.density(12);
                        // Live colour changes in the wheel are ignored; only the positive button
                        // stores a colour.
                        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                            }
                        });
                        colorPicker.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // A colour value of 0 is neither saved nor sent to the service.
                                if (selectedColor != 0) {
                                    AppPrefs.setNotificationColor(getContext(), selectedColor);
                                    notificationService.startService(createServiceIntent(10));
                                }
                            }
                        });
                        // Cancel has an empty handler, so the dialog just closes and the stored
                        // colour stays as it was.
                        colorPicker.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        colorPicker.build().show();
                    }

                    // Identical to onDismissed, so the picker opens whether or not an ad was
                    // shown.
                    @Override
                    public void onSkipped() {
                        // open color picker
                        ColorPickerDialogBuilder colorPicker = new ColorPickerDialogBuilder(getContext());
                        colorPicker.setTitle(getContext().getString(R.string.choose_color));
                        colorPicker.wheelType(1);
                        colorPicker.density(12);
                        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                            }
                        });
                        colorPicker.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (selectedColor != 0) {
                                    AppPrefs.setNotificationColor(getContext(), selectedColor);
                                    notificationService.startService(createServiceIntent(10));
                                }
                            }
                        });
                        colorPicker.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        colorPicker.build().show();
                    }
                });


            }
        });
        colorRow.setItem(R.drawable.ic_color_setting, R.string.color);
        optionsContainer.addView(colorRow, ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);


        SwitchRow vibrationRow = new SwitchRow(context);
        // This is the last row in the section, so it draws no divider.
        vibrationRow.hideDivider();
        // The initial state is read straight from the preferences file named sharedpreferences
        // under vibration_notification, defaulting to off, while writes go through
        // AppPrefs.setVibrationNotificationEnabled.
        vibrationRow.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow sw, final boolean checked) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        // With permissions missing the preference is left unchanged, but unlike
                        // the enable switch this switch is not turned back.
                        if (allGranted) {
                            AppPrefs.setVibrationNotificationEnabled(getContext(), checked);
                        }
                    }

                    @Override
                    public void onSkipped() {
                        if (allGranted) {
                            AppPrefs.setVibrationNotificationEnabled(getContext(), checked);
                        }
                    }
                });
            }
        }, context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("vibration_notification", false));
        vibrationRow.setItem(R.drawable.ic_vibration, R.string.vibration);
        optionsContainer.addView(vibrationRow, ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);


        sizeSelector = new ColorSizePanel(context);

        // The size selector starts from the saved notification size.
        sizeSelector.setupSize(AppPrefs.getNotificationSize(context));

        // Each callback saves its value and then sends code 10; the colour callback writes the
        // same preference as the colour dialog.
        sizeSelector.setSizeResult(new ColorSizePanel.SizeListener() {


            @Override
            public void onColorChanged(int color) {
                AppPrefs.setNotificationColor(getContext(), color);
                notificationService.startService(createServiceIntent(10));
            }

            @Override
            public void onHeightChanged(int height) {
                AppPrefs.setNotificationHeight(getContext(), height);
                notificationService.startService(createServiceIntent(10));
            }

            @Override
            public void onWidthChanged(int width) {
                AppPrefs.setNotificationWidth(getContext(), width);
                notificationService.startService(createServiceIntent(10));
            }
        });
    }

    @Override
    public void refreshStatus() {
        // Runs the base refresh first, then reflects allGranted onto this page.
        super.refreshStatus();

        // When no permission block exists there is nothing to toggle, and optionsContainer's
        // opacity is left as it is.
        if (permissionsLayout == null) {
            return;
        }


        final boolean granted = allGranted;
        final int permissionVisibility = permissionsLayout.getVisibility();

        // Dimming to 0.5 is visual only: the rows stay clickable, so each callback checks
        // allGranted itself before saving anything.
        if (granted) {
            if (permissionVisibility == VISIBLE) {
                permissionsLayout.setVisibility(GONE);
            }
            optionsContainer.setAlpha(1.0f);

        } else {
            if (permissionVisibility == GONE) {
                permissionsLayout.setVisibility(VISIBLE);
            }
            optionsContainer.setAlpha(0.5f);
        }
    }

}
