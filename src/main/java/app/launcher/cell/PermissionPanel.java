/*
 * Builds a settings screen that walks the user through granting camera, optional system-settings
 * write, notification listener, overlay and accessibility access, with a section of ad rows below.
 * buildPermissionRows adds the rows. refreshStatus recomputes allGranted and lights only the first
 * missing grant. onClick acts only on a lit row, so grants are requested one at a time in a fixed
 * order. Settings screens open through the host's permissionLauncher and the camera grant through
 * Dexter, so the host set by setDialogPerResult has to be a PermissionActivity.
 */
package app.launcher.cell;

import static android.Manifest.permission.CAMERA;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import app.ui.dialog.DialogCallback;
import app.activity.PermissionResultListener;
import app.activity.PermissionActivity;
import app.activity.placeholder.PlaceholderHolder;
import app.launcher.AppPrefs;
import app.launcher.PermissionUtils;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;
import com.test.app.service.ServiceControl;

import java.util.ArrayList;

public class PermissionPanel extends LinearLayout implements View.OnClickListener{

    public final TextB titleView;

    /**
     * Cast to PermissionActivity in onClick; while it is null, clicks do nothing.
     */
    public DialogCallback host;

    /**
     * True only when every checked grant is held, including write settings when that row is shown;
     * set by refreshStatus.
     */
    public boolean allGranted = false;
    /**
     * Decides whether the write-settings row is built and counted in allGranted; set by
     * buildPermissionRows.
     */
    public boolean showWriteSettings = false;

    public LinearLayout permissionsLayout;
    public SwitchRow cameraRow;
    public SwitchRow writeSettingsRow;
    public SwitchRow notificationRow;
    public SwitchRow overlayRow;
    public SwitchRow accessibilityRow;

    public PermissionPanel(Context context) {
        super(context);

        final boolean isLight = AppPrefs.isLauncherThemeEnabled(context);

        // The background and the title color both follow the launcher theme flag: light when it is
        // on, dark otherwise.
        setBackgroundColor(getResources().getColor(isLight ? R.color.color_bg_main : R.color.color_bg_main_dark));
        setOrientation(LinearLayout.VERTICAL);

        int screenW = getResources().getDisplayMetrics().widthPixels;
        // uniW is a 25th of the screen width and drives the title padding; the title text is 8 %
        // of the width.
        int uniW = screenW / 25;

        titleView = new TextB(context);
        titleView.setText(R.string.setting_d);
        titleView.setPadding(uniW * 3 / 2, uniW / 3, uniW, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 8f / 100);
        titleView.setTextColor(Color.parseColor(isLight ? "#1a1a1a" : "#fafafa"));

        // -2 is WRAP_CONTENT for both width and height.
        addView(titleView , -2, -2);
    }

    public void setTitle(int id) {
        titleView.setText(id);
    }

    /**
     * Must run before refreshStatus can update any row, since the row fields stay null until then.
     */
    public void buildPermissionRows(boolean showWrite) {
        this.showWriteSettings = showWrite;
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int itemH = screenW / 7;

        // The section is added to this panel with a top margin of 4 % of the screen width.
        permissionsLayout = createSection(4);
        TextB txtGroup = new TextB(getContext());
        txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 20f);
        if (AppPrefs.isLauncherThemeEnabled(getContext())) {
            txtGroup.setTextColor(Color.BLACK);
        } else {
            txtGroup.setTextColor(Color.WHITE);
        }
        txtGroup.setText(R.string.permission);
        txtGroup.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(itemH / 4, itemH / 4, 0, itemH / 8);
        permissionsLayout.addView(txtGroup, layoutParams);

        cameraRow = new SwitchRow(getContext());
        cameraRow.addArrow();
        cameraRow.setOnClickListener(this);
        cameraRow.setItem(R.drawable.ic_per_camera, R.string.permission_camera);
        permissionsLayout.addView(cameraRow, LayoutParams.MATCH_PARENT, itemH);

        // Inserted at index 2, after the header (0) and the camera row (1), so it sits second in
        // the list.
        if (showWrite) {
            writeSettingsRow = new SwitchRow(getContext());
            writeSettingsRow.addArrow();
            writeSettingsRow.setOnClickListener(this);
            writeSettingsRow.setItem(R.drawable.ic_write_setting, R.string.write_setting);
            permissionsLayout.addView(writeSettingsRow, 2,  new LayoutParams(LayoutParams.MATCH_PARENT, itemH));
        }

        notificationRow = new SwitchRow(getContext());
        notificationRow.addArrow();
        notificationRow.setOnClickListener(this);
        notificationRow.setItem(R.drawable.ic_per_notification, R.string.listen_notification);
        permissionsLayout.addView(notificationRow, LayoutParams.MATCH_PARENT, itemH);

        overlayRow = new SwitchRow(getContext());
        overlayRow.addArrow();
        overlayRow.setOnClickListener(this);
        overlayRow.setItem(R.drawable.ic_draw_other_app, R.string.draw_other_apps);
        permissionsLayout.addView(overlayRow, LayoutParams.MATCH_PARENT, itemH);

        accessibilityRow = new SwitchRow(getContext());
        accessibilityRow.addArrow();
        accessibilityRow.setOnClickListener(this);
        // The last row, so it hides its divider.
        accessibilityRow.hideDivider();
        accessibilityRow.setItem(R.drawable.ic_accessibility, R.string.permission_service);
        permissionsLayout.addView(accessibilityRow, LayoutParams.MATCH_PARENT, itemH);
    }

    public void refreshStatus() {
        // Every grant is queried again on each call; nothing is cached.
        allGranted = PermissionUtils.canDrawOverlays(getContext())
                && PermissionUtils.isNotificationListenerEnabled(getContext())
                && PermissionUtils.hasPermission(getContext(), CAMERA)
                && PermissionUtils.isAccessibilityEnabled(getContext());
        if (showWriteSettings) {
            allGranted = allGranted && PermissionUtils.canWriteSettings(getContext());
        }
        // cameraRow is null until buildPermissionRows has run, so before then only allGranted is
        // updated.
        if (cameraRow != null) {
            // All rows dim first, then the chain below lights exactly one: the first missing grant
            // in the order camera, write settings, notification, overlay, accessibility. When
            // everything is granted, the final else still lights the accessibility row. Example:
            // camera granted, no write row and the listener off, so only notificationRow ends at
            // alpha 1.
            cameraRow.setAlpha(0.5f);
            overlayRow.setAlpha(0.5f);
            notificationRow.setAlpha(0.5f);
            if (writeSettingsRow != null) {
                writeSettingsRow.setAlpha(0.5f);
            }
            accessibilityRow.setAlpha(0.5f);

            if (!PermissionUtils.hasPermission(getContext(), CAMERA)) {
                cameraRow.setAlpha(1f);
            } else if (writeSettingsRow != null && !PermissionUtils.canWriteSettings(getContext())){
                writeSettingsRow.setAlpha(1f);
            } else if (!PermissionUtils.isNotificationListenerEnabled(getContext())) {
                notificationRow.setAlpha(1f);
            } else if (!PermissionUtils.canDrawOverlays(getContext())) {
                overlayRow.setAlpha(1f);
            } else {
                accessibilityRow.setAlpha(1f);
            }
        }
    }

    /**
     * Shows panel and fills it with a header plus one row per entry in mRenderers; only the list's
     * size is used here, not its entries.
     */
    public void addOtherApps(LinearLayout panel, ArrayList<PlaceholderHolder> mRenderers) {
        Context context = getContext();
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int itemH = screenW / 7;
        int padding = itemH / 4;
        panel.setVisibility(VISIBLE);

        TextView txtGroup = new TextB(context);
        txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 20f);
        if (AppPrefs.isLauncherThemeEnabled(context)) {
            txtGroup.setTextColor(Color.BLACK);
        } else {
            txtGroup.setTextColor(Color.WHITE);
        }
        txtGroup.setText(R.string.other_apps);
        txtGroup.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(itemH / 4, padding, 0, itemH / 8);
        panel.addView(txtGroup, layoutParams);

        for(int i=0; i<mRenderers.size(); i++) {
            SwitchRow adsOnlyRow = new SwitchRow(context);
            adsOnlyRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens whatever package the clicked row's getPkg returns.
                    SwitchRow adsItemRow = (SwitchRow) view;
                    AppUtils.openApp(getContext(), adsItemRow.getPkg());
                }
            });
            // Each row starts with pkg and title null, and Glide is given a null model for the
            // icon.
            adsOnlyRow.pkg = null;
            adsOnlyRow.title.setText(null);
            com.bumptech.glide.Glide.with(adsOnlyRow.getContext()).asDrawable().load((Object) null).into(adsOnlyRow.icon);

            // nhãn "Ad" ở cuối hàng
            int adUnit = adsOnlyRow.getResources().getDisplayMetrics().widthPixels / 25;
            // An "Ad" badge pinned to the row's end and centred vertically. Its padding is half
            // and an eighth of a 25th of the width, and its text is 3.1 % of the width.
            TextView adLabel = new TextM(adsOnlyRow.getContext());
            adLabel.setText("Ad");
            int adPaddingH = adUnit / 2;
            int adPaddingV = adUnit / 8;
            adLabel.setPadding(adPaddingH, adPaddingV, adPaddingH, adPaddingV);
            adLabel.setBackgroundResource(R.drawable.bg_tv_ads);
            adLabel.setTextColor(Color.WHITE);
            adLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adsOnlyRow.getResources().getDisplayMetrics().widthPixels * 3.1f / 100);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            adParams.addRule(RelativeLayout.CENTER_VERTICAL);
            adParams.setMargins(0, 0, adPaddingH, 0);
            adsOnlyRow.addView(adLabel, adParams);

            // Only the last row drops its divider.
            if (i == mRenderers.size() - 1) {
                adsOnlyRow.hideDivider();
            }
            panel.addView(adsOnlyRow, LayoutParams.MATCH_PARENT, itemH);
        }
    }

    /**
     * tran is the top margin as a percentage of the screen width; the sides get a 25th and the
     * bottom a 20th. At 1080 px with tran 4 that is 43 top, 43 per side and 54 bottom.
     */
    public LinearLayout createSection(int tran) {
        Context context = getContext();
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(AppPrefs.isLauncherThemeEnabled(context) ? R.drawable.bg_main : R.drawable.bg_main_dark);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int uniPadding = screenWidth / 25;
        params.setMargins(uniPadding, tran * screenWidth / 100, uniPadding, screenWidth / 20);

        addView(panel, params);
        return panel;
    }

    public void setDialogPerResult(DialogCallback i) {
        this.host = i;
    }

    @Override
    public void onClick(View v) {
        if ( host == null ) {
            return;
        }
        // Dimmed rows are ignored, so only the row lit by refreshStatus responds.
        if (v.getAlpha() < 1f) {
            return;
        }
        if (v == notificationRow) {
            // Each branch re-checks its grant before launching, so a row granted since the last
            // refresh does nothing.
            if (!PermissionUtils.isNotificationListenerEnabled(getContext())) {
                ((PermissionActivity)host).permissionLauncher.launch(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        } else if (v == overlayRow) {
            if (!PermissionUtils.canDrawOverlays(getContext())) {
                PermissionActivity activity = (PermissionActivity) host;
                // The overlay and write-settings screens are launched only on API 23 and up; below
                // that the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.permissionLauncher.launch(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + activity.getPackageName())));
                }
            }
        } else if (v == cameraRow) {
            if (!PermissionUtils.hasPermission(getContext(), CAMERA)) {
                PermissionActivity activity = (PermissionActivity) host;
                // The camera is a runtime permission requested through Dexter, and the result goes
                // to a PermissionResultListener built on the activity.
                Dexter.withContext(activity).withPermission(CAMERA).withListener(new PermissionResultListener(activity))
                        .check();
            }
        } else if (v == accessibilityRow) {
            // Unlike the other branches, this one launches without a check, so the lit
            // accessibility row always opens its settings, even when every grant is held.
            PermissionActivity activity = (PermissionActivity) host;
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.permissionLauncher.launch(intent);
        } else if (v == writeSettingsRow) {
            PermissionActivity activity = (PermissionActivity) host;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.permissionLauncher.launch(intent);
            }
        }
    }

    /**
     * Builds an intent for ServiceControl carrying i under the extra "data_id_notification".
     */
    public Intent createServiceIntent(int i) {
        Intent b = new Intent(getContext(), ServiceControl.class);
        b.putExtra("data_id_notification", i);
        return b;
    }
}
