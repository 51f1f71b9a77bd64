/*
 * Carries out one menu entry of an ActionBubble when run. An entry holding a ShortcutInfo is
 * started through LauncherApps for the bubble item's package and user. Any other entry is matched
 * by its row string-resource id to an action on the HomeLayout: edit mode, uninstall, app info,
 * hide, folder or widget removal, widget edit, share or rename. Apart from rename, each path
 * finishes by asking the host to collapse. bubble.item and bubble.listener must already be set,
 * with the listener an AppDialogHost.
 */
package app.launcher.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;

import app.home.AppRemoveCallback;
import app.home.HomeLayout;
import app.home.HomeLayout.AppDialogHost;
import app.home.PageMode;
import app.home.RenameCallback;
import app.launcher.card.AppIcon;
import app.launcher.card.CardItemView;
import app.launcher.card.FolderIcon;
import app.launcher.folder.ui.FolderPopup;
import app.model2.ShortcutEntry;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RenameDialog;
import app.util.AppUtils;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

public class MenuActionTask implements Runnable {

    /**
     * The bubble supplies both the selected icon (item) and the host (listener).
     */
    public final ActionBubble bubble;
    /**
     * Either shortcut or row decides the action; shortcut is checked first.
     */
    public final ShortcutEntry menuItem;

    public MenuActionTask(ActionBubble bubble, ShortcutEntry entry) {
        this.bubble = bubble;
        this.menuItem = entry;
    }

    @Override
    public void run() {
        if (menuItem.shortcut != null) {
            // This path casts the item's apps to AppItem without a check.
            AppItem item = (AppItem) bubble.item.getApps();
            Context context = bubble.getContext();
            String pkg = item.packageName;
            ShortcutInfo shortcutInfo = menuItem.shortcut;
            UserHandle user = item.user;
            // LauncherApps.startShortcut exists from API 25. When the API level is lower or user
            // is null, nothing starts, but the bubble still collapses below.
            if (Build.VERSION.SDK_INT >= 25 && user != null) {
                ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).startShortcut(pkg, shortcutInfo.getId(), null, null, user);
            }
        } else {
            AppIcon selected = bubble.item;
            AppDialogHost host = (AppDialogHost) bubble.listener;
            HomeLayout home = host.getHome();
            // The row values are compared in order and the first match wins; a row that matches
            // none of them simply falls through to collapse.
            if (menuItem.row == R.string.edit_home_screen) {
                home.selectedItem = null;
                // Page 0 resets the widget page; any other page switches home to PageMode.RING.
                if (home.pageIndex == 0) {
                    home.widgetPage.resetPage();
                } else {
                    home.setStatusView(PageMode.RING);
                    if (home.indexOfChild(home.folderView) != -1) {
                        FolderPopup folder = home.folderView;
                        // The mode is read back from home.status after setStatusView and copied to
                        // an attached folder popup's title and grid, so the folder matches the
                        // page.
                        PageMode mode = home.status;
                        folder.mode = mode;
                        folder.titleView.setStatus(mode == PageMode.RING);
                        folder.contentGrid.applyMode(mode);
                    }
                }
            } else if (menuItem.row == R.string.remove_app) {
                // Uninstall, app info and share act only on AppItem targets; other items are
                // ignored and the bubble just collapses.
                if (selected.getApps() instanceof AppItem) {
                    AppUtils.uninstallApp(home.getContext(), (AppItem) selected.getApps());
                }
            } else if (menuItem.row == R.string.app_info) {
                if (selected.getApps() instanceof AppItem) {
                    Context context = home.getContext();
                    String pkg = ((AppItem) selected.getApps()).packageName;
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Opens the system app-details screen, addressed by a package: URI built from
                    // the package name.
                    intent.setData(Uri.fromParts("package", pkg, null));
                    context.startActivity(intent);
                }
            } else if (menuItem.row == R.string.hidden_app) {
                // The confirm title reads Remove "label"?. Confirming is handled by
                // AppRemoveCallback, which receives the host and the selected icon.
                ConfirmDialog dialog = new ConfirmDialog(home.getContext(), home.getContext().getString(R.string.remove) + " \"" + selected.getApps().label + "\"?", home.getContext().getString(R.string.content_remove_app), home.getContext().getString(R.string.remove_from_home), new AppRemoveCallback(host, selected));
                dialog.show();
            } else if (menuItem.row == R.string.remove_folder) {
                // Folder and widget removal are delegated to static confirmation helpers on
                // HomeLayout.
                HomeLayout.confirmRemoveFolder(home, selected);
            } else if (menuItem.row == R.string.remove_widget) {
                HomeLayout.confirmRemoveWidget(home, selected.getApps());
            } else if (menuItem.row == R.string.edit_widget) {
                // Only CardItemView targets get the widget detail screen.
                if (selected instanceof CardItemView) {
                    home.showWidgetDetail((CardItemView) selected);
                }
            } else if (menuItem.row == R.string.share_app) {
                if (selected.getApps() instanceof AppItem) {
                    Context context = home.getContext();
                    String pkg = ((AppItem) selected.getApps()).packageName;
                    // Shares a plain-text store link for the package, offered through a chooser
                    // titled with this launcher's app name.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.iphonelauncher.launcher.R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
                    context.startActivity(Intent.createChooser(intent, context.getString(com.iphonelauncher.launcher.R.string.app_name)));
                }
            } else if (menuItem.row == R.string.rename) {
                // For a folder, home enters RING mode with the folder selected and onClick is
                // called. Focus then goes to the folder popup's title field, with all text
                // selected and the keyboard shown.
                if (selected instanceof FolderIcon) {
                    home.status = PageMode.RING;
                    home.updateStatus();
                    home.selectedItem = selected;
                    home.onClick();
                    FolderPopup folder = home.folderView;
                    folder.titleView.getEdtTitle().setSelectAllOnFocus(true);
                    folder.titleView.getEdtTitle().requestFocus();
                    folder.titleView.setSelected(true);
                    AppUtils.showKeyboard(folder.getContext(), folder.titleView.getEdtTitle());
                } else if (selected instanceof CardItemView) {
                    // Other card items get a rename dialog seeded with the current label.
                    new RenameDialog(home.getContext(), selected.getApps().label, new RenameCallback(host, selected)).show();
                }

                // The action view is detached on every rename path, including when the target is
                // neither type.
                if (home.rlAll.indexOfChild(home.actionView) != -1) {
                    home.rlAll.removeView(home.actionView);
                }
            }
            // renaming keeps the popup state; the dialog or folder title takes over
            if (menuItem.row == R.string.rename) {
                return;
            }
        }
        ((AppDialogHost) bubble.listener).collapse();
    }
}
