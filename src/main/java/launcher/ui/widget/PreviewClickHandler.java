package launcher.ui.widget;

/**
 * Marker type; PreviewPanel casts it to WidgetLibraryView.WidgetPickerCallback on click.
 */
public interface PreviewClickHandler {
}
