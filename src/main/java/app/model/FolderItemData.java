/*
 * Gson-mapped folder holding its label and the app list stored under arrApp.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FolderItemData {

    @SerializedName("arrApp")
    public ArrayList<AppItemData> apps;

    @SerializedName("label")
    public String label;
}
