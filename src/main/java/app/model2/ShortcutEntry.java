/*
 * Holds either a grid slot (row and column) or an Android ShortcutInfo with its icon, depending on
 * which constructor built it.
 */
package app.model2;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

public class ShortcutEntry {

    public ShortcutEntry(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Row and column stay at 0 in this form.
     */
    public ShortcutEntry(ShortcutInfo shortcutInfo, Drawable icon) {
        this.shortcut = shortcutInfo;
        this.icon = icon;
    }

    public ShortcutInfo shortcut;
    public int row;
    public int column;
    public Drawable icon;
}
