/*
 * Builds a contact result row: an avatar, the contact name, an SMS button and a call button at the
 * end edge, and a bottom divider. setContact binds a ContactInfo and hides the row when it is
 * null. Both button handlers read the currently bound contact and do nothing when it or its
 * contactId is null. Each SMS tap queries the contacts provider for that contact's numbers. One
 * number is texted directly. Several are handed, with the button's window position, to the
 * ContactResultListener set through setContactResult, so that listener must be set before such a
 * tap.
 */
package app.launcher.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AnimUtils;
import app.util.AppUtils;

import app.search.view.ContactsView.ContactResultListener;
import app.model2.ContactInfo;
import app.model2.LabelCount;
import app.home.widget.ContactAvatarView;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;
import java.util.List;

public class ContactItemView extends RelativeLayout {

    public final ContactAvatarView avatar;
    public final TextM nameView;
    public final ImageView smsButton;
    public ContactInfo contact;
    public final View divider;
    public ContactResultListener listener;

    public ContactItemView(Context context) {
        super(context);

        int width = getResources().getDisplayMetrics().widthPixels;

        avatar = new ContactAvatarView(context);
        avatar.setId(44);
        LayoutParams params = new LayoutParams(15 * width / 100, 15 * width / 100);
        int pading = width / 24;
        params.setMargins(pading, pading, pading, pading);
        addView(avatar, params);

        // Inner padding for both buttons is 2.8% of the width, e.g. (int) 30.24 = 30 px at 1080.
        int pading_3 = (int) (2.8f * width / 100);
        // The call button is a local, not a field. Its id 45 is what the SMS button's START_OF
        // rule uses to sit on its start side.
        ImageView button = new ImageView(context);
        button.setId(45);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null || contact.contactId == null)
                    return;
                // Only the contact id is passed; the call is made from it without looking up a
                // number here.
                AppUtils.callContact(getContext(), contact.contactId);
            }
        });
        button.setBackgroundResource(R.drawable.sel_item_contact);
        button.setImageResource(R.drawable.ic_call);
        button.setPadding(pading_3, pading_3, pading_3, pading_3);
        // Both buttons are squares a tenth of the width wide, e.g. 108 px at 1080.
        int size = width / 10;
        params = AnimUtils.paramsWithRule(size, size, RelativeLayout.ALIGN_PARENT_END);
        int dp_5 = width / 25;
        params.setMargins(dp_5, 0, dp_5, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(button, params);

        smsButton = new ImageView(context);
        smsButton.setId(46);
        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null || contact.contactId == null)
                    return;
                // Collect the contact's numbers: a single one is texted directly, several open a chooser
                final List<LabelCount> mPhones;
                {
                    ContentResolver cr = getContext().getContentResolver();
                    String id = contact.contactId;
                    List<LabelCount> phones = new ArrayList<>();
                    // Queries the Phone data rows filtered by CONTACT_ID, with the id as a bound
                    // selection argument. The null projection returns all columns.
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    // A null cursor leaves the list empty, and the size check below then ignores
                    // the tap.
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // The number goes into label and the numeric Phone.TYPE into count.
                            // This is the same pairing PhoneNumberView.setPhone reads back.
                            int type = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            // Rows with a null number are dropped. Repeated numbers are kept as
                            // separate entries.
                            if (phoneNumber != null) {
                                phones.add(new LabelCount(phoneNumber, type));
                            }
                        }
                        phoneCursor.close();
                    }
                    mPhones = phones;
                }
                // With no numbers nothing happens. With one, its label is the number that sendSms
                // receives.
                if (mPhones.size() == 0) return;
                if (mPhones.size() == 1) {
                    AppUtils.sendSms(getContext(), mPhones.get(0).label);
                } else {
                    // getLocationInWindow fills x into location[0] and y into location[1]. They
                    // are passed to the listener with the button and all the numbers.
                    int[] location = new int[2];
                    smsButton.getLocationInWindow(location);
                    listener.setPhoneModel(mPhones, smsButton, location[0], location[1]);
                }
            }
        });
        smsButton.setBackgroundResource(R.drawable.sel_item_contact);
        smsButton.setImageResource(R.drawable.ic_sms);
        smsButton.setPadding(pading_3, pading_3, pading_3, pading_3);
        params = new LayoutParams(size, size);
        // The SMS button sits on the start side of the call button with a dp_5 start margin, and
        // both are vertically centred.
        params.addRule(RelativeLayout.START_OF, button.getId());
        params.setMargins(dp_5, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(smsButton, params);

        nameView = new TextM(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * width / 100);
        nameView.setTextColor(Color.WHITE);
        nameView.setPadding(0, 0, dp_5, 0);
        // The name may wrap to two lines before the ellipsis. It spans the avatar's height between
        // the avatar and the SMS button.
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.START_OF, smsButton.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, avatar.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, avatar.getId());
        params.addRule(RelativeLayout.END_OF, avatar.getId());
        addView(nameView, params);

        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        // The divider starts 23% of the width in, e.g. 248 px at 1080, just past the avatar's end
        // edge at 45 + 162 = 207 px. It is pinned to the row's bottom.
        pading = 23 * width / 100;
        params.setMargins(pading, 0, dp_5, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(divider, params);
    }

    public void setContact(ContactInfo contactInfo) {
        contact = contactInfo;
        if (contactInfo == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility changes only when the row was GONE, so an INVISIBLE row stays invisible after
        // rebinding.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        nameView.setText(contact.contactName);
        avatar.bindContact(contact.photoUri, contact.contactName);
    }

    public void setContactResult(ContactResultListener listener) {
        this.listener = listener;
    }
}
