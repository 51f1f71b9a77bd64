/*
 * Empty interface with no methods, so it declares no contract of its own.
 */
package app.launcher.folder.listener;

public interface TouchCallback {
}
