/*
 * Reorders cards in a widget drawer while another card is dragged over them. When a drag enters a
 * visible card, the pending card is moved within the drawer's widgets list relative to the entered
 * card, and the drawer is laid out again. It acts only when the card's dragResult is a
 * WidgetDrawer.DragCallback and the pending card holds a different widgetId. A small pending card
 * (area 4) moves together with a small card that follows it where possible.
 */
package app.launcher.card;

import android.view.DragEvent;
import android.view.View;

import app.home.drawer.WidgetDrawer;
import app.widget.PlacedWidget;

public class ItemDragListener implements View.OnDragListener {
    public final CardItemView itemView;

    public ItemDragListener(CardItemView item) {
        this.itemView = item;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning true for every event, the drag start included, keeps this view receiving later
        // events such as ACTION_DRAG_ENTERED.
        if (itemView.getVisibility() == View.VISIBLE) {
            int action = dragEvent.getAction();
            CardItemView me = itemView;
            switch (action) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    if (me.dragResult != null) {
                        WidgetDrawer.DragCallback callback = (WidgetDrawer.DragCallback) me.dragResult;
                        if (callback.drawer.pendingWidget != null && ((PlacedWidget) callback.drawer.pendingWidget.getApps()).widgetId != ((PlacedWidget) me.getApps()).widgetId) {
                            int index = callback.drawer.widgets.indexOf(me);
                            if (callback.drawer.pendingWidget.getApps().area() == 4) {
                                if (me.getApps().area() != 4) {
                                    int insertIndex = callback.drawer.widgets.indexOf(callback.drawer.pendingWidget);
                                    // A small card past a third of the screen width over a larger
                                    // card moves the larger card one slot before the pending
                                    // card's index. For [A, P, B] with B entered, B goes to index
                                    // 0, giving [B, A, P].
                                    if (callback.drawer.pendingWidget.getTranX() > callback.drawer.getResources().getDisplayMetrics().widthPixels / 3) {
                                        callback.drawer.widgets.remove(me);
                                        callback.drawer.widgets.add(insertIndex - 1, me);
                                        callback.drawer.relayout(true);
                                        return true;
                                    } else {
                                        CardItemView cardItemView = null;
                                        if (insertIndex < callback.drawer.widgets.size() - 1) {
                                            CardItemView nextWidget = callback.drawer.widgets.get(insertIndex + 1);
                                            if (nextWidget.getApps().area() == 4) {
                                                cardItemView = nextWidget;
                                            }
                                        }
                                        // If the card after the pending one is also small, both
                                        // move as a pair next to the target. Entering B, [P, N, A,
                                        // B] becomes [A, B, P, N] and [B, X, P, N] becomes [P, N,
                                        // B, X].
                                        if (cardItemView != null) {
                                            callback.drawer.widgets.remove(callback.drawer.pendingWidget);
                                            callback.drawer.widgets.remove(cardItemView);
                                            if (insertIndex < index) {
                                                callback.drawer.widgets.add(index - 1, callback.drawer.pendingWidget);
                                                callback.drawer.widgets.add(index, cardItemView);
                                            } else {
                                                callback.drawer.widgets.add(index, cardItemView);
                                                callback.drawer.widgets.add(index, callback.drawer.pendingWidget);
                                            }
                                            callback.drawer.relayout(true);
                                            return true;
                                        }
                                    }
                                }
                            } else if (me.getTranX() > callback.drawer.getResources().getDisplayMetrics().widthPixels / 3) {
                                // A larger pending card that sits after the target goes one slot
                                // before the target's index. Entering T, [A, B, T, P] becomes [A,
                                // P, B, T].
                                if (callback.drawer.widgets.indexOf(callback.drawer.pendingWidget) > index) {
                                    callback.drawer.widgets.remove(callback.drawer.pendingWidget);
                                    callback.drawer.widgets.add(index - 1, callback.drawer.pendingWidget);
                                    callback.drawer.relayout(true);
                                    return true;
                                }
                            }
                            // In the default move the pending card takes the target's old index.
                            // It therefore lands after a target that followed it, and before a
                            // target that preceded it.
                            callback.drawer.widgets.remove(callback.drawer.pendingWidget);
                            callback.drawer.widgets.add(index, callback.drawer.pendingWidget);
                            callback.drawer.relayout(true);
                        }
                    }
                    break;
            }
        }
        return true;
    }

}
