/*
 * Receives loaded contacts, picks up to six at random, appends them to the widget's ContactWidget
 * state and pushes that state to the featured, list and grid views.
 */
package app.widget.contacts;

import app.widget.themed.ContactWidget;
import app.launcher.ContactsListener;
import app.model2.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsShuffleTask implements ContactsListener {

    public final ContactsWidget widget;

    @Override
    public boolean onContactsReady(ArrayList<ContactInfo> arrayList) {
        // An empty list leaves both the state and the views untouched.
        if (arrayList.size() != 0) {
            // Shuffles the caller's list in place, so its order changes for the caller too.
            Collections.shuffle(arrayList);
            // Six matches the grid's slot count; the featured view reads only the first contact
            // and the list view the first four.
            for (int i = 0; i < 6 && i < arrayList.size(); i++) {
                ((ContactWidget) widget.pageState).contacts.add(arrayList.get(i));
            }
            widget.featuredView.setData((ContactWidget) widget.pageState);
            widget.listView.setData((ContactWidget) widget.pageState);
            widget.gridView.setData((ContactWidget) widget.pageState);
        }
        // Returns false for every input.
        return false;
    }

    public ContactsShuffleTask(ContactsWidget contactsWidget) {
        widget = contactsWidget;
    }
}
