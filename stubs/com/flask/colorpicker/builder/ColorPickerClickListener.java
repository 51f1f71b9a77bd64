// Stand-in for the QuadFlask colour picker's ColorPickerClickListener (com.github.QuadFlask:colorpicker, not served here).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /**
     * The positive button's click, with the selected colour (0 while none is selected) and the
     * colours offered.
     */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
