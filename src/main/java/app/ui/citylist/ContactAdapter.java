package app.ui.citylist;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AnimUtils;

import app.country.picker.ContactsPickerView;
import app.home.HomeLayout;
import app.home.cards.ContactsCard;
import app.launcher.LauncherUtils;
import app.model2.ContactInfo;

import com.iphonelauncher.launcher.R;
import com.test.app.widget.editwidget.edit.ViewItemContact;

import java.util.ArrayList;
import java.util.Objects;

/**
 * RecyclerView adapter for a fixed number of contact slots. Each cell is a
 * {@link ViewItemContact} bound to a single {@link ContactInfo}.
 *
 * <p>The slot count is supplied at construction time. Slots without an
 * assigned contact hold {@code null}.
 */
public class ContactAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; the UI always shows exactly this many slots, regardless of how many
     * contacts were supplied.
     */
    public final int contactCount;
    /**
     * Always holds contactCount entries; empty slots are null, so binding and drag swaps can index
     * any position below contactCount.
     */
    public final ArrayList<ContactInfo> contacts;
    public final ContactListener listener;
    /** True after a drag moved items; cleared when the touch ends. */
    public boolean changed;

    /**
     * Notified when a contact slot is tapped.
     */
    public interface ContactListener {
    }

    /**
     * Creates an adapter pre-sized to {@code contactCount} slots.
     *
     * @param initialContacts the contacts pre-filled into the leading slots
     * @param contactCount fixed number of slots exposed to the UI
     * @param listener callback for taps on a slot
     */
    public ContactAdapter(ArrayList<ContactInfo> initialContacts, int contactCount, ContactListener listener) {
        this.contacts = new ArrayList<>();
        this.contactCount = contactCount;
        // Pads with null or truncates: with 3 slots and 5 initial contacts only the first 3 are
        // kept; with 3 slots and 1 contact, slots 1 and 2 are null.
        for (int i = 0; i < contactCount; i++) {
            ContactInfo contact = null;
            if (i < initialContacts.size()) {
                contact = initialContacts.get(i);
            }
            this.contacts.add(contact);
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(AnimUtils.inflate(parent, R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.contactView.setItemContact(this.contacts.get(i));
        // Hides the divider on the last slot only, so with 4 slots rows 0 to 2 show it.
        contactViewHolder.divider.setVisibility(i >= this.contactCount - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return this.contactCount;
    }

    /**
     * Row for one contact slot. When {@link #contactCount} is 1, the row gets
     * a dark rounded background and its accessory view is hidden.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ViewItemContact contactView;
        public View divider;

        public ContactViewHolder(View itemView) {
            super(itemView);
            // Screen width in pixels; sizes below are percentages of it, so a 1080 px wide screen
            // gives a row height of about 132 px.
            int margin = itemView.getResources().getDisplayMetrics().widthPixels;
            this.divider = itemView.findViewById(R.id.v_divider);
            this.contactView = (ViewItemContact) itemView.findViewById(R.id.v_contact);
            this.contactView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) ((margin * 12.3f) / 100.0f)));
            // A lone slot is drawn as a standalone rounded tile instead of a list row.
            if (ContactAdapter.this.contactCount == 1) {
                this.contactView.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#2c2c2e"), (margin * 12.4f) / 100.0f));
                this.contactView.accessoryView.setVisibility(View.GONE);
            }
            this.contactView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ContactListener contactListener = ContactAdapter.this.listener;
                    // Recorded on the card as contactsType so the picker knows which slot to
                    // replace when a contact is chosen.
                    int position = ContactViewHolder.this.getAdapterPosition();
                    // The listener must be a ContactsCard.EditPanelListener; any other
                    // implementation fails this cast on tap.
                    ContactsCard contactsCard = ((ContactsCard.EditPanelListener) contactListener).card;
                    contactsCard.contactsType = position;
                    HomeLayout.CardClickListener clickListener = (HomeLayout.CardClickListener) contactsCard.listener;
                    // The picker view is created once and reused for later taps.
                    if (clickListener.home.popupView == null) {
                        clickListener.home.popupView = new ContactsPickerView(clickListener.home.getContext());
                    }
                    HomeLayout homeLayout = clickListener.home;
                    final ContactsPickerView contactsPickerView = homeLayout.popupView;
                    Objects.requireNonNull(contactsPickerView);
                    // Adds the picker to the root layout only if absent, so repeated taps never
                    // add it twice.
                    if (homeLayout.getRlAll().indexOfChild(contactsPickerView) == -1) {
                        homeLayout.getRlAll().addView(contactsPickerView, -1, -1);
                    }
                    contactsPickerView.parentLayout = homeLayout;
                    contactsPickerView.sourceHost = contactsCard;
                    // Clears any previous search so the picker opens unfiltered.
                    contactsPickerView.searchInput.setText("");
                    int height = homeLayout.getHeight();
                    // Starts the search box one full layout height below its place, then slides it
                    // up over 350 ms.
                    contactsPickerView.searchBox.setTranslationY(height);
                    AnimUtils.startWithDeceleration(1.3f, contactsPickerView.searchBox.animate().translationY(0.0f).setDuration(350L));
                }
            });
        }
    }
}
