/*
 * Restores immersive mode on the stored view: whenever a visibility change arrives with
 * SYSTEM_UI_FLAG_FULLSCREEN cleared, it reapplies the stable, hide-navigation and immersive-sticky
 * flags.
 */
package app.ui.dialog;

import android.view.View;

public class HideSystemUiListener implements View.OnSystemUiVisibilityChangeListener {

	public final View view;

	public HideSystemUiListener(BaseDialog dialog, View view) {
		this.view = view;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
