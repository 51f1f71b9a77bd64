/*
 * Builds a contacts card: a rounded RecyclerView at the bottom, a CONTACTS caption above it and a
 * help text that fills the space between the header row and the caption. setViewWidget picks a row
 * type from the view class the bound ContactCardView uses. It is 1 for ContactFeaturedView, 6 for
 * ContactGridView and 4 otherwise. setData then builds a ContactAdapter over the widget's contacts
 * and attaches an ItemTouchHelper with a CityDragCallback so that rows can be dragged into a new
 * order. saveData copies the adapter's non-null entries back into the ContactWidget and refreshes
 * the card item's contact view, so it needs setViewWidget to have run first.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.LauncherUtils;
import app.launcher.card.CardItemView;
import app.launcher.card.ContactCardView;
import app.model2.ContactInfo;
import app.ui.citylist.CityDragCallback;
import app.ui.citylist.ContactAdapter;
import app.widget.contacts.view.ContactFeaturedView;
import app.widget.contacts.view.ContactGridView;
import app.widget.themed.ContactWidget;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;
import java.util.Objects;

public class ContactsCard extends WidgetCardView {
    public final RecyclerView contactsList;
    public int contactsType;
    public ContactAdapter contactsAdapter;
    public final TextM contactsTitle;

    @SuppressLint("ResourceType")
    public ContactsCard(Context context) {
        super(context);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // This margin is used only by the help text; the list and the caption use their own
        // margins below.
        int horizontalMargin = (int) (3.7f * screenWidth / 100);

        contactsList = new RecyclerView(context, null);
        // The caption is placed ABOVE this id.
        contactsList.setId(155);
        // Turns off the overscroll glow of the list.
        contactsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The list height is 49.5% of the screen width, matching the list height of the city
        // cards.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, (int) (49.5f * screenWidth / 100));
        int margin = (int) (3.8f * screenWidth / 100);
        listParams.setMargins(margin, 0, margin, (int) (4.4f * screenWidth / 100));
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(contactsList, listParams);

        contactsTitle = new TextM(context);
        // The help text is anchored ABOVE this id.
        contactsTitle.setId(134);
        // The caption is upper-cased at runtime rather than taken from the resource as is.
        contactsTitle.setText(context.getString(R.string.contacts).toUpperCase());
        contactsTitle.setTextColor(Color.parseColor("#98989e"));
        contactsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * screenWidth / 100);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.ABOVE, contactsList.getId());
        titleParams.setMargins((int) (8.2f * screenWidth / 100), 0, 0, (int) (2.2f * screenWidth / 100));
        root.addView(contactsTitle, titleParams);

        TextView textView = new TextM(context);
        textView.setText(R.string.contact_content);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * screenWidth / 100);
        textView.setTextColor(Color.parseColor("#8e8e8f"));
        // Both dimensions are MATCH_PARENT, so the text fills the vertical gap set by its BELOW
        // and ABOVE rules.
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(-1, -1);
        textViewParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        // 121 is the id WidgetCardView gives its header row, so the text starts under the icon and
        // title.
        textViewParams.addRule(RelativeLayout.BELOW, 121);
        textViewParams.addRule(RelativeLayout.ABOVE, contactsTitle.getId());
        root.addView(textView, textViewParams);
    }

    /**
     * recentlyType selects the row layout in ContactAdapter; for type 1 the list keeps no rounded
     * background.
     */
    private void setData(int recentlyType) {
        if (recentlyType != 1) {
            // The corner radius is 12.4% of the screen width, the same as the ClockCard button
            // (133.92 px at 1080 px).
            Drawable drawable = LauncherUtils.createRoundedDrawable(Color.parseColor("#2c2c2e"), (12.4f * getResources().getDisplayMetrics().widthPixels) / 100f);
            contactsList.setBackground(drawable);
        }

        // The cast assumes the bound item holds a ContactWidget; the adapter is built over that
        // widget's contact list.
        ArrayList<ContactInfo> contacts = ((ContactWidget) viewWidget.getApps()).contacts;
        ContactAdapter.ContactListener listener = new EditPanelListener(this);
        contactsAdapter = new ContactAdapter(contacts, recentlyType, listener);
        contactsList.setAdapter(contactsAdapter);
        RecyclerView contactsList = this.contactsList;
        getContext();
        // Orientation 1 is vertical, and the rows are not reversed.
        contactsList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        ContactAdapter contactAdapter = this.contactsAdapter;
        RecyclerView recyclerView = this.contactsList;
        // Drag handling works on the same adapter and RecyclerView that the list shows.
        CityDragCallback cityDragCallback = new CityDragCallback(contactAdapter, recyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cityDragCallback);
        // This enables the drag gestures; without it the rows cannot be reordered.
        itemTouchHelper.attachToRecyclerView(this.contactsList);
    }

    /**
     * Throws NullPointerException if setData has not run yet, because contactsAdapter is still
     * null then.
     */
    @Override
    public void saveData() {
        ContactWidget contactWidget = (ContactWidget) this.viewWidget.getApps();
        ContactAdapter contactAdapter = this.contactsAdapter;
        Objects.requireNonNull(contactAdapter);
        // Empty slots are dropped before saving
        ArrayList arrayList = new ArrayList();
        // For example, an adapter list [A, null, B] becomes [A, B] in the widget.
        for (ContactInfo contactInfo : contactAdapter.contacts) {
            if (contactInfo != null) {
                arrayList.add(contactInfo);
            }
        }
        // The entries are gathered into a separate list before clear; if the adapter holds the
        // widget's own list, clearing first would lose them.
        contactWidget.contacts.clear();
        contactWidget.contacts.addAll(arrayList);
        ((ContactCardView) this.viewWidget).contactView.setData((ContactWidget) ((ContactCardView) this.viewWidget).apps);
    }

    /**
     * The cast to ContactCardView assumes the card is bound to a contact item.
     */
    @Override
    public void setViewWidget(CardItemView viewWidget) {
        super.setViewWidget(viewWidget);
        bindCard(R.drawable.contact_icon, viewWidget.getApps().label, R.string.contacts);
        ContactCardView contactCardView = (ContactCardView) viewWidget;
        // Type 1 stays for ContactFeaturedView; that case also hides the CONTACTS caption.
        int type = 1;
        if ((contactCardView.getBaseViewContact() instanceof ContactFeaturedView)) {
            contactsTitle.setVisibility(View.GONE);
        } else {
            if ((contactCardView.getBaseViewContact() instanceof ContactGridView)) {
                // Grid views use row type 6; any other view class falls through to type 4.
                type = 6;
            } else
                type = 4;
            contactsTitle.setVisibility(View.VISIBLE);
        }
        // The adapter is built only after viewWidget is set, because setData reads the widget's
        // contacts.
        setData(type);
    }

    /**
     * Listener of the contact rows; ContactAdapter reaches this card through it to open the
     * contacts picker.
     */
    public static class EditPanelListener implements ContactAdapter.ContactListener {
        /**
         * The card these contact-row callbacks act on.
         */
        public final ContactsCard card;

        public EditPanelListener(ContactsCard card) {
            this.card = card;
        }
    }
}
