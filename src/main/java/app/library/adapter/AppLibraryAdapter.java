/*
 * Binds each app item to a TextActionRow showing its icon, its title or label, and the name of its
 * category, and opens the category choice dialog when a row is tapped. The adapter keeps the list
 * reference it is given, so the owning view updates rows by changing that list and notifying. The
 * tap handler casts the listener back to AppLibraryView to get the context and the category list
 * for the dialog.
 */
package app.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.LauncherUtils;
import app.launcher.WidgetRenderer;
import app.launcher.cell.AppActionListener;
import app.launcher.cell.TextActionRow;
import app.library.AppActionCallback;
import app.library.AppLibraryView;
import app.model2.NamedCategory;
import app.ui.dialog.AppChoiceDialog;
import app.widget.AppItem;

import java.util.ArrayList;

public class AppLibraryAdapter extends RecyclerView.Adapter {
    public final ArrayList<AppItem> apps;
    public final ArrayList<NamedCategory> categories;
    public final ClickListener listener;

    public AppLibraryAdapter(ArrayList<AppItem> apps, ArrayList<NamedCategory> categories, ClickListener listener){
        this.apps = apps;
        this.listener = listener;
        this.categories = categories;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same view type, so viewType is ignored.
        return new AppViewHolder(new TextActionRow(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        TextActionRow appView = appViewHolder.appView;
        AppItem app = apps.get(position);
        ArrayList<NamedCategory> categories = this.categories;
        // Icons are 10% of screen width; multiplying before the integer division keeps precision,
        // e.g. 1080 px wide gives 1080*10/100 = 108 px, and the clock's second size is 108*42/180
        // = 25.2.
        final int width = appView.getResources().getDisplayMetrics().widthPixels * 10/100;
        // icon type 1 is the clock, 2 the calendar
        if(app.iconType == 1)
            appView.icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(appView.getContext(), width, width* 42f/180));
        else if(app.iconType == 2)
            appView.icon.setImageBitmap(LauncherUtils.drawCalendarIcon(appView.getContext(), width));
        else
            LauncherUtils.bindIcon(appView.icon, app, width);

        // A non-empty title takes precedence; otherwise the label is shown.
        if(app.title != null && !app.title.isEmpty())
            appView.title.setText(app.title);
        else appView.title.setText(app.label);

        // The first category with a matching id wins; its name goes into the row's cancelButton
        // text.
        for(NamedCategory item : categories)
        {
            if(item.category == app.category) {
                appView.cancelButton.setText(item.name);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    /**
     * A non-static inner class, so the click handler can read the adapter's apps list.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextActionRow appView;
        public AppViewHolder(@NonNull TextActionRow itemView) {
            super(itemView);
            this.appView = itemView;
            // The position is looked up at tap time with getAdapterPosition, so the item used is
            // the one currently in that slot, not the one bound earlier.
            appView.setLayoutClick(new AppActionListener() {
                @Override
                public void onAction() {
                    ClickListener listener = outerAdapter().listener;
                    AppItem app = apps.get(getAdapterPosition());
                    // The listener must be an AppLibraryView; any other ClickListener would fail
                    // this cast.
                    AppLibraryView libraryView = (AppLibraryView) listener;
                    // The dialog starts on the app's current category and gets a callback carrying
                    // both the view and the app.
                    new AppChoiceDialog(libraryView.getContext(), libraryView.categories, app.category, new AppActionCallback(libraryView, app)).show();
                }
            });
        }
        final AppLibraryAdapter outerAdapter() {
            return AppLibraryAdapter.this;
        }
    }

    /**
     * Declares no methods; the adapter only stores the listener and casts it.
     */
    public interface ClickListener {
    }
}
