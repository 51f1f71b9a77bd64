/*
 * Builds the picker page for the battery widget. It labels the page and sets its icon, keeps only
 * the first of the three preview cards and hides the page indicator. It then styles an
 * AvatarClockWidget as the page state and draws that same object into the first card as a bitmap
 * preview, so the style fields are all assigned before the render call.
 */
package app.widget.battery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.launcher.WidgetRenderer;
import app.widget.themed.AvatarClockWidget;
import launcher.ui.widget.WidgetPickerView;
import com.iphonelauncher.launcher.R;

public class BatteryWidget extends WidgetPickerView {
    public BatteryWidget(Context context) {
        super(context);
        this.setAppInfo(this.getResources().getString(R.string.battery), R.drawable.sel_add_widget_green);
        this.appIcon.setImageResource(R.drawable.battery_icon);
        this.setTitles(new int[]{R.string.title_battery},
                new int[]{R.string.content_battery});
        // Cards 1 and 2 are hidden. With only one card left, the page indicator is hidden as well.
        this.getCardAt(1).setVisibility(View.GONE);
        this.getCardAt(2).setVisibility(View.GONE);
        this.pageIndicator.setVisibility(View.GONE);

        this.pageState = new AvatarClockWidget(2, 2,
                this.getContext().getString(R.string.battery));
        ((AvatarClockWidget) this.pageState).font = "IOS_1.otf";
        ((AvatarClockWidget) this.pageState).color1 = Color.parseColor("#F2F4F4F4");
        ((AvatarClockWidget) this.pageState).color2 = Color.WHITE;
        ((AvatarClockWidget) this.pageState).color3 = Color.WHITE;
        ((AvatarClockWidget) this.pageState).colorText = Color.parseColor("#333333");

        ImageView previewView = new ImageView(context);
        previewView.setImageBitmap(WidgetRenderer.drawBatteryWidget(context,
                (AvatarClockWidget) this.pageState));
        // -1 is MATCH_PARENT for both width and height, so the preview fills card 0.
        this.getCardAt(0).addView(previewView, -1, -1);
    }
}
