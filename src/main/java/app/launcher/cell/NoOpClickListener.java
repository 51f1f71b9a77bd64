/*
 * Click listener that ignores every click. It does not keep the ViewPolicy passed to its
 * constructor.
 */
package app.launcher.cell;

import android.view.View;

import com.test.app.ui.custom.ViewPolicy;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ViewPolicy p) {
    }

    @Override
    public void onClick(View v) {
    }
}
