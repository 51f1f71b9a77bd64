package app.cache;

import android.content.Context;

import app.model.ItemLabelReader;
import app.widget.AppItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Serializes categories to JSON under "all_category"; meant to run off the main thread.
 */
public class CategorySaver implements Runnable {

    /**
     * Raw list; every element must be an AppItem or run throws ClassCastException.
     */
    public final ArrayList categories;
    public final Context context;

    public CategorySaver(ArrayList categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList items = new ArrayList<>(); // create a new list to hold ItemLabelReader objects

        for (Object appItem : categories) { // iterate over the list
            items.add(new ItemLabelReader((AppItem) appItem)); // add an ItemLabelReader for each AppItem
        }

        LauncherCache.getPrefs(context).edit().putString(
                "all_category",
                new Gson().toJson(items)
        ).apply(); // save the list as a JSON string to shared preferences
    }
}
