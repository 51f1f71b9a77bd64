/*
 * Orders contacts by name with String.compareTo, which is case-sensitive, so "Zoe" sorts before
 * "adam".
 */
package app.launcher;

import app.model2.ContactInfo;

import java.util.Comparator;

public class ContactNameComparator implements Comparator<Object> {
    public ContactNameComparator() {
    }

    public int compare(Object first, Object second) {
        return ((ContactInfo) first).contactName.compareTo(((ContactInfo) second).contactName);
    }
}
