/*
 * Builds the settings card for the weather widget. Two rounded rows sit at the bottom: row1
 * switches weather animations and row2 switches the temperature unit between C° and F°. Each
 * switch inverts a boolean in the "sharedpreferences" store, sets needsRefresh and calls
 * refreshUnits to update its label. When the animation files are absent, the switch starts a
 * download on a background thread instead. saveData, run when the card is closed, then refreshes
 * the home pages if anything changed.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.HomeListener;
import app.home.HomeLayout;
import app.home.HomeLayout.CardClickListener;
import app.home.drawer.SwipePage;
import app.launcher.AnimWeatherLoader;
import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;
import app.launcher.ResultHandler;
import app.launcher.card.CardItemView;

import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.util.ArrayList;

public class WeatherWidget extends WidgetCardView {

    public final ImageView switchIcon;
    public final TextB tempUnitText;
    /**
     * Set by either switch. saveData reloads widget content only when this is true.
     */
    public boolean needsRefresh;

    @Override
    public void saveData() {
        // If the home screen is not on page 0, every page gets onPageHidden; on page 0 only the
        // widget page is refreshed.
        if (this.needsRefresh) {
            HomeLayout mainLayout = ((CardClickListener) this.listener).home;
            if (mainLayout.pageIndex != 0) {
                for (SwipePage page : mainLayout.pages) {
                    page.onPageHidden();
                }
            } else {
                mainLayout.widgetPage.refresh();
            }
        }
    }

    @Override
    public void setViewWidget(CardItemView item) {
        super.setViewWidget(item);

        bindCard(R.drawable.ic_weather, item.getApps().label, R.string.weather);
    }

    public WeatherWidget(Context c) {
        super(c);
        setCardBackgroundColor(-1);
        titleView.setTextColor(-16777216);

        int totalWidth = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px: cornerRadius 133.92, rowHeight 133, textSize 39.96 and padding 39.
        final float cornerRadius = 12.4f * totalWidth / 100f;
        final int rowHeight = (int) cornerRadius;
        final float textSize = 3.7f * totalWidth / 100f;
        final int padding = (int) textSize;
        final float smallTextSize = textSize;

        LinearLayout row1 = new LinearLayout(c);
        row1.setId(300);
        row1.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), cornerRadius));
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams row1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        row1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // row1 is pinned to the bottom of root with a bottom margin of 24.7% of the width (266 px
        // at 1080). row2 stacks directly above it.
        row1Params.setMargins(padding, padding, padding, (int) (24.7f * totalWidth / 100f));
        root.addView(row1, row1Params);


        LinearLayout row2 = new LinearLayout(c);
        row2.setId(301);
        row2.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), cornerRadius));
        row2.setOrientation(LinearLayout.HORIZONTAL);
        row2.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams row2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        // The ABOVE rule finds row1 by the id 300 set on it earlier.
        row2Params.addRule(RelativeLayout.ABOVE, row1.getId());
        row2Params.setMargins(padding, 0, padding, 0);
        root.addView(row2, row2Params);


        TextView tvWeatherEfx = new TextM(c);
        tvWeatherEfx.setText(R.string.weather_effect);
        tvWeatherEfx.setTextColor(-16777216);
        tvWeatherEfx.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params1.setMargins(padding, 0, 0, 0);
        row1.addView(tvWeatherEfx, params1);

        switchIcon = new ImageView(c);
        int innerPadding = padding * 2 / 3;
        switchIcon.setPadding(innerPadding, padding, innerPadding, padding);
        switchIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // While animation files exist, the switch is a plain toggle. The stored value is
                // read, inverted and written back, so each tap flips anim_weather.
                if (LauncherUtils.hasAnimFiles(getContext())) {
                    needsRefresh = true;
                    Context ctx = getContext();
                    boolean currentState = !AppPrefs.isWeatherAnimEnabled(WeatherWidget.this.getContext());
                    ctx.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("anim_weather", currentState).apply();
                    refreshUnits();
                    return;
                }

                WidgetCardView widget = (WidgetCardView) WeatherWidget.this;
                CardClickListener cardListener = (CardClickListener) widget.listener;
                // Before downloading, the overlay is collapsed and this card is recorded as the
                // home's widgetEditView.
                cardListener.home.widgetOverlay.collapse();
                cardListener.home.widgetEditView = widget;
                HomeActivityCallback callback = (HomeActivityCallback) cardListener.home.orgListener;
                if (PermissionUtils.isNetworkUnavailable(callback.activity)) {
                    Toast.makeText(callback.activity, R.string.no_internet, 1).show();
                } else {
                    callback.activity.loadingDialog.showMessage(R.string.downloading);
                    // Progress is reset to 0 before a new download starts.
                    callback.activity.downloadProgress = 0;
                    HomeListener listener = new HomeListener(callback);
                    ArrayList list = new ArrayList<>();
                    // The loader runs on a new thread. Its results reach ResultHandler through a
                    // Handler created here, on the thread that handles clicks, and both share the
                    // same list object.
                    new Thread(new AnimWeatherLoader(list, new Handler(new ResultHandler(listener, list)))).start();
                }
            }
        });

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(rowHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        row1.addView(switchIcon, params2);

        TextView tvTempUnit = new TextM(c);
        tvTempUnit.setText(R.string.weather_temp);
        tvTempUnit.setTextColor(-16777216);
        tvTempUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params3.setMargins(padding, 0, padding, 0);
        row2.addView(tvTempUnit, params3);

        tempUnitText = new TextB(c);
        tempUnitText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                needsRefresh = true;
                Context ctx = getContext();
                // The temperature preference is toggled the same way: read, invert, write back to
                // temp_value, then refresh the label.
                boolean currentState = !AppPrefs.isTempValueEnabled(WeatherWidget.this.getContext());
                ctx.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("temp_value", currentState).apply();
                refreshUnits();
            }
        });

        tempUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        tempUnitText.setGravity(Gravity.CENTER_VERTICAL);
        tempUnitText.setTextColor(Color.parseColor("#4b9cf0"));
        // Only a starting text; refreshUnits at the end of the constructor replaces it with the
        // stored unit.
        tempUnitText.setText("C°");
        tempUnitText.setPadding(padding, 0, padding, 0);

        row2.addView(tempUnitText, -2, -1);

        TextView effectLabel = new TextM(c);
        effectLabel.setGravity(Gravity.CENTER_VERTICAL);
        effectLabel.setText(R.string.content_setting_photo);
        effectLabel.setId(122);
        effectLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalWidth * 2.8f / 100f);
        effectLabel.setTextColor(Color.parseColor("#8e8e8f"));

        // Height -1 with both BELOW and ABOVE rules stretches the label over the gap between the
        // view with id 121 and row2.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -1);
        labelParams.addRule(RelativeLayout.BELOW, 121); // below view id 121
        labelParams.addRule(RelativeLayout.ABOVE, row2.getId()); // above row2
        labelParams.setMargins(padding, 0, 0, 0);
        root.addView(effectLabel, labelParams);

        // Has to run after both switchIcon and tempUnitText are created, because refreshUnits
        // writes to both.
        refreshUnits();
    }

    /**
     * Brings both controls in line with the stored preferences. A true temp_value shows C°,
     * otherwise F°.
     */
    public final void refreshUnits() {
        if (AppPrefs.isTempValueEnabled(getContext())) {
            tempUnitText.setText("C°");
        } else {
            this.tempUnitText.setText("F°");
        }

        // Missing animation files take priority: the download icon is shown whatever anim_weather
        // holds.
        if (!LauncherUtils.hasAnimFiles(getContext())) {
            this.switchIcon.setImageResource(R.drawable.ic_download);
        } else if (AppPrefs.isWeatherAnimEnabled(getContext())) {
            this.switchIcon.setImageResource(R.drawable.switch_on);
        } else {
            this.switchIcon.setImageResource(R.drawable.switch_off);
        }
    }
}
