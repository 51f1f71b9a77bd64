/*
 * Declares a callback that receives the dialog once shown, then its dismissal.
 */
package app.ui.dialog;

import android.app.Dialog;

public interface DialogCallback2 {
	void onShown(Dialog dialog);
	void onDismiss();
}
