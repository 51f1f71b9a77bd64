/*
 * Shows the current Wi-Fi network name on the panel's toggle item. It falls back to the localized
 * "on" text when Wi-Fi is disabled, connection info is null, the link is not connected, or any
 * step throws.
 */
package app.music.item;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.iphonelauncher.launcher.R;

public class SsidLoader implements Runnable {
	public final StatusPanel panel;
	
	public SsidLoader(StatusPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void run() {
		ToggleItemView toggleItem = panel.toggleItem;
		Context context = panel.getContext();
		String ssid;
		try {
			// The system service is looked up through the application context rather than the
			// panel's own context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled()) {
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				if (wifiInfo != null) {
					NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
					// A link that is still obtaining its IP address already counts as connected,
					// so the name appears before addressing finishes.
					if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
						ssid = wifiInfo.getSSID();
					} else {
						ssid = context.getString(R.string.on);
					}
				} else {
					ssid = context.getString(R.string.on);
				}
			} else {
				ssid = context.getString(R.string.on);
			}
		} catch (Exception e) {
			ssid = context.getString(R.string.on);
		}
		toggleItem.setContent(ssid);
	}
}
