package launcher.ui.widget;

/**
 * Click handler of the widget list rows; PreviewPanel also casts it to
 * app.widget.picker.WidgetPickerCallback on a preview click.
 */
public interface PreviewClickHandler {
    void onClick(WidgetProviderGroup group);
}
