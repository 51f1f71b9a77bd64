/*
 * Reads each contact's id, display name and photo URI from the contacts provider on a background
 * thread, sorts the list by name, and posts message 1 only when the list is non-empty.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import app.model2.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;

public final class ContactsLoader implements Runnable {
    public final Context context;
    public final ArrayList contacts;
    public final Handler handler;

    public ContactsLoader(Context context, ArrayList contacts, Handler handler) {
        this.context = context;
        this.contacts = contacts;
        this.handler = handler;
    }

    public final void run() {
        Cursor cursor;
        Context context = this.context;
        ArrayList contacts = this.contacts;
        Handler handler = this.handler;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            int count = 0;
            // A null cursor counts as zero rows, so the loop below never dereferences it.
            if (cursor != null) {
                count = cursor.getCount();
            }
            if (count > 0) {
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    // Contacts with a null or empty name are skipped, which also keeps
                    // ContactNameComparator from meeting a null name.
                    if (!(displayName == null || displayName.isEmpty())) {
                        contacts.add(new ContactInfo(contactId, displayName, photoUri));
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
        }
        if (contacts.size() > 0) {
            Collections.sort(contacts, new ContactNameComparator());
            handler.sendEmptyMessage(1);
        }
    }
}
