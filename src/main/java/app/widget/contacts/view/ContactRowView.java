/*
 * Holds what the three contact preview views share: the phone id chosen by the last avatar touch,
 * an optional listener told of every touch on the view, and a binder that fills one avatar and
 * label from a contact or with a placeholder. Subclasses build the layout and implement setData
 * and setTheme.
 */
package app.widget.contacts.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.themed.ContactWidget;
import app.home.widget.ContactAvatarView;
import app.model2.ContactInfo;

import com.iphonelauncher.launcher.R;

public abstract class ContactRowView extends LinearLayout {
    /**
     * Written by subclasses on avatar touch or phone callback; holds only the latest value and may
     * be null.
     */
    public String phoneClick;
    public ItemTouchListener itemTouchListener;

    public String getPhoneClick() {
        return this.phoneClick;
    }

    public void setItemTouchResult(ItemTouchListener listener) {
        this.itemTouchListener = listener;
    }

    public abstract void setData(ContactWidget contactWidget);

    /**
     * A null contact shows "?" on the avatar, clears its id and labels it unknown.
     */
    public void bindContact(ContactAvatarView avatarView, TextView labelView, ContactInfo contactInfo) {
        if (contactInfo == null) {
            avatarView.bindContact(null, "?");
            avatarView.setIdPhone(null);
            labelView.setText(R.string.unknown);
            return;
        }
        avatarView.bindContact(contactInfo.photoUri, contactInfo.contactName);
        avatarView.setIdPhone(contactInfo.contactId);
        // A null or empty name still goes to the avatar, but the label falls back to the unknown
        // string.
        if (contactInfo.contactName != null && !contactInfo.contactName.isEmpty()) {
            labelView.setText(contactInfo.contactName);
        } else {
            labelView.setText(R.string.unknown);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ItemTouchListener listener = this.itemTouchListener;
        if (listener != null) {
            // The listener belongs to the hosting item, which is told about the touch.
            listener.onItemTouched();
        }
        return super.onTouchEvent(motionEvent);
    }

    public abstract void setTheme(boolean z);

    public ContactRowView(Context context) {
        super(context);
    }

    public interface ItemTouchListener {
        void onItemTouched();
    }
}
