/*
 * Works like FullscreenListener but reapplies the larger flag set 5890, which contains every bit
 * of 1536, whenever bit 4 is cleared.
 */
package app.launcher;

import android.view.View;

public class ImmersiveListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public ImmersiveListener(View view) {
        this.view = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & 4) == 0) {
            this.view.setSystemUiVisibility(5890);
        }
    }
}
