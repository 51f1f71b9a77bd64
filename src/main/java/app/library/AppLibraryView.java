/*
 * A titled panel that lists the apps it is given, sorted by label, in a vertical RecyclerView, and
 * holds the fixed list of categories that rows display and that the category dialog offers. The
 * constructor builds the section and the category list. setAllApp creates the adapter on its first
 * call and afterwards only asks it to redraw. The adapter receives this view as its ClickListener
 * and casts it back to reach the context and the categories.
 */
package app.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.library.adapter.AppLibraryAdapter;
import app.launcher.cell.PermissionPanel;
import app.model2.NamedCategory;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppLibraryView extends PermissionPanel implements AppLibraryAdapter.ClickListener {
    public final RecyclerView recycler;
    public AppLibraryAdapter adapter;
    public final ArrayList<NamedCategory> categories;
    public AppLibraryView(Context context)
    {
        super(context);
        // A listener, even an empty one, makes the panel clickable, so taps on its empty areas are
        // consumed by the panel.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        setTitle(R.string.app_library);
        LinearLayout l = createSection(4);
        recycler = new RecyclerView(context, null);
        // -1, -1 is MATCH_PARENT for width and height, so the list fills the section.
        l.addView(recycler, -1, -1);

        // Order matters: the adapter takes the first entry whose id equals an app's category, and
        // the same list, in this order, is handed to the choice dialog.
        categories = new ArrayList<>();
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_GAME, context.getString(R.string.game)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_AUDIO, context.getString(R.string.audio)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_VIDEO, context.getString(R.string.video)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_IMAGE, context.getString(R.string.image)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_SOCIAL, context.getString(R.string.social)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_NEWS, context.getString(R.string.news)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_MAPS, context.getString(R.string.maps)));
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_PRODUCTIVITY, context.getString(R.string.productivity)));
        // CATEGORY_UNDEFINED is the platform's id for apps that declare no category.
        categories.add(new NamedCategory(ApplicationInfo.CATEGORY_UNDEFINED, context.getString(R.string.undefined)));
    }

    /**
     * Only the first call uses the argument: it sorts that list in place and the adapter keeps the
     * same list object, so later updates must be made to that list before calling again.
     */
    public void setAllApp(ArrayList<AppItem> all)
    {
        if(adapter == null) {
            Collections.sort(all, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem o1, AppItem o2) {
                    // String.compareTo is case-sensitive, so "Zoom" sorts before "apple"; a null
                    // label makes the sort throw.
                    return o1.label.compareTo(o2.label);
                }
            });
            adapter = new AppLibraryAdapter(all, categories, this);
            recycler.setAdapter(adapter);
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            return;
        }
        // Later calls ignore the argument and redraw every row from the list the adapter already
        // holds.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }
}
