package app.launcher;

import com.google.gson.reflect.TypeToken;
import com.home.app.model.SavedItem;

import java.util.ArrayList;

/**
 * Carries the generic type ArrayList<SavedItem> for Gson, which plain class literals lose to
 * erasure.
 */
public class ListTypeToken extends TypeToken<ArrayList<SavedItem>> {
    public ListTypeToken() {
    }
}
