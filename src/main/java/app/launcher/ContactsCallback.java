/*
 * Handler callback that ignores the message code and hands the shared contact list to the
 * listener; the listener's return value decides whether the Handler's own handleMessage also runs.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class ContactsCallback implements Handler.Callback {
    public final ContactsListener callback;
    public final ArrayList list;

    public ContactsCallback(ContactsListener contactsListener, ArrayList list) {
        this.callback = contactsListener;
        this.list = list;
    }

    public final boolean handleMessage(Message message) {
        return this.callback.onContactsReady(this.list);
    }
}
