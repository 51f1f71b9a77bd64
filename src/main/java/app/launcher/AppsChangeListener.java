/*
 * A callback that receives the app items added and removed in one change.
 */
package app.launcher;

import app.widget.AppItem;

import java.util.ArrayList;

public interface AppsChangeListener {
    void onAppsChanged(ArrayList<AppItem> added, ArrayList<AppItem> removed);
}
