/*
 * Lays out six contact avatars in two rows of three, each row followed by a row of name labels,
 * all sized from screen width. setData fills the slots in order from the shared contact list, and
 * slots beyond the list show a placeholder. Each avatar reports a chosen phone through a callback
 * into phoneClick. setTheme switches every label between black and white.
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

public class ContactGridView extends ContactRowView {
    /**
     * Slots 0 to 2 sit on the top row and 3 to 5 on the bottom row.
     */
    public final ContactAvatarView[] avatars = new ContactAvatarView[6];
    public final TextB[] labels = new TextB[6];

    @Override
    public void setData(ContactWidget contactWidget) {
        for (int i = 0; i < 6; i++) {
            // Indexes past the end of the list get null, which bindContact shows as a placeholder.
            ContactInfo contactInfo = i < contactWidget.contacts.size() ? contactWidget.contacts.get(i) : null;
            bindContact(this.avatars[i], this.labels[i], contactInfo);
        }
    }

    @Override
    public void setTheme(boolean z) {
        // -1 is opaque white; -16777216 is opaque black, used when the launcher theme is on.
        int i = -1;
        if (z) {
            i = -16777216;
        }
        for (TextB label : this.labels) {
            label.setTextColor(i);
        }
    }

    public ContactGridView(Context context) {
        super(context);
        int i;
        LayoutParams layoutParams;
        setOrientation(1);
        setGravity(Gravity.CENTER_VERTICAL);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 2.21 percent of width, for example 23 px on a 1080 px screen, insets each label row from
        // both sides.
        int sideMargin = (int) ((((float) getResources().getDisplayMetrics().widthPixels) * 2.21f) / 100.0f);
        LinearLayout avatarRow = new LinearLayout(context);
        avatarRow.setOrientation(0);
        addView(avatarRow, -1, -2);
        LinearLayout labelRow = new LinearLayout(context);
        labelRow.setOrientation(0);
        layoutParams = new LayoutParams(-1, -2);
        // Labels sit width/42 below their avatars (25 px at 1080 px); the second avatar row sits
        // width/16 (67 px) below the first labels.
        layoutParams.setMargins(sideMargin, screenWidth / 42, sideMargin, 0);
        addView(labelRow, layoutParams);
        LinearLayout secondAvatarRow = new LinearLayout(context);
        secondAvatarRow.setOrientation(0);
        layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(0, screenWidth / 16, 0, 0);
        addView(secondAvatarRow, layoutParams);
        LinearLayout secondLabelRow = new LinearLayout(context);
        secondLabelRow.setOrientation(0);
        LayoutParams secondLabelParams = new LayoutParams(-1, -2);
        secondLabelParams.setMargins(sideMargin, screenWidth / 42, sideMargin, 0);
        addView(secondLabelRow, secondLabelParams);
        float f = (float) screenWidth;
        // 22.5 percent of width, 243 px square on a 1080 px screen.
        int avatarSize = (int) ((f * 22.5f) / 100.0f);
        for (i = 0; i < 6; i++) {
            ContactAvatarView contactAvatarView = new ContactAvatarView(context);
            // The avatar reports a chosen phone through this callback, which overwrites
            // phoneClick.
            contactAvatarView.setPhoneClickResult(new ContactAvatarView.OnPhoneClickListener() {
                @Override
                public void onPhoneClick(String str) {
                    phoneClick = str;
                }
            });
            contactAvatarView.setTextSize((f * 10.5f) / 100.0f);
            this.avatars[i] = contactAvatarView;
            TextB textB = new TextB(context);
            textB.setSingleLine();
            textB.setEllipsize(TextUtils.TruncateAt.END);
            // Unit 0 is pixels; 3.2 percent of width gives 34.56 px at 1080 px.
            textB.setTextSize(0, (f * 3.2f) / 100.0f);
            textB.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = screenWidth / 50;
            textB.setPadding(padding, 0, padding, 0);
            this.labels[i] = textB;
            // Each avatar is preceded by a weight-1 spacer, and each label takes weight 1, so the
            // labels split their row into equal thirds.
            if (i < 3) {
                avatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
                avatarRow.addView(contactAvatarView, avatarSize, avatarSize);
                labelRow.addView(textB, new LinearLayout.LayoutParams(0, -2, 1.0f));
            } else {
                secondAvatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
                secondAvatarRow.addView(contactAvatarView, avatarSize, avatarSize);
                secondLabelRow.addView(textB, new LinearLayout.LayoutParams(0, -2, 1.0f));
            }
            // The top row's closing spacer is added at i == 3, once its three avatars are in
            // place, and i == 5 closes the bottom row; each row then reads spacer, avatar, spacer,
            // avatar, spacer, avatar, spacer, so the avatars spread evenly.
            if (i == 3) {
                avatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            } else if (i == 5) {
                secondAvatarRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            }
        }
        // Runs last because setTheme iterates every label slot and needs all six filled.
        setTheme(AppPrefs.isLauncherThemeEnabled(context));
    }
}
