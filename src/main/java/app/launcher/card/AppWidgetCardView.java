/*
 * Hosts a system app widget in a flat card whose colour comes from the AppPanelWidget settings,
 * and mirrors the card's ring mode onto the host view. widgetHostView is not set here, so it must
 * be assigned before resetMode or enterRingMode run.
 */
package app.launcher.card;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.launcher.LauncherUtils;
import app.widget.SizedItem;
import app.widget.host.TouchWidgetHostView;
import app.widget.themed.AppPanelWidget;

public class AppWidgetCardView extends CardItemView {

    public TouchWidgetHostView widgetHostView;

    public AppWidgetCardView(Context context) {
        super(context);
    }

    @Override
    public void resetMode() {
        super.resetMode();
        widgetHostView.setRing(false);
    }

    @Override
    public void startDragging() {
        ClipData data = ClipData.newPlainText("", "");
        // The drag carries an empty clip. The card view is both the drag shadow and the local
        // state, so drop targets can read the card from the event.
        startDrag(data, new View.DragShadowBuilder(cardView), cardView, 0);
    }

    @Override
    public void enterRingMode() {
        super.enterRingMode();
        widgetHostView.setRing(true);
    }

    public TouchWidgetHostView getAppWidgetHostView() {
        return widgetHostView;
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        cardView.setCardElevation(0);
        updateCardColor();
    }

    public void updateCardColor() {
        // apps must be an AppPanelWidget, or the cast throws. A colour of 0 leaves the card fully
        // transparent when no background is shown.
        if (((AppPanelWidget) apps).showBackground) {
            cardView.setCardBackgroundColor(((AppPanelWidget) apps).backgroundColor);
        } else {
            cardView.setCardBackgroundColor(0);
        }
    }

    @Override
    public Drawable getDrawableIm() {
        return new BitmapDrawable(getResources(), LauncherUtils.viewToBitmap(cardView));
    }
}
