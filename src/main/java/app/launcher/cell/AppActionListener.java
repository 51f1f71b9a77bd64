/*
 * Single callback fired when a row's action or rename button is tapped.
 */
package app.launcher.cell;

public interface AppActionListener {
    void onAction();
}
