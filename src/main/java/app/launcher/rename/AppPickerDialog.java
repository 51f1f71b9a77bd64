/*
 * Panel that lists apps alphabetically and lets the user rename one. setAllApp must run before
 * showRenameDialog, because it creates the adapter that the rename callback updates. A confirmed
 * new name is written to the AppItem and its row is refreshed. A broadcast then carries the
 * package, class and new label.
 */
package app.launcher.rename;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.NameCallback;
import app.ui.dialog.RenameDialog;
import app.launcher.cell.PermissionPanel;
import app.ui.list.AppListAdapter;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppPickerDialog extends PermissionPanel implements AppListAdapter.ItemListener {

    public AppListAdapter adapter;
    public Activity activity;
    public final RecyclerView recyclerView;

    public AppPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.change_label);
        LinearLayout content = createSection(4);
        recyclerView = new RecyclerView(activity, null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        // -1 by -1 is MATCH_PARENT in both directions, so the list fills the section.
        content.addView(recyclerView, -1, -1);
    }

        public void showRenameDialog(final AppItem app) {
            String name = app.title;
            // The dialog starts from the custom title, falling back to the app label when no title
            // is set.
            if (name == null || name.isEmpty()) {
                name = app.label;
            }
            new RenameDialog(getContext(),name,
                    R.string.content_rename_app, new NameCallback() {
                        @Override
                        public void onNameEntered(String newName) {
                            // With no title yet, any entry is kept, even an empty one; otherwise
                            // it must differ and be non-empty, e.g. title Mail with input Mail or
                            // an empty string changes nothing.
                            if (app.title == null || (!app.title.equals(
                                    newName) && !newName.isEmpty())) {
                                app.title = newName;
                                // indexOf needs this exact AppItem to be in the adapter's list,
                                // and the adapter must already exist.
                                adapter.notifyItemChanged(adapter.items.indexOf(app));
                                // Tell the launcher to show the new label for this app.
                                Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
                                intent.putExtra("data_id_notification", 1);
                                intent.putExtra("data_pkg", app.packageName);
                                intent.putExtra("data_class_name", app.className);
                                intent.putExtra("data_show_app", newName);
                                AppPickerDialog.this.getContext().sendBroadcast(intent);
                            }
                        }
                    }).show();
        }

    public void setAllApp(ArrayList<AppItem> items) {
            if (adapter == null) {
                // Sorts the caller's list in place by label, case-sensitively, and only on the
                // first call.
                Collections.sort(items, new Comparator<AppItem>() {
                    @Override
                    public int compare(AppItem a1, AppItem a2) {
                        return a1.label.compareTo(a2.label);
                    }
                });
                adapter = new AppListAdapter(activity,items, this);
                recyclerView.setAdapter(adapter);
                // Orientation 1 is vertical, not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            } else if (adapter != null) {
                // Later calls ignore the list passed in and only redraw the list the adapter
                // already holds.
                adapter.notifyDataSetChanged();
            }
        }


}
