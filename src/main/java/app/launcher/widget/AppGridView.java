/*
 * A RelativeLayout page holding one RecyclerView, which is built in the constructor, fills the
 * whole area and is exposed through getRvApp. The page index, app list, adapter and library
 * listener fields are only stored by this code. The class declares AppAdapter's click listener
 * type.
 */
package app.launcher.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AppAdapter;
import app.widget.AppItem;

import java.util.ArrayList;

public class AppGridView extends RelativeLayout implements AppAdapter.AppClickListener {

    public int pageIndex;
    public ArrayList<AppItem> apps;
    public PageLibraryListener libraryListener;

    public AppAdapter controller;
    public final RecyclerView rvApp;

    public AppGridView(Context context) {
        super(context);

        rvApp = new RecyclerView(getContext(), null);

        LayoutParams lp = new LayoutParams(-1, -1);
        addView(rvApp, lp);
    }

    public RecyclerView getRvApp() {
        return rvApp;
    }

    public void setPageLibraryResult(PageLibraryListener pageLibraryResult) {
        this.libraryListener = pageLibraryResult;
    }
}
