/*
 * Pairs the library view with the tapped app item; the adapter hands one of these to
 * AppChoiceDialog as its host when a row is tapped.
 */
package app.library;

import app.ui.dialog.AppChoiceDialog;
import app.widget.AppItem;

public class AppActionCallback implements AppChoiceDialog.ChoiceHost {
    public final AppItem item;
    public final AppLibraryView libraryView;
    public AppActionCallback(AppLibraryView view, AppItem app) {
        this.libraryView = view;
        this.item = app;
    }
}
