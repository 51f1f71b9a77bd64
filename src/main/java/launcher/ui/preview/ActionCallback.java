/*
 * Empty marker type held by WidgetPickerView, which casts it to HomeLayout.WidgetPickerListener.
 */
package launcher.ui.preview;

public interface ActionCallback {

}
