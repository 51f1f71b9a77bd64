package app.launcher;

import com.google.gson.reflect.TypeToken;
import app.model2.Placeholder;

import java.util.ArrayList;

/**
 * Carries the generic type ArrayList<Placeholder> for Gson, which plain class literals lose to
 * erasure.
 */
public class ListTypeToken extends TypeToken<ArrayList<Placeholder>> {
    public ListTypeToken() {
    }
}
