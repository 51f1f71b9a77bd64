/*
 * Builds a confirmation dialog for a destructive action, with the same title, message and divider
 * layout as the confirm dialog. Below them is one row with Cancel on the left and a red action
 * button on the right, split evenly by a one-pixel vertical divider. Only the action button
 * notifies the listener, through onDismiss, before closing. Cancel closes the dialog without any
 * callback.
 */
package app.ui.dialog;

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

public class DestructiveDialog extends BaseDialog {

    public final DialogCallback2 listener;
    public final String title;
    public final String message;
    /**
     * Label of the red action button, shown as given; it has no default.
     */
    public final String confirmText;

    public DestructiveDialog(Context context, String title, String message, String confirm, DialogCallback2 listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.message = message;
        confirmText = confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);

        LinearLayout dialog = new LinearLayout(getContext());
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(dialog, (width * 72 / 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        // On a 1080 px screen this is 43 px, giving title margins of 57 px above and 7 px below,
        // and a 57 px gap under the message.
        final int padding3 = width / 25;
        dialog.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));

        TextView titleView = new TextB(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding3, (padding3 + padding3 / 3), padding3, (padding3 / 6));
        dialog.addView(titleView, titleParams);
        titleView.setText(title);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);

        TextView msg = new TextM(getContext());
        msg.setText(message);
        msg.setGravity(Gravity.CENTER_HORIZONTAL);
        msg.setTextColor(Color.BLACK);
        msg.setEllipsize(TextUtils.TruncateAt.END);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.setMargins(padding3, 0, padding3, (padding3 + padding3 / 3));
        dialog.addView(msg, msgParams);

        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        dialog.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 11.5% of the width high, 124 px at 1080 px; its children split that
        // width by equal weights.
        dialog.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 11.5f / 100));
        TextView cancel = new TextM(getContext());
        cancel.setId(124);
        cancel.setTextColor(Color.parseColor("#3478f6"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button's id is 124, so the check never passes and Cancel only closes the
                // dialog.
                if (view.getId() == 123)
                    listener.onDismiss();

                DestructiveDialog.this.cancel();
            }

        });
        cancel.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the two buttons share equally the row width left after the
        // divider takes its pixel.
        ll.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View v2 = new View(getContext());
        v2.setBackgroundColor(Color.parseColor("#30000000"));
        // The two numbers are width and height, so the divider is 1 px wide and as tall as the
        // row.
        ll.addView(v2, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView delete = new TextB(getContext());
        delete.setId(123);
        delete.setTextColor(Color.parseColor("#ea4e3d"));
        delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        delete.setText(confirmText);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is dereferenced without a null check, so it must be non-null for this
                // button to work; onDismiss runs before the dialog closes.
                if(view.getId()==123)
                    listener.onDismiss();

                DestructiveDialog.this.cancel();
            }
        });

        delete.setGravity(Gravity.CENTER);
        ll.addView(delete, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
