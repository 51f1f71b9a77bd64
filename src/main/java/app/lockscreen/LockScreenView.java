/*
 * A lock screen settings panel: a preview image, a native ad, then a section of rows for
 * previewing, enabling the lock, turning a passcode on or off, changing it, choosing a wallpaper
 * and opening the system lock settings. Every row except the system lock row first goes through
 * AdManager's interstitial, and both its skipped and dismissed callbacks run the same action.
 * Passcode actions store a code in pendingAction and, where needed, the current passcode in
 * pendingPassword, then overlay the PassCodeView in container. That view reads these fields back
 * through getScreen and, on success, saves preferences, starts the lock service and updates the
 * rows. lockScreen and container are not assigned in this class and must be set before any row
 * action runs.
 */
package app.lockscreen;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.AppPrefs;
import app.launcher.cell.PermissionPanel;
import app.launcher.cell.SwitchRow;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.IntCallback;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.lockscreen.ActivityLockScreen;

public class LockScreenView extends PermissionPanel {
    /**
     * Holds the first entry of the new passcode during a change (action 3) so the re-entry can be
     * compared with it.
     */
    public String newPassword;
    /**
     * Used to start the services built by createServiceIntent, to call startControlService and to
     * open the gallery image picker.
     */
    public ActivityLockScreen lockScreen;
    public final PassCodeView passView;
    public final LinearLayout optionsLayout;
    /**
     * For action 1, the first entry of the new passcode; for actions 2, 3 and 5, the stored
     * passcode the user must match.
     */
    public String pendingPassword;
    /**
     * Parent into which passView is added full size; showPassView and hidePassView dereference it.
     */
    public RelativeLayout container;
    // 1 set password, 2 remove password, 3 change password, 5 disable lock
    public int pendingAction;
    /**
     * Passed to each interstitial request.
     */
    public Activity activity;
    public final SwitchRow lockToggle;
    public final SwitchRow passwordToggle;
    public final SwitchRow changePassItem, wallpaperItem;
    /**
     * Receives the overlay's cancel; the switch already flipped when the user tapped it, so
     * onCancel puts it back: turning a passcode on (1) is undone to off, removing it (2) back to
     * on, and disabling the lock (5) back to on.
     */
    public final PassCodeView.PassEnterListener passCallback = new PassCodeView.PassEnterListener() {
        @Override public void onCancel() {
            if (pendingAction == 1)
                passwordToggle.setStatus(false);
            else if (pendingAction == 2)
                passwordToggle.setStatus(true);
            else if (pendingAction == 5)
                lockToggle.setStatus(true);
            // Clearing the action makes a later keypad entry a no-op until a row sets a new one,
            // because PassCodeView's onComplete handles only 1, 2, 3 and 5.
            pendingAction = 0;
            hidePassView();
        }

        // Lets PassCodeView reach pendingAction, pendingPassword, newPassword and lockScreen.
        @Override public LockScreenView getScreen() {
            return LockScreenView.this;
        }
    };

    public LockScreenView(Activity context) {
        super(context);
        this.activity = context;
        setLayoutTransition(new LayoutTransition());
        setTitle(R.string.lock_screen);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Rows are a seventh of screen width tall, e.g. 1080 / 7 = 154 px.
        int optionHeight = screenWidth /7;
        ImageView imageView = new ImageView(context);
        // The preview image is 48.76% of width tall, so 1080 px gives 526 px; the margins are
        // width/25, /30, /25, /20, i.e. 43, 36, 43 and 54 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) (48.76f*screenWidth/ 100f));
        params.setMargins(screenWidth /25, screenWidth /30, screenWidth /25, screenWidth /20);
        addView(imageView, params);
        // Center crop runs before the rounded corners, so the corners are cut on the final cropped
        // frame.
        com.bumptech.glide.load.Transformation[] transformations = new com.bumptech.glide.load.Transformation[2];
        transformations[0] = new CenterCrop();
        transformations[1] = new RoundedCorners((int) getResources().getDimension(R.dimen.border_layout_setting));
        com.bumptech.glide.Glide.with(imageView).asDrawable().load("file:///android_asset/guild/im_lock.jpg")
                .apply(new com.bumptech.glide.request.RequestOptions().transform(transformations))
                .into(imageView);
        refreshStatus();

        // Permission rows are built only when some permission is still missing at construction.
        if(!allGranted)
            buildPermissionRows(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(screenWidth /25, 0, screenWidth /25, screenWidth /25);

        // Inflated with no parent, so the layout params passed to addView below decide its size.
        @SuppressLint({"InflateParams", "WrongConstant"}) RelativeLayout adsLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ad_view_large, null, false);
        addView(adsLayout, layoutParams);
        AdManager adsManager = AdManager.getInstance();
        adsManager.loadNativeAd(context, (NativeAdView) adsLayout.findViewById(R.id.nativeAdView), (TextView) adsLayout.findViewById(R.id.txtLoading), true);

        // createSection returns the container the option rows go into.
        this.optionsLayout = createSection(4);

        // Runs again now that optionsLayout exists, so its dimming for missing permissions
        // applies.
        refreshStatus();

        // Animates rows as updateItemsVisibility shows or hides them.
        optionsLayout.setLayoutTransition(new LayoutTransition());

        SwitchRow preview = new SwitchRow(context);
        preview.addArrow();
        preview.setItem(R.drawable.ic_preview_lockscreen, R.string.preview_lock);
        this.optionsLayout.addView(preview, -1, optionHeight);
        preview.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // The preview service (code 7) starts only with all permissions granted;
                        // otherwise the tap does nothing after the ad.
                        if(allGranted)
                            lockScreen.startService(createServiceIntent(7));
                    }

                    @Override
                    public void onDismissed() {
                        if(allGranted)
                            lockScreen.startService(createServiceIntent(7));
                    }
                });
            }
        });

        // Read once for the initial switch states of the lock and passcode rows.
        final boolean enableLock = AppPrefs.isLockscreenEnabled(context);
        lockToggle = new SwitchRow(context);
        lockToggle.bindSwitch(new SwitchRow.SwitchListener() {
            // newSwitch is the state the user just switched to.
            @Override
            public void onChanged(SwitchRow row, final boolean newSwitch) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // Without permissions the lock cannot be on: the switch is forced off and
                        // a stored enabled flag is cleared.
                        if(!allGranted) {
                            row.setStatus(false);
                            if(AppPrefs.isLockscreenEnabled(getContext()))
                                AppPrefs.setLockscreenEnabled(getContext(), false);
                            return;
                        }
                        Context context = getContext();
                        // Enabling takes effect at once: the preference is saved, service 5 is
                        // started, the passcode and wallpaper rows appear while change-passcode
                        // stays hidden, and the passcode switch is shown off.
                        if (newSwitch) {
                            AppPrefs.setLockscreenEnabled(context, true);
                            lockScreen.startService(createServiceIntent(5));
                            updateItemsVisibility(true, false);
                            passwordToggle.setStatus(false);
                        } else {
                            // getLockPassword must not return null, since isEmpty is called on its
                            // result.
                            pendingPassword = AppPrefs.getLockPassword(context);
                            // With no passcode set, disabling needs no check and happens at once.
                            if(pendingPassword.isEmpty()) {
                                AppPrefs.setLockscreenEnabled(getContext(), false);
                                lockScreen.startService(createServiceIntent(5));
                                updateItemsVisibility(false, false);
                                return;
                            }
                            // With a passcode, disabling waits for the user to enter it;
                            // PassCodeView clears the enabled flag only on a match, and a cancel
                            // turns the switch back on.
                            pendingAction = 5;
                            showPassView();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Same steps as onSkipped, so the switch takes effect whether the
                        // interstitial was skipped or dismissed.
                        if(!allGranted) {
                            row.setStatus(false);
                            if(AppPrefs.isLockscreenEnabled(getContext()))
                                AppPrefs.setLockscreenEnabled(getContext(), false);
                            return;
                        }
                        Context context = getContext();
                        if (newSwitch) {
                            AppPrefs.setLockscreenEnabled(context, true);
                            lockScreen.startService(createServiceIntent(5));
                            updateItemsVisibility(true, false);
                            passwordToggle.setStatus(false);
                        } else {
                            pendingPassword = AppPrefs.getLockPassword(context);
                            if(pendingPassword.isEmpty()) {
                                AppPrefs.setLockscreenEnabled(getContext(), false);
                                lockScreen.startService(createServiceIntent(5));
                                updateItemsVisibility(false, false);
                                return;
                            }
                            pendingAction = 5;
                            showPassView();
                        }
                    }
                });
            }
        }, enableLock);
        lockToggle.setItem(R.drawable.ic_lock_screen, R.string.enable_lock);
        this.optionsLayout.addView(lockToggle, -1, optionHeight);

        // An empty stored string means no passcode is set.
        final boolean hasPassword = !AppPrefs.getLockPassword(context).isEmpty();
        // The switch starts on only when the lock is enabled and a passcode is stored.
        passwordToggle = new SwitchRow(context);
        passwordToggle.bindSwitch(new SwitchRow.SwitchListener() {
            @Override
            public void onChanged(SwitchRow row, final boolean newSwitch) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        if(!allGranted) {
                            // Without permissions the switch is returned to its previous state and
                            // nothing else happens.
                            row.setStatus(!newSwitch);
                            return;
                        }
                        if (newSwitch) {
                            // Action 1 asks for a new passcode twice; no stored passcode is
                            // needed.
                            pendingAction = 1;
                        } else {
                            // Action 2 removes the passcode only after the current one, kept in
                            // pendingPassword, is entered.
                            pendingAction = 2;
                            pendingPassword = AppPrefs.getLockPassword(getContext());
                        }
                        showPassView();
                    }

                    @Override
                    public void onDismissed() {
                        // Same steps as onSkipped.
                        if(!allGranted) {
                            row.setStatus(!newSwitch);
                            return;
                        }
                        if (newSwitch) {
                            pendingAction = 1;
                        } else {
                            pendingAction = 2;
                            pendingPassword = AppPrefs.getLockPassword(getContext());
                        }
                        showPassView();
                    }
                });


            }
        }, enableLock && hasPassword);
        passwordToggle.setItem(R.drawable.ic_password_lock, R.string.password);
        optionsLayout.addView(passwordToggle, -1, optionHeight);

        changePassItem = new SwitchRow(context);
        changePassItem.addArrow();
        changePassItem.setItem(R.drawable.ic_change_pass, R.string.change_pass);
        changePassItem.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // Action 3 asks for the current passcode, then a new one twice;
                        // PassCodeView drives those steps.
                        pendingAction = 3;
                        pendingPassword = AppPrefs.getLockPassword(getContext());
                        showPassView();
                    }

                    @Override
                    public void onDismissed() {
                        pendingAction = 3;
                        pendingPassword = AppPrefs.getLockPassword(getContext());
                        showPassView();
                    }
                });

            }
        });
        optionsLayout.addView(changePassItem, -1, optionHeight);

        wallpaperItem = new SwitchRow(context);
        wallpaperItem.addArrow();
        wallpaperItem.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onSkipped() {
                        // The dialog opens on the stored lock wallpaper choice.
                        new ChoiceDialog(getContext(), AppPrefs.getLockWallpaper(getContext()), new IntCallback() {
                            @Override
                            public void onSelected(int value) {
                                // Value 1 saves the default wallpaper key and calls
                                // startControlService; any other value opens the gallery to pick
                                // an image.
                                if (value == 1) {
                                    AppPrefs.setWallpaperLock(getContext(), "wallpaper_default");
                                    lockScreen.startControlService();
                                    return;
                                }
                                lockScreen.pickImageFromGallery();
                            }
                        }).show();
                    }

                    @Override
                    public void onDismissed() {
                        // Same dialog as in onSkipped.
                        new ChoiceDialog(getContext(), AppPrefs.getLockWallpaper(getContext()), new IntCallback() {
                            @Override
                            public void onSelected(int value) {
                                if (value == 1) {
                                    AppPrefs.setWallpaperLock(getContext(), "wallpaper_default");
                                    lockScreen.startControlService();
                                    return;
                                }
                                lockScreen.pickImageFromGallery();
                            }
                        }).show();
                    }
                });
            }
        });
        wallpaperItem.setItem(R.drawable.ic_image, R.string.wallpapers);
        optionsLayout.addView(wallpaperItem, -1, optionHeight);

        SwitchRow disableSystemLock = new SwitchRow(context);
        disableSystemLock.addArrow();
        // The last row in the section, so it shows no divider.
        disableSystemLock.hideDivider();
        disableSystemLock.setItem(R.drawable.disable_system_lock, R.string.disable_system_lock);
        optionsLayout.addView(disableSystemLock, -1, optionHeight);
        disableSystemLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until every permission is granted.
                if(!allGranted)
                    return;
                // Opens the system screen for setting a new device lock, the action string of
                // DevicePolicyManager.ACTION_SET_NEW_PASSWORD.
                getContext().startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
            }
        });
        // The overlay is created transparent and is attached to container only by showPassView.
        passView = new PassCodeView(context);
        passView.setPassEnterResult(passCallback);
        passView.setAlpha(0);
        // When the lock is off all dependent rows are hidden; otherwise change-passcode appears
        // only if a passcode exists.
        updateItemsVisibility(enableLock, hasPassword);
    }

    /**
     * After the parent refresh, shows the permission rows and dims the options to half opacity
     * while any permission is missing, and hides the rows with full opacity once all are granted.
     */
    @Override
    public void refreshStatus() {
        super.refreshStatus();
        // Without a permissionsLayout there is nothing to toggle here.
        if(permissionsLayout == null) return;
        if(allGranted)
        {
            if(permissionsLayout.getVisibility() == VISIBLE)
                permissionsLayout.setVisibility(GONE);
            optionsLayout.setAlpha(1f);
        }
        else {
            if (permissionsLayout.getVisibility() == GONE)
                permissionsLayout.setVisibility(VISIBLE);
            optionsLayout.setAlpha(0.5f);
        }
    }

    /**
     * showChangePass matters only when showLock is true; e.g. (true, false) shows the passcode and
     * wallpaper rows but hides change-passcode.
     */
    @SuppressLint({"WrongConstant"})
    public final void updateItemsVisibility(boolean showLock, boolean showChangePass) {
        if(!showLock) {
            passwordToggle.setVisibility(GONE);
            changePassItem.setVisibility(GONE);
            wallpaperItem.setVisibility(GONE);
            return;
        }
        passwordToggle.setVisibility(VISIBLE);
        wallpaperItem.setVisibility(VISIBLE);
        if(showChangePass)
            changePassItem.setVisibility(VISIBLE);
        else changePassItem.setVisibility(GONE);
    }

    /**
     * Fades the overlay out over 300 ms, then detaches it from container, so showPassView adds it
     * again next time.
     */
    public void hidePassView()
    {
        passView.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                container.removeView(passView);
            }
        }).start();
    }

    public void showPassView()
    {
        // Added only when not already a child, since adding a view that already has a parent
        // throws.
        if(container.indexOfChild(passView) == -1)
            container.addView(passView, -1, -1);
        // The action code becomes the keypad's starting status: 1 prompts for a new passcode,
        // while 2, 3 and 5 prompt for the current one.
        passView.setStatusPass(pendingAction);
        // Starting a new alpha animation cancels a running fade-out, whose removal action then
        // does not run; this fade-in sets no end action.
        passView.animate().alpha(1).setDuration(300).withEndAction(null).start();
    }
}
