package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base for the launcher's dialogs, carrying a payload for their callbacks.
 */
public class BaseDialog extends Dialog {

	// Handed to the callback when the cancel button of a confirm dialog is pressed
	public Object payload;

	protected BaseDialog(Context context) {
		super(context);
	}
}
