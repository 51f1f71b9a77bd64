/*
 * Shows one large contact avatar with the contact's name beneath it, stacked and centered. Sizes
 * scale with screen width. Touching the avatar records the contact's phone id in the base class's
 * phoneClick.
 */
package app.widget.contacts.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.widget.themed.ContactWidget;
import app.home.widget.ContactAvatarView;
import app.launcher.AppPrefs;

import com.test.app.custom.TextB;

public class ContactFeaturedView extends ContactRowView {
    public final ContactAvatarView avatar;
    public final TextB label;

    @Override
    public void setData(ContactWidget contactWidget) {
        // Binds the first contact, or null for an empty list, which bindContact turns into a
        // placeholder.
        bindContact(this.avatar, this.label, contactWidget.contacts.size() == 0 ? null : contactWidget.contacts.get(0));
    }

    @Override
    public void setTheme(boolean z) {
        // Both branches target the label; only the color differs: -16777216 (opaque black) when
        // themed, -1 (opaque white) otherwise.
        TextView textView;
        int i = -1;
        if (z) {
            textView = this.label;
            i = -16777216;
        } else {
            textView = this.label;
        }
        textView.setTextColor(i);
    }

    public ContactFeaturedView(Context context) {
        super(context);
        setOrientation(1);
        setGravity(Gravity.CENTER);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.avatar = new ContactAvatarView(context);
        float f = (float) screenWidth;
        // Sizes are percentages of width: on a 1080 px screen the avatar text size is 113.4, the
        // avatar 243 px square, the label 34.56 px with 21 px side padding and a 27 px top margin.
        this.avatar.setTextSize((10.5f * f) / 100.0f);
        this.label = new TextB(context);
        this.label.setSingleLine();
        this.label.setEllipsize(TextUtils.TruncateAt.END);
        int padding = screenWidth / 50;
        this.label.setPadding(padding, 0, padding, 0);
        // Must run after the label is created, because setTheme writes to it.
        setTheme(AppPrefs.isLauncherThemeEnabled(context));
        int avatarSize = (int) ((22.5f * f) / 100.0f);
        this.label.setTextSize(0, (f * 3.2f) / 100.0f);
        addView(this.avatar, avatarSize, avatarSize);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.setMargins(0, screenWidth / 40, 0, 0);
        addView(this.label, layoutParams);
        this.avatar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stores the id that bindContact last set on the avatar, which is null for a
                // placeholder, and returns false so the touch still reaches the avatar's other
                // handlers.
                phoneClick = avatar.getIdPhone();
                return false;
            }
        });
    }
}
