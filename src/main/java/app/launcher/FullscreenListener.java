/*
 * Whenever the reported visibility has bit 4 cleared, reapplies the fixed flag set 1536 to the
 * view.
 */
package app.launcher;

import android.view.View;

public class FullscreenListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public FullscreenListener(View view) {
        this.view = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & 4) == 0) {
            this.view.setSystemUiVisibility(1536);
        }
    }
}
