/*
 * Applies a name typed into a dialog to a home-screen icon. The model label and the visible text
 * are both updated, the selection is cleared, and the pages are saved when the layout is in its
 * default mode.
 */
package app.home;

import app.cache.LauncherCache;
import app.ui.dialog.NameCallback;
import app.launcher.card.AppIcon;
import app.launcher.card.CardItemView;

import java.util.Objects;

public class RenameCallback implements NameCallback {

    public final HomeLayout.AppDialogHost owner;
    public final AppIcon appItem;

    public RenameCallback (
            HomeLayout.AppDialogHost owner,
            AppIcon appItem
    ) {
        this.owner = owner;
        this.appItem = appItem;
    }

    @Override
    public void onNameEntered (String name) {
        HomeLayout.AppDialogHost host = owner;

        Objects.requireNonNull(host);

        AppIcon cardToRename = (CardItemView) appItem;

        // Update the icon's label
        cardToRename.apps.label = name;
        cardToRename.label.setText(name);

        host.homeLayout.selectedItem = null;

        // Pages are written to the cache only while status is DEFAULT; in any other status nothing
        // is saved here.
        if (host.homeLayout.status == PageMode.DEFAULT) {
            LauncherCache.savePages (
                    host.homeLayout.getContext(),
                    host.homeLayout.pages,
                    null
            );
        }
    }
}
