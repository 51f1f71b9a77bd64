// Stand-in for the QuadFlask colour picker's OnColorChangedListener (com.github.QuadFlask:colorpicker, not served here).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    /**
     * Called each time the user touches a colour on the wheel.
     */
    void onColorChanged(int selectedColor);
}
