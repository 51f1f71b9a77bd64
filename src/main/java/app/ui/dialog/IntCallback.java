/*
 * Declares a callback that receives one selected integer value.
 */
package app.ui.dialog;

public interface IntCallback {
	public void onSelected(int value);
}
