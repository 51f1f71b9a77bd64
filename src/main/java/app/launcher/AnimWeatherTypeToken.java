/*
 * Captures the generic type ArrayList<PackageCount> so Gson can deserialize lists of it.
 */
package app.launcher;

import app.model2.PackageCount;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AnimWeatherTypeToken extends TypeToken<ArrayList<PackageCount>> {
}
