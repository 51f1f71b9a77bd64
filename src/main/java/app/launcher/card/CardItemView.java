/*
 * Base view for widget cards. setApps builds a rounded CardView sized by the item's area, places
 * the label below it and adds a small delete button. The constructor prepares a wiggle of slight
 * rotation and scale. Subclasses call super.setApps before touching cardView, and they override
 * reset and onDragStateChanged. dragResult holds the drag handler that ItemDragListener reads.
 */
package app.launcher.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.launcher.touch.AppTouchHandler;
import app.widget.PlacedWidget;
import app.widget.SizedItem;

public class CardItemView extends AppIcon {

    public AppTouchHandler dragResult;
    public CardView cardView;
    public boolean focused;

    @Override
    public void getIconLocation(int[] location) {
        cardView.getLocationInWindow(location);
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // Area 4 gets a square 39.4% of screen width, areas 8 and 16 get 85.2%, and any other area
        // keeps the smaller size. On a 1080-pixel screen that is 425 or 920 pixels.
        int minSize = (int) (maxWidth * 39.4f / 100);
        int cardSize = minSize;
        if (apps.area() == 4) {
            cardSize = minSize;
        } else if (apps.area() == 8) {
            cardSize = (int) (maxWidth * 85.2f / 100);
        } else if (apps.area() == 16) {
            cardSize = (int) (maxWidth * 85.2f / 100);
        }

        RelativeLayout overlayLayout = new RelativeLayout(getContext());
        addView(overlayLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cardView = new CardView(getContext(), null);
        // The fixed id is what lets the label be placed with RelativeLayout.BELOW.
        cardView.setId(9822);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        // Radius, elevation and top margin all scale with screen width. On 1080 pixels the radius
        // is 60, the elevation 32 and the top margin 29.
        cardView.setRadius(maxWidth / 18);
        cardView.setCardElevation(maxWidth * 3 / 100);
        RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams(cardSize, cardSize);
        cardLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardLp.setMargins(0, (int) (maxWidth * 2.7f / 100), 0, 0);
        overlayLayout.addView(cardView, cardLp);

        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelLp.addRule(RelativeLayout.BELOW, cardView.getId());
        overlayLayout.addView(label, labelLp);

        // The delete button is 6% of screen width, 64 pixels on 1080. It is added to this view
        // directly, not to the overlay, so it sits outside the card's layout.
        int deleteSize = (int) (6f * maxWidth / 100);
        RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(deleteSize, deleteSize);
        deleteLp.setMargins((int) (0.9f * maxWidth / 100), 0, 0, 0);
        addView(deleteButton, deleteLp);
    }

    public CardItemView(Context context) {
        super(context);

        // Rotating
        ObjectAnimator rotating = ObjectAnimator.ofPropertyValuesHolder(this,
                                                                     PropertyValuesHolder.ofFloat(View.ROTATION, -1, 1));
        rotating.setDuration(150);
        rotating.setRepeatCount(ValueAnimator.INFINITE);
        rotating.setRepeatMode(ValueAnimator.REVERSE);
        rotating.setInterpolator(new LinearInterpolator());

        // Scaling
        ObjectAnimator scaling = ObjectAnimator.ofPropertyValuesHolder(this,
                                                              PropertyValuesHolder.ofFloat(View.SCALE_X, 0.99f, 1.01f),
                                                              PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.99f, 1.01f));
        scaling.setDuration(200);
        scaling.setRepeatCount(ValueAnimator.INFINITE);
        scaling.setRepeatMode(ValueAnimator.REVERSE);
        scaling.setInterpolator(new LinearInterpolator());

        // Wiggle: rotate and scale together
        wiggleAnimator = new AnimatorSet();
        // Rotation swings between -1 and 1 degree every 150 ms, and scale between 0.99 and 1.01
        // every 200 ms, both reversing forever. The set is built here but not started.
        wiggleAnimator.playTogether(rotating, scaling);
    }

    @Override
    public void onDeleteClick() {
        // apps must be a PlacedWidget and touchListener must be set, since neither is checked
        // here.
        touchListener.onItemDropped((PlacedWidget) apps);
    }

    public void reset() {}

    @Override
    public void onDragStateChanged(boolean drop) {
        focused = drop;
    }

    public void setItemWidgetDragResult(AppTouchHandler dragResult) {
        this.dragResult = dragResult;
    }
}
