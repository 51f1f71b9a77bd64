/*
 * Declares a callback type with no methods, so implementing it requires nothing.
 */
package app.ui.dialog;

public interface DialogCallback {
}
