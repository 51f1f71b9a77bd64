package app.launcher;

import app.model2.PackageCount;
import c.e.e.d0.a_2;

import java.util.ArrayList;

/**
 * Type token carrying the generic list type for deserialization.
 */
public class AnimWeatherTypeToken extends a_2<ArrayList<PackageCount>> {
}
