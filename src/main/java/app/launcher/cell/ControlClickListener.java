/*
 * Forwards a view click to the onAction callback stored on the given LayoutCustomControl, read at
 * click time.
 */
package app.launcher.cell;

import android.view.View;

import com.test.app.ui.custom.LayoutCustomControl;

public class ControlClickListener implements View.OnClickListener {
    public final LayoutCustomControl control;

    public ControlClickListener(LayoutCustomControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        control.clickListener.onAction();
    }
}
