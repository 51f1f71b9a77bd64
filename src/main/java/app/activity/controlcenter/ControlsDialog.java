/*
 * Dialog for choosing and ordering control items. The constructor shows a loading dialog and
 * starts AppListLoader on a new thread. The loader fills selectedApps and availableApps, then
 * messages the handler. The handler closes the loading dialog and builds a RecyclerView over both
 * lists, with drag reordering. The adapter and the reorder callback change those same lists and
 * then call saveControls, which persists the chosen order.
 */
package app.activity.controlcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;

import app.launcher.cell.PermissionPanel;
import app.launcher.controls.adapter.AppGridAdapter;
import app.launcher.controls.adapter.ReorderCallback;
import launcher.control.model.ControlItem;
import app.model4.AppEntry;
import app.ui.dialog.LoadingDialog;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ControlsDialog extends PermissionPanel implements AppGridAdapter.AdapterListener {
    public AppGridAdapter adapter;
    public ArrayList<ControlItem> availableApps;
    /**
     * Created while the dialog is constructed, so it runs on that thread's looper. The message
     * contents are never read: any message builds the list.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message message) {
            if (ControlsDialog.this.loadingDialog != null && ControlsDialog.this.loadingDialog.isShowing()) {
                ControlsDialog.this.loadingDialog.cancel();
            }
            LinearLayout section = ControlsDialog.this.createSection(4);
            RecyclerView recyclerView = new RecyclerView(ControlsDialog.this.getContext(), null);
            section.addView(recyclerView, -1, -1);
            ControlsDialog controlsDialog = ControlsDialog.this;
            // The adapter receives the dialog's own list objects, so changes made through the
            // dialog are exactly what the adapter counts and binds.
            controlsDialog.adapter = new AppGridAdapter(controlsDialog.selectedApps, controlsDialog.availableApps, controlsDialog);
            recyclerView.setAdapter(controlsDialog.adapter);
            controlsDialog.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(controlsDialog.getContext(), 1, false));
            // Long-press drag reorders the included items; ReorderCallback also saves when a drag
            // ends.
            new ItemTouchHelper(new ReorderCallback(controlsDialog.adapter, recyclerView)).attachToRecyclerView(recyclerView);
            return true;
        }
    });
    public LoadingDialog loadingDialog;
    public ArrayList<ControlItem> selectedApps;

    public ControlsDialog(Context context) {
        super(context);
        setTitle(R.string.custom_controls);
        this.loadingDialog = new LoadingDialog(getContext());
        this.loadingDialog.show();
        new Thread(new AppListLoader(this)).start();
    }

    /**
     * Stores only the type, package and class of each selected item, in the current list order, so
     * the order on screen is the order saved.
     */
    public final void saveControls() {
        ArrayList entries = new ArrayList();
        Iterator<ControlItem> it = this.selectedApps.iterator();
        while (it.hasNext()) {
            ControlItem item = it.next();
            entries.add(new AppEntry(item.type, item.packageName, item.className));
        }
        // apply() writes in the background; the service is started right after, within the same
        // call.
        getContext().getSharedPreferences("sharedpreferences", 0).edit().putString("arr_control", new Gson().toJson(entries)).apply();
        getContext().startService(createServiceIntent(14));
    }
}
