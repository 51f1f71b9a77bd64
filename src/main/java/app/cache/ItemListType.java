/*
 * Gson type token for reading JSON back as an ArrayList of DesktopItemData.
 */
package app.cache;

import java.util.ArrayList;

import app.model.DesktopItemData;
import com.google.gson.reflect.TypeToken;

public class ItemListType extends TypeToken<ArrayList<DesktopItemData>> {
}
