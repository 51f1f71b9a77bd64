/*
 * Declares a callback that receives a name; RenameDialog sends only non-empty text.
 */
package app.ui.dialog;

public interface NameCallback {
	public void onNameEntered(String name);
}
