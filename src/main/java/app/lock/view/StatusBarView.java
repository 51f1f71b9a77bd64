/*
 * Builds a horizontal status row: carrier text on the start side, followed by two signal bar
 * views, a Wi-Fi icon and a battery icon. Every size and margin is a percentage of the smaller
 * screen side, so the row scales with the device. The class only builds and places the views; its
 * public fields let callers set their content.
 */
package app.lock.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.home.widget.BatteryIcon;
import app.home.widget.SignalBarsView;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class StatusBarView extends LinearLayout {
  public final TextM carrierText;
  public final SignalBarsView cellSignal;
  public final SignalBarsView cellSignal2;
  public final BatteryIcon batteryIcon;
  public final ImageView wifiIcon;

  public StatusBarView(Context context) {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    int screenSize = LauncherUtils.getMinScreenSize(context);
    int margin = screenSize / 25;
    this.carrierText = new TextM(context);
    this.carrierText.setTextColor(-1);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 3.3% of the screen side in raw pixels.
    this.carrierText.setTextSize(0, (3.3f * ((float) screenSize)) / 100.0f);
    // Zero width with weight 1 lets the text take all leftover space, which pushes the icons to
    // the end.
    LinearLayout.LayoutParams carrierParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
    carrierParams.setMargins(margin, 0, margin, 0);
    addView(this.carrierText, carrierParams);
    this.cellSignal = new SignalBarsView(context);
    // At a 1080 px short side these give 47 × 30 px bars, since the float results are truncated.
    int signalWidth = (int) ((4.4f * ((float) screenSize)) / 100.0f);
    int signalHeight = (int) ((2.8f * ((float) screenSize)) / 100.0f);
    addView(this.cellSignal, signalWidth, signalHeight);
    this.cellSignal2 = new SignalBarsView(context);
    LinearLayout.LayoutParams signalParams2 = new LinearLayout.LayoutParams(signalWidth, signalHeight);
    // Each icon after the first signal view gets a start margin of one ninetieth of the screen
    // side, 12 px at 1080.
    int iconSpacing = screenSize / 90;
    signalParams2.setMargins(iconSpacing, 0, 0, 0);
    addView(this.cellSignal2, signalParams2);
    this.wifiIcon = new ImageView(context);
    this.wifiIcon.setImageResource(R.drawable.ic_wifi_small);
    int wifiSize = (int) ((4.1f * ((float) screenSize)) / 100.0f);
    LinearLayout.LayoutParams wifiParams = new LinearLayout.LayoutParams(wifiSize, wifiSize);
    wifiParams.setMargins(iconSpacing, 0, 0, 0);
    addView(this.wifiIcon, wifiParams);
    this.batteryIcon = new BatteryIcon(context);
    LinearLayout.LayoutParams batteryParams = new LinearLayout.LayoutParams((int) ((((float) screenSize) * 6.6f) / 100.0f), (int) ((3.2f * ((float) screenSize)) / 100.0f));
    // The end margin equals the carrier text's start margin, so the row has matching outer insets.
    batteryParams.setMargins(screenSize / 80, 0, margin, 0);
    addView(this.batteryIcon, batteryParams);
  }
}
