/*
 * Callback interface set on a slider; ConfigPanel uses onVolumeChange to mirror the level and
 * leaves the touch and long-press hooks empty.
 */
package app.volume.panel;

import android.view.View;

/**
 * Listener of a control-center slider: the level (0 to 100) when a drag or tap ends, the start
 * and end of a touch, and a long press.
 */
public interface ProgressListener {
    void onVolumeChange(View view, int progress);

    void onTouchStart();

    void onTouchEnd();

    void onLongClick(View view);
}
