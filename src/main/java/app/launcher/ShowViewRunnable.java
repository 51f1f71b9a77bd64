/*
 * Makes the view visible when run, for posting to a view or handler.
 */
package app.launcher;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final View view;

    public ShowViewRunnable(View view) {
        this.view = view;
    }

    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
