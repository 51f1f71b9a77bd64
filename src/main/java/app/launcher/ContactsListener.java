/*
 * Receives the contact list once loading has posted its message.
 */
package app.launcher;

import app.model2.ContactInfo;

import java.util.ArrayList;

public interface ContactsListener {
    boolean onContactsReady(ArrayList<ContactInfo> contacts);
}
