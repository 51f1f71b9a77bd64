/*
 * Lays out four contact avatars in one row with a row of name labels under it, sized from screen
 * width. setData fills the slots from the first four contacts and shows a placeholder for any
 * missing one. Each avatar reports a chosen phone into phoneClick, and setTheme switches the
 * labels between black and white text.
 */
package app.widget.contacts.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.widget.themed.ContactWidget;
import app.home.widget.ContactAvatarView;
import app.launcher.AppPrefs;
import app.model2.ContactInfo;

import com.test.app.custom.TextB;

public class ContactListView extends ContactRowView {
    /**
     * Four slots; contacts beyond index 3 are never shown here.
     */
    public final ContactAvatarView[] avatars = new ContactAvatarView[4];
    public final TextB[] labels = new TextB[4];

    @Override
    public void setData(ContactWidget contactWidget) {
        for (int i = 0; i < 4; i++) {
            // Indexes past the end of the list get null, which bindContact shows as a placeholder.
            ContactInfo contactInfo = i < contactWidget.contacts.size() ? contactWidget.contacts.get(i) : null;
            bindContact(this.avatars[i], this.labels[i], contactInfo);
        }
    }

    @Override
    public void setTheme(boolean z) {
        // -1 is opaque white; -16777216 is opaque black for the themed mode.
        int i = -1;
        if (z) {
            i = -16777216;
        }
        for (TextB label : this.labels) {
            label.setTextColor(i);
        }
    }

    public ContactListView(Context context) {
        super(context);
        int i;
        LayoutParams layoutParams;
        setOrientation(1);
        setGravity(Gravity.CENTER_VERTICAL);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout avatarRow = new LinearLayout(context);
        avatarRow.setOrientation(0);
        addView(avatarRow, -1, -2);
        LinearLayout labelRow = new LinearLayout(context);
        labelRow.setOrientation(0);
        // 2.08 percent of width, 22 px on a 1080 px screen, insets the label row; labels sit
        // width/42 (25 px) below the avatars.
        int sideMargin = (int) ((((float) getResources().getDisplayMetrics().widthPixels) * 2.08f) / 100.0f);
        layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(sideMargin, screenWidth / 42, sideMargin, 0);
        addView(labelRow, layoutParams);
        float f = (float) screenWidth;
        // 16.1 percent of width, 173 px square at 1080 px; avatar text is 8 percent (86.4) and
        // labels 2.75 percent (29.7 px).
        int avatarSize = (int) ((16.1f * f) / 100.0f);
        for (i = 0; i < 4; i++) {
            ContactAvatarView contactAvatarView = new ContactAvatarView(context);
            contactAvatarView.setPhoneClickResult(new ContactAvatarView.OnPhoneClickListener() {
                @Override
                public void onPhoneClick(String str) {
                    phoneClick = str;
                }
            });
            contactAvatarView.setTextSize((f * 8.0f) / 100.0f);
            this.avatars[i] = contactAvatarView;
            TextB textB = new TextB(context);
            textB.setSingleLine();
            textB.setEllipsize(TextUtils.TruncateAt.END);
            textB.setTextSize(0, (f * 2.75f) / 100.0f);
            textB.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = screenWidth / 50;
            textB.setPadding(padding, 0, padding, 0);
            this.labels[i] = textB;
            // A weight-1 spacer before each avatar, plus one after the loop, gives five equal gaps
            // around four avatars; each label takes an equal quarter of its row.
            avatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            avatarRow.addView(contactAvatarView, avatarSize, avatarSize);
            labelRow.addView(textB, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        avatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
        // Runs after the loop because setTheme iterates all four labels.
        setTheme(AppPrefs.isLauncherThemeEnabled(context));
    }
}
