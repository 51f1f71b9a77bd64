/*
 * Checks ContactsLoader against a fake contacts provider registered under the contacts authority.
 * Each test sets the static rows, runs the loader synchronously on the test thread, then drains
 * the main looper so the loader's handler messages arrive. The loaded helper sums the what values
 * of all messages, so 1 shows a single report and 0 shows none. The list passed in is filled by
 * the loader and then checked for naming and order.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import app.model2.ContactInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts that the search panel and the contacts widget list: named ones only, sorted. */
@RunWith(RobolectricTestRunner.class)
public class ContactsLoaderTest {

    /** The device's contacts, as the contacts provider answers the loader's query. */
    public static class Contacts extends ContentProvider {
        /**
         * Shared across tests and read on every query, so each test must assign its rows before
         * the loader runs.
         */
        static Object[][] rows = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order and always returns all rows with three
         * columns, so any filtering or sorting seen comes from the loader.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "display_name", "photo_uri"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private int loaded(ArrayList<ContactInfo> contacts) {
        // Registers the provider under ContactsContract.AUTHORITY so the loader's contacts query
        // is answered by it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A one-element array so the handler lambda can add to a value the method returns.
        final int[] messages = {0};
        Handler handler = new Handler(Looper.getMainLooper(), msg -> { messages[0] += msg.what; return true; });
        // run is called directly, so the query and list filling finish before the next line.
        new ContactsLoader(RuntimeEnvironment.getApplication(), contacts, handler).run();
        // Delivers the messages the loader posted to the main-looper handler.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return messages[0];
    }

    @Test
    public void namedContactsAreSortedAndReported() {
        // Zoe and Adam are named, one row has an empty name and one a null name; only the two
        // named ones are kept, with Adam first although the cursor lists Zoe first.
        Contacts.rows = new Object[][] {{"1", "Zoe", null}, {"2", "", null}, {"3", "Adam", "content://p/3"}, {"4", null, null}};
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        assertEquals(1, loaded(contacts));
        assertEquals(2, contacts.size());
        assertEquals("Adam", contacts.get(0).contactName);
        assertEquals("Zoe", contacts.get(1).contactName);
    }

    @Test
    public void noContactsSendsNoMessage() {
        // A lone row with an empty name leaves the list empty, and the loader then sends no
        // message at all.
        Contacts.rows = new Object[][] {{"2", "", null}};
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        assertEquals(0, loaded(contacts));
        assertTrue(contacts.isEmpty());
    }
}
