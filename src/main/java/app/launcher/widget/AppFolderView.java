/*
 * Icon view for a folder that holds a category name and a list of apps, and shows a given bitmap
 * in the inherited icon, which is added to fill the whole view.
 */
package app.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;

import app.launcher.card.AppIcon;
import app.widget.AppItem;

import java.util.ArrayList;

public class AppFolderView extends AppIcon {

    public String category;
    public ArrayList<AppItem> apps2;

    public AppFolderView(Context context) {
        super(context);

        // thêm "icon" từ AppIcon
        addView(icon, -1, -1);
    }

    public ArrayList<AppItem> getArr() {
        return this.apps2;
    }

    public String getCategory() {
        return this.category;
    }

    public void setImage(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

}
