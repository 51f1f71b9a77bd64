/*
 * Shows a centred row of passcode dots. setSize rebuilds the row with one dot per digit, and
 * setNumber paints the first n dots filled and the rest empty. dark picks the dark or light
 * drawable pair. setSize must run before setNumber, because only setSize creates passViews.
 */
package app.lock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;

public class PassDotsView extends LinearLayout {
    public View[] passViews;
    public boolean dark;

    public PassDotsView(Context paramContext) {
        super(paramContext);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setDark(boolean paramBoolean) {
        // Only stores the flag; existing dots change on the next setSize or setNumber call.
        this.dark = paramBoolean;
    }

    /**
     * With 4 dots, setNumber(2) fills dots 0 and 1 and empties 2 and 3; a count of 4 or more fills
     * all, and zero or less fills none.
     */
    public void setNumber(int paramInt) {
        int i = 0;
        while (true) {
            if (i < this.passViews.length) {
                if (this.dark) {
                    if (i < paramInt) {
                        (this.passViews[i]).setBackgroundResource(R.drawable.bg_pass_dark_ok);
                    } else {
                        (this.passViews[i]).setBackgroundResource(R.drawable.bg_pass_dark_not);
                    }
                } else if (i < paramInt) {
                    (this.passViews[i]).setBackgroundResource(R.drawable.bg_pass_ok);
                } else {
                    (this.passViews[i]).setBackgroundResource(R.drawable.bg_pass_not);
                }
                i += 1;
                continue;
            }
            return;
        }
    }

    public void setSize(int paramInt) {
        // Removes the old dots so repeated calls replace the row instead of lengthening it.
        removeAllViews();
        float size = LauncherUtils.getMinScreenSize(getContext());
        // At a size of 1080 each dot is 34 px square, with 32 px on each side.
        int i = (int) (size * 3.2F / 100.0F);
        int j = (int) (size * 3.0F / 100.0F);
        this.passViews = new View[paramInt];
        for (int idx = 0; idx < paramInt; ++idx) {
            View view = new View(getContext());
            view.setBackgroundResource(this.dark ? R.drawable.bg_pass_dark_not : R.drawable.bg_pass_not);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i, i);
            params.setMargins(j, 0, j, 0);
            addView(view, params);
            this.passViews[idx] = view;
        }
    }
}
