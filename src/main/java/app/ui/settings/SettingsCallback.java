/*
 * Empty marker interface; the settings view casts its callback to an activity.
 */
package app.ui.settings;

public interface SettingsCallback {
}
