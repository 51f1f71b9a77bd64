/*
 * Shows a Wi-Fi toggle centred in the panel. refresh paints its state from WifiManager and, when
 * Wi-Fi is on, posts an SsidLoader. A press first tries setWifiEnabled and falls back to opening
 * the system Wi-Fi screen.
 */
package app.music.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import app.ui.panel.BaseMusicView;

import com.iphonelauncher.launcher.R;

/**
 * The control center's connectivity tile: Wi-Fi with its network name. A tap switches Wi-Fi where
 * apps still may (before Android 10), otherwise it opens the system Wi-Fi panel.
 */
public class StatusPanel extends BaseMusicView {
    public final ToggleItemView toggleItem;
    public final WifiManager wifiManager;

    public StatusPanel(Context context) {
        super(context);
        // The service may come back null, and every use checks for that.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        toggleItem = new ToggleItemView(context);
        toggleItem.icon.setImageResource(R.drawable.ic_wifi_small);
        toggleItem.title.setText("Wi-Fi");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(toggleItem, params);
        refresh();
    }

    public final void refresh() {
        boolean enabled = wifiManager != null && wifiManager.isWifiEnabled();
        toggleItem.setToggleState(enabled, Color.parseColor("#3478f6"));
        if (enabled) {
            // post queues the loader on the view's message queue, so it runs after the current
            // call returns.
            post(new SsidLoader(this));
        }
    }

    @Override
    public void performPressedAction() {
        boolean enabled = wifiManager != null && wifiManager.isWifiEnabled();
        // The toggle is repainted only when the call succeeds; a false result, as on Android 10
        // and later, falls through to the system screen.
        if (wifiManager != null && wifiManager.setWifiEnabled(!enabled)) {
            toggleItem.setToggleState(!enabled, Color.parseColor("#3478f6"));
            return;
        }
        // API 29 and later get the Wi-Fi settings panel, older versions the full Wi-Fi settings
        // screen.
        Intent intent = new Intent(android.os.Build.VERSION.SDK_INT >= 29 ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure to start the activity is swallowed, and the tap then has no effect.
            getContext().startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }
}
