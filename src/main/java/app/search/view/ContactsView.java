/*
 * Shows the "Contacts" search section: a title above a rounded container holding a permission
 * request button and three fixed result rows. loadContacts checks the read-contacts permission.
 * Without it, the rows are hidden and the button is shown. With it, the button is hidden, contacts
 * load asynchronously, and filterContacts reruns with the stored query. The button asks for
 * permission through Dexter, and either answer leads back to loadContacts(false). filterContacts
 * matches names case-insensitively, with and without accents, and fills up to three rows.
 */
package app.search.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.ContactInfo;
import app.launcher.contact.ContactItemView;
import app.launcher.AppPrefs;
import app.launcher.ContactsListener;
import app.launcher.LauncherUtils;
import app.launcher.PermissionUtils;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import java.text.Normalizer;
import java.util.ArrayList;

public class ContactsView extends LinearLayout {

    /**
     * Cleared and refilled by loadContacts; every filterContacts call scans it from the start.
     */
    public final ArrayList<ContactInfo> allContacts = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;
    /**
     * Exactly three rows; filterContacts fills them in match order and blanks any left over.
     */
    public final ContactItemView[] contactRows;
    public final TextM permissionButton;
    public final LinearLayout contactsContainer;
    /**
     * Kept so the load callback can refilter against what was already typed.
     */
    public String query;

    @SuppressLint("WrongConstant")
    public ContactsView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        TextView title = new TextB(context);
        int hp = (int) (width * 4.5f / 100f);
        int vp = (int) (width * 1.5f / 100f);
        title.setPadding(hp, vp, hp, width * 2 / 100);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.contacts);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5 / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Contact list
        contactsContainer = new LinearLayout(context);
        contactsContainer.setOrientation(VERTICAL);
        applyTheme(AppPrefs.isLauncherThemeEnabled(context));
        LayoutParams params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = width / 50;
        params.setMargins(margin, 0, margin, 0);
        addView(contactsContainer, params);


        // Permission deny view
        int p = width / 25;
        permissionButton = new TextM(context);
        permissionButton.setTextColor(Color.WHITE);
        permissionButton.setGravity(Gravity.CENTER_HORIZONTAL);
        permissionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 5 / 100);
        permissionButton.setBackgroundResource(R.drawable.bg_tv_per);
        permissionButton.setText(R.string.request_per);
        // ContactsPermissionListener calls loadContacts(false) on grant or denial, and that method
        // rechecks the permission, so a denial keeps the button and a grant hides it and loads.
        permissionButton.setOnClickListener(v ->
                Dexter.withContext(getContext())
                        .withPermission(Manifest.permission.READ_CONTACTS)
                        .withListener(new ContactsPermissionListener(this))
                        .check());
        p /= 2;
        permissionButton.setPadding(p, p, p, p);
        params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(width / 25, width / 25, width / 25, width / 25);
        contactsContainer.addView(permissionButton, params);


        // Search views
        contactRows = new ContactItemView[3];
        for (int i = 0; i < contactRows.length; i++) {
            contactRows[i] = new ContactItemView(context);
            // Rows start with no contact until a query matches.
            contactRows[i].setContact(null);
            if (i == 2) {
                // The last row hides its divider so no line follows the final contact.
                contactRows[2].divider.setVisibility(GONE);
            }
            // Row height is 23% of the width, 248px on a 1080px screen.
            contactsContainer.addView(contactRows[i], LayoutParams.MATCH_PARENT, width * 23 / 100);
        }
    }

    @SuppressLint("WrongConstant")
    public void filterContacts(String query) {
        this.query = query;

        if (query == null || query.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // permission deny view visible
        if (permissionButton.getVisibility() != GONE) {
            setVisibility(VISIBLE);
            return;
        }


        int found = 0;
        for (ContactInfo contact : allContacts) {
            // NFD splits accented letters into base plus mark, and removing \p{M} drops the marks:
            // "José" becomes "Jose", so the query "jose" matches.
            String temp = Normalizer.normalize(contact.contactName, Normalizer.Form.NFD);
            temp = temp.replaceAll("\\p{M}", "");

            // A contact is skipped only if neither the raw nor the accent-stripped name contains
            // the query, both lowercased.
            if (!contact.contactName.toLowerCase().contains(query.toLowerCase()) &&
                    (temp == null || !temp.toLowerCase().contains(query.toLowerCase())))
                continue;

            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }

            contactRows[found].setContact(contact);
            // After three matches every row is filled, so returning early needs no blanking.
            if (++found == 3) return;
        }

        // With no match the section hides; with two matches only row index 2 is cleared.
        if (found == 0) {
            setVisibility(GONE);
        } else {
            for (int i = found; i < 3; i++) {
                contactRows[i].setContact(null);
            }
        }
    }

    public void applyTheme(boolean enabled) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (enabled) {
            contactsContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search), width * 3 / 25));
        } else
            contactsContainer.setBackground(LauncherUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark), width * 3 / 25));
    }

    @SuppressLint("WrongConstant")
    public void loadContacts(boolean clear) {
        // Clearing resets the query to empty and hides the section before any reload.
        if (clear) {
            query = "";
            setVisibility(GONE);
        }

        // Without permission allContacts is left as it was, and only the button shows.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            permissionButton.setVisibility(VISIBLE); // Hiển thị nút xin quyền

            for (ContactItemView row : contactRows) {
                row.setVisibility(GONE);
            }
            return;
        }

        permissionButton.setVisibility(GONE);

        // Emptied before the load so a second call does not duplicate contacts.
        allContacts.clear();

        PermissionUtils.loadContacts(getContext(), new ContactsListener() {
            @Override
            public boolean onContactsReady(ArrayList<ContactInfo> data) {
                allContacts.addAll(data);
                // Refilters with the stored query; an empty or cleared query keeps the section
                // hidden.
                filterContacts(query);
                return false;
            }
        });
    }

    /**
     * Hands the same listener to each of the three rows.
     */
    public void setContactResult(ContactResultListener listener) {
        for (ContactItemView v : contactRows) {
            v.setContactResult(listener);
        }
    }

    /**
     * Callback type passed to every result row through setContactResult.
     */
    public interface ContactResultListener {
        void setPhoneModel(java.util.List<app.model2.LabelCount> phones, android.widget.ImageView anchor, int x, int y);
    }
}
