/*
 * Empty interface; SettingsView casts every instance to MainActivity.SettingsListener before using
 * it.
 */
package app.ui.settings2;

public interface SettingsActionListener {
}
