/*
 * Binds a widget host's touch-result callback to the AppWidgetCardView that owns it, and only
 * stores that owner.
 */
package app.launcher.card;

import app.widget.host.TouchWidgetHostView;

public class WidgetHostListener implements TouchWidgetHostView.WidgetTouchResult {

    public final AppWidgetCardView owner;

    public WidgetHostListener(AppWidgetCardView owner) {
        this.owner = owner;
    }
}
