/*
 * A notification-panel button that needs two taps: the first tap expands it, which swaps the icon
 * for a text label and tells the listener, and a further tap reports the clear as confirmed. The
 * label joins the layout only in setupClearAll, which also sets the expanded flag that onClick and
 * collapse check. A listener must be set through setLayoutClearResult before any tap, because
 * expand and onClick call it without a null check.
 */
package app.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class ClearAllButton extends RelativeLayout implements View.OnClickListener {

    public interface OnClearListener {
        void onClearConfirmed(View clearAllBtn);
        void onClearExpanded(View clearAllBtn);
    }

    public void setLayoutClearResult(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public boolean expanded;
    public final ImageView iconView;
    public final TextM labelView;
    public OnClearListener clearListener;


    @SuppressLint("ResourceType")
    public ClearAllButton(Context context) {
        super(context);
        float minScreenSize = LauncherUtils.getMinScreenSize(context);


        this.iconView = new ImageView(context);
        this.iconView.setId(660);

        this.iconView.setOnClickListener(this);

        // The icon width is 9.1% of the smaller screen side, for example 98 px when that side is
        // 1080 px.
        int iconWidth = (int) (9.1f * minScreenSize / 100);
        addView(this.iconView, new RelativeLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        this.labelView = new TextM(context);
        this.labelView.setOnClickListener(this);
        this.labelView.setGravity(Gravity.CENTER_VERTICAL);
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * minScreenSize / 100);
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
    }

    /**
     * True selects the light selector and leaves the icon untinted; false selects the dark
     * selector and tints both the icon and the label grey.
     */
    public void applyTheme(boolean isLight) {
        if (isLight) {
            setBackgroundResource(R.drawable.sel_layout_show_notification);
            iconView.clearColorFilter();
            labelView.setTextColor(Color.parseColor("#555555"));
        } else {
            setBackgroundResource(R.drawable.sel_layout_show_notification_dark);
            iconView.setColorFilter(Color.parseColor("#aaaaaa"));
            labelView.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }

    /**
     * Returns the button to its first state; the icon comes back only when setupClearAll has run.
     */
    public void collapse() {
        if (this.expanded) {
            this.iconView.setVisibility(View.VISIBLE);
        }
        this.labelView.setVisibility(GONE);
    }

    public void setupClearAll() {
        this.expanded = true;
        this.iconView.setImageResource(R.drawable.ic_clear_all_notification);
        this.labelView.setText(R.string.clear);
        this.labelView.setVisibility(GONE);
        int padding = (int) (((float) LauncherUtils.getMinScreenSize(getContext())) * 2.7f / 100);
        this.labelView.setPadding(padding, 0, padding, 0);
        addView(labelView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void expand() {
        if (this.expanded) {
            this.iconView.setVisibility(GONE);
        }
        this.labelView.setVisibility(VISIBLE);
        clearListener.onClearExpanded(this);
    }

    @Override
    public void onClick(View v) {
        // After setupClearAll, a tap on the icon expands and a tap on the label confirms. Before
        // setupClearAll, a tap confirms only while the label is visible and expands in every other
        // case.
        if (expanded ? v != iconView : labelView.getVisibility() == View.VISIBLE) {
            clearListener.onClearConfirmed(this);
        } else {
            expand();
        }
    }
}
