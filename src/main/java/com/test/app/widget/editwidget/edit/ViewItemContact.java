/*
 * Builds one contact row in code: a square avatar at the start, a chevron at the end, and the name
 * in the space between. All sizes are fractions of the screen width. setItemContact refills the
 * same views, so one row can show different contacts or none.
 */
package com.test.app.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.home.widget.ContactAvatarView;
import app.model2.ContactInfo;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

/**
 * One contact slot of the contacts widget editor: avatar, name and a chevron (accessoryView) that
 * tells the row opens the contact picker. An empty slot (null contact) shows the default avatar
 * and the "unknown" name.
 */
public class ViewItemContact extends RelativeLayout {
    public final ContactAvatarView avatar;
    public final TextM nameView;
    public final ImageView accessoryView;

    public ViewItemContact(Context context) {
        this(context, null);
    }

    // item_contact inflates this row from XML.
    public ViewItemContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width-based sizes, e.g. a 45 px margin and a 97 px avatar on a 1080 px screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = width / 24;

        avatar = new ContactAvatarView(context);
        // The ids exist so the name's END_OF and START_OF rules can refer to these two views.
        avatar.setId(46);
        LayoutParams avatarParams = new LayoutParams(9 * width / 100, 9 * width / 100);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarParams.setMargins(margin, 0, margin / 2, 0);
        addView(avatar, avatarParams);

        accessoryView = new ImageView(context);
        accessoryView.setId(47);
        accessoryView.setImageResource(R.drawable.ic_next);
        LayoutParams accessoryParams = new LayoutParams(4 * width / 100, 4 * width / 100);
        accessoryParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        accessoryParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accessoryParams.setMargins(0, 0, margin, 0);
        addView(accessoryView, accessoryParams);

        // Although added last, the name is placed by the rules between the avatar and the chevron,
        // on a single line.
        nameView = new TextM(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine();
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.8f * width / 100);
        LayoutParams nameParams = new LayoutParams(-1, -2);
        nameParams.addRule(RelativeLayout.END_OF, avatar.getId());
        nameParams.addRule(RelativeLayout.START_OF, accessoryView.getId());
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(nameView, nameParams);
    }

    public void setItemContact(ContactInfo contactInfo) {
        // Both views are reset, so a row that showed a contact earlier is cleared fully.
        if (contactInfo == null) {
            nameView.setText(R.string.unknown);
            avatar.bindContact(null, null);
            return;
        }
        // A null or empty name shows unknown, while the avatar still receives the raw name.
        nameView.setText(contactInfo.contactName == null || contactInfo.contactName.isEmpty()
                ? getContext().getString(R.string.unknown) : contactInfo.contactName);
        avatar.bindContact(contactInfo.photoUri, contactInfo.contactName);
    }
}
