/*
 * Shows the item's icon inside an animated WeatherView in the card overlay, and runs that view's
 * animation only while the card is focused. setApps feeds the icon and the item's area into the
 * WeatherView before refreshing it. getDrawableIm stacks the WeatherView background under the icon
 * drawable.
 */
package app.launcher.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.RelativeLayout;

import app.widget.SizedItem;
import app.widget.weather.view.WeatherView;

public class AnimatedCardView extends AdCardView {
    public final WeatherView animatedView;

    public AnimatedCardView(Context context) {
        super(context);
        animatedView = new WeatherView(context);
    }

    @Override
    public void setApps(SizedItem theme) {
        super.setApps(theme);
        int area = theme.area();
        animatedView.contentImage = icon;
        animatedView.displayMode = area;
        // -1 is MATCH_PARENT, so the icon fills the animated view. The image and display mode are
        // set before refresh is called.
        animatedView.addView(icon, new RelativeLayout.LayoutParams(-1, -1));
        animatedView.refresh();
        overlayLayout.addView(animatedView, -1, -1);
    }

    @Override
    public void onDragStateChanged(boolean drop) {
        focused = drop;
        // animation may be null, and then only the focus flag changes. The isRunning checks mean a
        // running animation is never restarted and an idle one is never stopped.
        if (animatedView.animation != null) {
            if (drop) {
                if (!animatedView.animation.isRunning()) {
                    animatedView.animation.start();
                }
            } else {
                if (animatedView.animation.isRunning()) {
                    animatedView.animation.stop();
                }
            }
        }
    }

    public void playOpenAnimation() {
        icon.setBackground(animatedView.getBgDrawable());
        icon.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public Drawable getDrawableIm() {
        Drawable bg = icon.getDrawable();
        Drawable anim = animatedView.getBgDrawable();
        if (bg != null && anim != null) {
            // The animated background comes first in the layer list, so it is drawn beneath the
            // icon. If either drawable is missing, the parent's drawable is used instead.
            return new LayerDrawable(new Drawable[] {anim, bg});
        }
        return super.getDrawableIm();
    }

    @Override
    public void reset() {
        animatedView.refresh();
    }
}
