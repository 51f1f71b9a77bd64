/*
 * Gson type token for reading JSON back as an ArrayList of ItemLabelReader.
 */
package app.cache;

import java.util.ArrayList;

import app.model.ItemLabelReader;
import com.google.gson.reflect.TypeToken;

public class CategoryListType extends TypeToken<ArrayList<ItemLabelReader>> {
}
