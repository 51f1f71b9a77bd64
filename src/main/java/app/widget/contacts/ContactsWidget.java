/*
 * Creates the contacts picker entry. It sets the entry's title and icon, gives it a two-by-two
 * ContactWidget state and fills three cards with featured, list and grid views. It then starts
 * contact loading, whose callback fills the state and refreshes those three views.
 */
package app.widget.contacts;

import android.content.Context;
import android.graphics.Color;

import app.widget.themed.ContactWidget;
import app.launcher.AppPrefs;
import app.launcher.PermissionUtils;
import app.widget.contacts.view.ContactFeaturedView;
import app.widget.contacts.view.ContactGridView;
import app.widget.contacts.view.ContactListView;
import launcher.ui.widget.WidgetPickerView;

import com.iphonelauncher.launcher.R;

public class ContactsWidget extends WidgetPickerView {
    public final ContactFeaturedView featuredView;
    public final ContactGridView gridView;
    public final ContactListView listView;

    public ContactsWidget(Context context) {
        super(context);
        String str = getResources().getString(R.string.contacts);
        setAppInfo(str, R.drawable.sel_add_widget_blue);
        this.appIcon.setImageResource(R.drawable.contact_icon);
        setTitles(new int[]{R.string.contacts}, new int[]{R.string.content_contact});
        // pageState and the three view fields must exist before loadContacts, because
        // ContactsShuffleTask reads all of them when the contacts arrive.
        this.pageState = new ContactWidget(2, 2, context.getString(R.string.contacts));
        this.featuredView = new ContactFeaturedView(context);
        getCardAt(0).addView(this.featuredView, -1, -1);
        this.listView = new ContactListView(context);
        getCardAt(1).addView(this.listView, -1, -1);
        this.gridView = new ContactGridView(context);
        getCardAt(2).addView(this.gridView, -1, -1);
        PermissionUtils.loadContacts(getContext(), new ContactsShuffleTask(this));
        // Without the launcher theme, each card gets #f9000000, a nearly opaque black, which suits
        // the white label text the views choose in that mode.
        if (!AppPrefs.isLauncherThemeEnabled(context)) {
            getCardAt(0).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCardAt(1).setCardBackgroundColor(Color.parseColor("#f9000000"));
            getCardAt(2).setCardBackgroundColor(Color.parseColor("#f9000000"));
        }
    }
}
