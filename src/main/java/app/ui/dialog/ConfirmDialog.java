/*
 * Builds a two-button confirmation dialog: a bold single-line title, a message, then a confirm
 * button stacked above a Cancel button, separated by hairline dividers. Both buttons report to the
 * optional DialogCallback2 and then close the dialog. Confirm calls onDismiss, and Cancel calls
 * onShown with the dialog itself, through which the callback can reach the inherited payload. With
 * a null listener, either button only closes the dialog.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ConfirmDialog extends BaseDialog {

    public final DialogCallback2 listener;
    public final String title;
    public final String message;
    /**
     * Not final, so a caller may replace it after construction, but it is read only in onCreate; a
     * change made after the dialog has been built does not reach the button.
     */
    public String confirmText;

    public ConfirmDialog(Context context, String title, String message, DialogCallback2 listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.confirmText = context.getString(R.string.done);
    }

    /**
     * Only this constructor takes confirmText from the caller; the other one uses the app's Done label.
     */
    public ConfirmDialog(Context context, String title, String message, String confirmText, DialogCallback2 listener) {

        super(context);
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.confirmText=confirmText;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All sizes derive from the screen width in pixels; on a 1080 px screen the card is 777 px
        // wide and padding3 is 1080/25 = 43 px.
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);

        final LinearLayout dialog = new LinearLayout(getContext());
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(dialog, (width * 72 / 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        final int padding3 = width / 25;
        dialog.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));

        TextView titleView = new TextB(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title margins at a 1080 px width: 43 px at the sides, 43 + 43/3 = 57 px above and 43/6 =
        // 7 px below.
        titleParams.setMargins(padding3, (padding3 + padding3 / 3), padding3, (padding3 / 6));
        dialog.addView(titleView, titleParams);
        titleView.setText(title);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
       // A marquee ellipsis scrolls only while the view is selected, so this makes a long title
       // scroll instead of being cut off.
       titleView.setSelected(true);

        TextView msg = new TextM(getContext());
        msg.setText(message);
        msg.setGravity(Gravity.CENTER_HORIZONTAL);
        msg.setTextColor(Color.BLACK);
        msg.setEllipsize(TextUtils.TruncateAt.END);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves the same 57 px gap (at 1080 px) between the message and the first divider as
        // above the title.
        msgParams.setMargins(padding3, 0, padding3, (padding3 + padding3 / 3));
        dialog.addView(msg, msgParams);


        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#30000000"));
        // One-pixel translucent black divider across the full card width.
        dialog.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView done = new TextB(getContext());
        // Id 123 is what the click handler tests to choose onDismiss over onShown; the Cancel
        // button below carries 124.
        done.setId(123);
        done.setTextColor(Color.parseColor("#3478f6"));
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        done.setText(confirmText);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done (id 123) reports onDismiss; any other id reports onShown with this dialog.
                if (listener != null)
                    if (v.getId() == 123) {
                        listener.onDismiss();
                    } else {
                        listener.onShown(ConfirmDialog.this);
                    }

                // Closes the dialog only after the callback returns, so the callback runs while
                // the dialog is still showing.
                ConfirmDialog.this.cancel();
            }

        });

        done.setGravity(Gravity.CENTER);

        // Buttons are 11.5% of the width high, truncated to int: 1080 * 11.5 / 100 = 124.2, so 124
        // px.
        final int buttonHeight = (int) (width * 11.5f / 100);
        dialog.addView(done, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);

        View v1 = new View(getContext());
        v1.setBackgroundColor(Color.parseColor("#30000000"));
        dialog.addView(v1, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView cancel = new TextM(getContext());
        cancel.setId(124);
        cancel.setTextColor(Color.parseColor("#3478f6"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has id 124, so it always reports onShown with this dialog, then closes.
                if (listener != null)
                    if (v.getId() == 123)
                        listener.onDismiss();
                    else
                        listener.onShown(ConfirmDialog.this);

                ConfirmDialog.this.cancel();
            }

        });
        cancel.setGravity(Gravity.CENTER);
        dialog.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);

    }
}
