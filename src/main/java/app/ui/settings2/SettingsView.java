/*
 * Builds the settings page: a header carousel, a native ad block and sections of SwitchRow
 * entries. Tapping a row opens something, except the notification-badge row, which is a switch.
 * onClick matches the tapped view's id against label string resources. Links and dialogs open at
 * once. Other entries first pass through AdManager.loadOrShowInterstitial and then call the
 * listener given to setSettingResult, which must be set before such a tap. onChanged either saves
 * the badge switch or first sends the user to the notification-access settings.
 */
package app.ui.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.util.AppUtils;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.launcher.cell.HeaderCarousel;
import app.launcher.cell.PermissionPanel;
import app.launcher.cell.SwitchRow;
import app.ui.dialog.RateDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.ui.main.MainActivity;
import com.test.app.ui.premium.ActivityGoPremium;

public class SettingsView extends PermissionPanel implements SwitchRow.SwitchListener {

    /**
     * Every use casts this to MainActivity.SettingsListener, so a listener of any other type fails
     * at the cast.
     */
    public SettingsActionListener listener;
    public Activity activity;

    public final HeaderCarousel header;

    /**
     * Holds the badge row whose toggle started the notification-access request.
     */
    public SwitchRow pendingRow;

    /**
     * Id of the last tapped row that reached the interstitial switch; written in onClick.
     */
    public int clickedId;

    public SettingsView(Activity activity) {
        super(activity);

        this.activity = activity;

        setOrientation(LinearLayout.VERTICAL);

        // Row height is a seventh of the screen width; on a 1080-pixel-wide screen that is 154 px.
        int height = getResources().getDisplayMetrics().widthPixels / 7;
        // Side padding is 8.6% of the width: 1080 * 8.6 / 100 = 92.88, truncated to 92.
        int sidePadding = (int) ((((float) getResources().getDisplayMetrics().widthPixels) * 8.6f) / 100.0f);

        setTitle(R.string.setting_d);

        // Header height keeps a 277:600 ratio over the padded width, then adds one padding: (1080
        // - 184) * 277 / 600 = 413 with integer division, and 413 + 92 = 505.
        int headerHeight = (((getResources().getDisplayMetrics().widthPixels - (sidePadding * 2)) *
                        277) / 600) + sidePadding;

        this.header = new HeaderCarousel(activity);
        addView(this.header, -1, headerHeight);

        // First section holds three rows: lock screen, notifications and control center. The last
        // one hides its divider, so the section ends without a line.
        LinearLayout section = createSection(0);
        SwitchRow row = new SwitchRow(activity);
        row.setOnClickListener(this);
        row.setItem(R.drawable.ic_lock_screen, R.string.lock_screen);
        row.addArrow();
        section.addView(row, new LinearLayout.LayoutParams(-1, height));

        row = new SwitchRow(activity);
        row.setOnClickListener(this);
        row.setItem(R.drawable.ic_notification_setting, R.string.notification_setting);
        row.addArrow();
        section.addView(row, new LinearLayout.LayoutParams(-1, height));

        row = new SwitchRow(activity);
        row.setOnClickListener(this);
        row.setItem(R.drawable.ic_control_center, R.string.control_center);
        row.addArrow();
        row.hideDivider();
        section.addView(row, new LinearLayout.LayoutParams(-1, height));


        // The ad block is full width and wraps its content in height. Its left, right and bottom
        // margins are a 25th of the width, which is 43 px at 1080 wide.
        LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(-1, -2);
        int dimen2 = getResources().getDisplayMetrics().widthPixels / 25;
        adLp.setMargins(dimen2, 0, dimen2, dimen2);
        RelativeLayout adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_view_large, null, false);
        addView(adView, adLp);
        AdManager.getInstance().loadNativeAd(activity, (NativeAdView) adView.findViewById(R.id.nativeAdView), (TextView) adView.findViewById(R.id.txtLoading), true);

        section = createSection(0);

        // Parallel arrays of eight entries each: icons[i] belongs to labels[i]. The loop bound of
        // 8 must change together with them.
        int[] icons = new int[]{R.drawable.ic_layout, R.drawable.ic_image, R.drawable.ic_icon, R.drawable.ic_text,
                R.drawable.ic_library, R.drawable.ic_hidden, R.drawable.ic_badge, R.drawable.ic_default};
        int[] labels = new int[]{R.string.layout, R.string.wallpapers, R.string.change_icon,
                R.string.change_label, R.string.app_library,
                R.string.hidden_apps, R.string.notification_badges, R.string.make_default};



        for (int i = 0; i < 8; i++) {
            row = new SwitchRow(activity);
            row.setItem(icons[i], labels[i]);
            // The badge row is picked out by its icon. Its switch starts on only if badges are
            // enabled in AppPrefs and notification access is also granted.
            if (icons[i] != R.drawable.ic_badge) {
                row.setOnClickListener(this);
                row.addArrow();
            } else {
                // The badge row is a switch instead of a link
                row.bindSwitch(this,
                        AppPrefs.isNotificationBadgesEnabled(this.activity)
                                && PermissionUtils.isNotificationListenerEnabled(this.activity));
            }
            // Only the last row, make default, hides its divider.
            if (i == 7)
                row.hideDivider();

            section.addView(row, -1, height);
        }

        // This section is hidden with GONE as soon as it is created, so it takes no space.
        section = createSection(0);
        section.setVisibility(View.GONE);

        section = createSection(0);

        row = new SwitchRow(activity);
        row.setItem(R.drawable.ic_star, R.string.rate_star);
        row.setOnClickListener(this);
        row.addArrow();
        section.addView(row, -1, height);


        row = new SwitchRow(activity);
        row.setItem(R.drawable.ic_guide, R.string.how_to_use);
        row.setOnClickListener(this);
        row.addArrow();
        section.addView(row, -1, height);

        row = new SwitchRow(activity);
        row.setItem(R.drawable.ic_policy, R.string.policy);
        row.setOnClickListener(this);
        row.addArrow();
        row.hideDivider();
        section.addView(row, -1, height);

        section = createSection(0);

        // A blank view one row tall is added after the last section, leaving empty space at the
        // bottom of the page.
        addView(new View(activity), -1, height);
        return;
    }

    public void setSettingResult(SettingsActionListener listener) {
        this.listener = listener;
    }

    public void setDestroy(boolean destroy) {
    }

    @Override
    public void onClick(View view) {
        // Cases here act at once and return, with no interstitial and no use of the listener. Any
        // id not matched here falls through to the second switch.
        switch (view.getId()) {
            case R.string.download_other_app :
                AppUtils.openOtherApp(this.getContext());
                return;
            case R.string.face:
                AppUtils.openFace(view.getContext());
                return;
            case R.string.go_premium:
                Intent goPrem = new Intent(this.getContext(), ActivityGoPremium.class);
                getContext().startActivity(goPrem);
                return;
            case R.string.how_to_use:
                LauncherUtils.openUrl(view.getContext(), "https://guide.example/user-guide.html");
                return;
            case R.string.insta:
                AppUtils.openInsta(view.getContext());
                return;
            case R.string.make_default:
                // Opens the home settings directly with startActivity; unlike
                // HomeSettingsListener, it sets no request code.
                getContext().startActivity(new Intent("android.settings.HOME_SETTINGS"));
                return;
            case R.string.policy:
                LauncherUtils.openUrl(view.getContext(), "https://guide.example/privacy-policy.html");
                return;
            case R.string.rate_star:
                new RateDialog(activity).show();
                return;
            case R.string.tiw:
                AppUtils.openTiw(view.getContext());
                return;
        }
        // The remaining entries open their page after an interstitial
        this.clickedId = view.getId();
        // Each case runs the same action from both onDismissed and onSkipped, so the page opens
        // whether or not the interstitial was shown. An id matched by neither switch only updates
        // clickedId.
        switch (view.getId()) {
            case R.string.app_library:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        ((MainActivity.SettingsListener) listener).openAppLibrary();
                    }

                    @Override
                    public void onSkipped() {
                        ((MainActivity.SettingsListener) listener).openAppLibrary();
                    }
                });
                break;
            case R.string.change_icon:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        // Without storage permission, this starts the Dexter request and does not
                        // open the picker, so the user has to tap the row again after granting.
                        if (checkStoragePermission(SettingsView.this)) {
                            ((MainActivity.SettingsListener) listener).openIconPicker();
                        }
                    }

                    @Override
                    public void onSkipped() {
                        if (checkStoragePermission(SettingsView.this)) {
                            ((MainActivity.SettingsListener) listener).openIconPicker();
                        }
                    }
                });
                break;
            case R.string.change_label:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        ((MainActivity.SettingsListener) listener).openRenameDialog();
                    }

                    @Override
                    public void onSkipped() {
                        ((MainActivity.SettingsListener) listener).openRenameDialog();
                    }
                });
                break;
            case R.string.control_center:
            // These four rows share a single action: each of them calls openSettings.
            case R.string.layout:
            case R.string.lock_screen:
            case R.string.notification_setting:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        ((MainActivity.SettingsListener) listener).openSettings();
                    }

                    @Override
                    public void onSkipped() {
                        ((MainActivity.SettingsListener) listener).openSettings();
                    }
                });
                break;
            case R.string.hidden_apps:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        ((MainActivity.SettingsListener) listener).openHiddenApps();
                    }

                    @Override
                    public void onSkipped() {
                        ((MainActivity.SettingsListener) listener).openHiddenApps();
                    }
                });
                break;
            case R.string.wallpapers:
                AdManager.getInstance().loadOrShowInterstitial(activity, false, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        // Wallpapers also calls openSettings, but only when storage permission is
                        // already held.
                        if (checkStoragePermission(SettingsView.this)) {
                            ((MainActivity.SettingsListener) listener).openSettings();
                        }
                    }

                    @Override
                    public void onSkipped() {
                        if (checkStoragePermission(SettingsView.this)) {
                            ((MainActivity.SettingsListener) listener).openSettings();
                        }
                    }
                });
                break;
        }
        return;
    }

    @Override
    public void onChanged(SwitchRow switchRow, boolean z) {
        // Access is checked on every toggle, apart from the stored preference. Without access, the
        // preference is left unchanged and the notification-access settings open with request code
        // 1.
        if (!PermissionUtils.isNotificationListenerEnabled(getContext())) {
            // Badges need notification access; ask for it first
            this.pendingRow = switchRow;
            MainActivity mainActivity = ((MainActivity.SettingsListener) listener).activity;
            mainActivity.requestCode = 1;
            mainActivity.launcher.launch(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), null);
        } else {
            // The key must match what AppPrefs reads for badges.
            getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("ena_notification_badges", z).apply();
            // Turning badges off also sends a local broadcast with action_data 2; turning them on
            // sends nothing.
            if (!z) {
                Intent intent = new Intent("com.iphonelauncher.launcher.change_notification");
                intent.putExtra("action_data", 2);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }

    }

    /**
     * Returns the permission state as it is right now. When the permission is missing, it also
     * starts a Dexter request for WRITE_EXTERNAL_STORAGE. That request's outcome cannot change the
     * returned value, so the caller sees false for this tap.
     */
    public static boolean checkStoragePermission(SettingsView settingsView) {
        boolean hasStoragePermission = PermissionUtils.hasStoragePermission(settingsView.getContext());
        if (!hasStoragePermission) {
            Dexter.withContext(settingsView.getContext())
                    .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new StoragePermissionListener(settingsView))
                    .check();

        }
        return hasStoragePermission;
    }
}
