/*
 * Panel that lists all apps and marks the hidden ones, using a vertical RecyclerView inside a
 * PermissionPanel section. setApps builds the adapter once and passes this panel to it as the move
 * listener. saveHiddenApps writes the selection to AppPrefs as package and class pairs.
 * sendSettingChange broadcasts a visibility change for one app.
 */
package app.ui.settings2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.AppPrefs;
import app.launcher.cell.PermissionPanel;
import app.list.AppListAdapter;
import app.model3.AppComponent;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

public class HiddenAppsDialog extends PermissionPanel implements AppListAdapter.MoveListener {
    public ArrayList<AppItem> allApps;
    public AppListAdapter adapter;
    public ArrayList<AppItem> selectedApps;
    public final RecyclerView recyclerView;

    public HiddenAppsDialog(Context context) {
        super(context);

        // The empty listener makes the panel clickable, so it consumes its own touches.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        setTitle(R.string.hidden_apps);

        LinearLayout createSection = createSection(4);
        recyclerView = new RecyclerView(context, null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);

        createSection.addView(recyclerView, -1, -1);
    }

    // The first call builds the list; later calls only refresh it
    @SuppressLint("WrongConstant")
    public void setApps(ArrayList<AppItem> arrayList, ArrayList<AppItem> arrayList2) {
        // The first call sorts arrayList in place, which reorders the caller's list, and keeps
        // references to both lists. Later calls ignore their arguments and only notify the adapter
        // about the lists it already holds.
        if (allApps == null && selectedApps == null) {

            Collections.sort(arrayList, new AppLabelComparator(this));

            this.allApps = arrayList;
            this.selectedApps = arrayList2;
            // A null hidden list becomes an empty one, so later size checks and the adapter always
            // get a list.
            if (arrayList2 == null) {
                this.selectedApps = new ArrayList<>();
            }

            adapter = new AppListAdapter(this.selectedApps, this.allApps, this);
            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public final void saveHiddenApps() {
        // Requires setApps to have run first, because selectedApps is null until then. An empty
        // selection stores null in AppPrefs rather than an empty list.
        if (selectedApps.size() == 0) {
            AppPrefs.setHiddenApps(getContext() , null);
            return;
        }

        ArrayList<AppComponent> list = new ArrayList<>();

        for (AppItem appItem : selectedApps) {
            list.add(new AppComponent(appItem.packageName, appItem.className));
        }

        AppPrefs.setHiddenApps(getContext(), list);
    }

    public final void sendSettingChange(boolean showApp, String pkg, String className) {
        // Sent system-wide with Context.sendBroadcast. The notification id extra is always 0, and
        // the other extras carry the package, the class and whether the app is shown.
        Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
        intent.putExtra("data_id_notification", 0);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", showApp);
        getContext().sendBroadcast(intent);
    }

}
