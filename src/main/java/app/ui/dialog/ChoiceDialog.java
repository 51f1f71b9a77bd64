/*
 * Builds the sheet in onCreate entirely in code, sizing text, padding and button height as
 * fractions of the screen width so it scales with the display. Each addChoice call appends a
 * divider and one button. A button's click cancels the dialog before it calls callback, so the
 * callback runs with the sheet already dismissed.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

/**
 * Wallpaper source sheet of the lock-screen and control-center settings: Default reports 1,
 * Gallery reports 2, Cancel reports nothing. The choice in use (currentValue is the stored
 * wallpaper, "wallpaper_default" or a file) is drawn in black, the other in blue.
 */
public class ChoiceDialog extends BaseDialog {

    public final String currentValue;
    public final IntCallback callback;

    public ChoiceDialog(Context context, String currentValue, IntCallback callback) {
        super(context);
        this.currentValue = currentValue;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size below derives from this one width, read once when the dialog is created.
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);

        LinearLayout dialog = new LinearLayout(getContext());
        dialog.setOrientation(LinearLayout.VERTICAL);
        // The card is 72% of the screen width, as in ConfirmDialog.
        layout.addView(dialog, (width * 72 / 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        dialog.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));

        TextView title = new TextB(getContext());
        title.setText(R.string.wallpapers);
        title.setTextColor(Color.BLACK);
        // Title and buttons share a text size of 4.3% of the width, about 46 px on a 1080 px
        // screen.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        title.setGravity(Gravity.CENTER);
        // A 1080 px width gives 43 px padding on each side.
        int padding = width / 25;
        title.setPadding(padding, padding, padding, padding);
        dialog.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Any stored value other than the sentinel, null included, marks Gallery as the choice in
        // use.
        boolean isDefault = "wallpaper_default".equals(currentValue);
        addChoice(dialog, R.string.choice_default, 1, isDefault, width);
        addChoice(dialog, R.string.gallery, 2, !isDefault, width);
        // Cancel is never drawn as the current choice.
        addChoice(dialog, R.string.cancel, 0, false, width);
    }

    /**
     * Adds a divider and one button; value 0 only closes the dialog.
     */
    public final void addChoice(LinearLayout dialog, int textRes, final int value, boolean current, int width) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#30000000"));
        // A 1 px line separates each button from the one above it.
        dialog.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // Cancel uses TextM while the choices use TextB.
        TextView button = value == 0 ? new TextM(getContext()) : new TextB(getContext());
        button.setText(textRes);
        button.setTextColor(Color.parseColor(current ? "#1a1a1a" : "#3478f6"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes for every button; a null callback is tolerated, and value 0
                // never reaches it.
                cancel();
                if (value != 0 && callback != null) {
                    callback.onSelected(value);
                }
            }
        });
        // Each button is 11.5% of the width tall, e.g. 124 px on a 1080 px screen.
        dialog.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));
    }
}
