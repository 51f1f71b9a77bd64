/*
 * Removes one card from the drawer's container, re-lays out the rest with animation and saves the
 * list; the card must already be gone from drawer.widgets, or relayout adds it back.
 */
package app.home.drawer;

import app.launcher.card.CardItemView;

 public class WidgetRemoveTask implements Runnable {
	     public final WidgetDrawer drawer;
	     public final CardItemView card;

	     @Override
	     public void run() {
            this.drawer.widgetContainer.removeView(this.card);
            this.drawer.relayout(true);
            this.drawer.saveWidgets();
		}

	     public WidgetRemoveTask(WidgetDrawer drawer, CardItemView card) {
	         this.drawer = drawer;
	         this.card = card;
		}
	}
