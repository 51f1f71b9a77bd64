package app.model;

import c.e.e.b0.b_2;

import java.util.ArrayList;

public class FolderItemData {

    /**
     * The apps in this folder, stored under the key "arrApp".
     */
    @b_2("arrApp")
    public ArrayList<AppItemData> apps;

    @b_2("label")
    public String label;
}
