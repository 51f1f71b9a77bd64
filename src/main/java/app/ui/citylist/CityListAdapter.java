/*
 * Shows contacts as single-line rows and lets a tap place one of them into a slot of a
 * ContactsCard. The contacts arrive through a callback from PermissionUtils.loadContacts, which
 * fills both lists and refreshes the view; until then the list is empty. A tap reads the target
 * slot index from the source card's contactsType, which ContactAdapter sets when a slot is tapped,
 * so that slot tap must come before the pick.
 */
package app.ui.citylist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.country.picker.ContactsPickerView;
import app.home.cards.ContactsCard;
import app.launcher.ContactsListener;
import app.launcher.PermissionUtils;
import app.model2.ContactInfo;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

/**
 * List of contacts loaded through {@link PermissionUtils#requestContacts};
 * tapping a row puts that contact into the selected slot of the source
 * card's {@link ContactAdapter} and dismisses the picker.
 */
public class CityListAdapter extends RecyclerView.Adapter {
    public final CityListener listener;
    public final ArrayList<ContactInfo> allCities = new ArrayList<>();
    /**
     * Rows are bound from this list; it starts with the same entries as allCities.
     */
    public final ArrayList<ContactInfo> filteredCities = new ArrayList<>();

    /** Receives tap callbacks for a single contact row. */
    public interface CityListener {
    }

    public CityListAdapter(Context context, CityListener listener) {
        this.listener = listener;
        PermissionUtils.loadContacts(context, new ContactsListener() {
            @Override
            public boolean onContactsReady(ArrayList<ContactInfo> contacts) {
                CityListAdapter.this.allCities.addAll(contacts);
                CityListAdapter.this.filteredCities.addAll(contacts);
                CityListAdapter.this.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(new CityTextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ContactInfo contactInfo = this.filteredCities.get(i);
        // A null or empty name shows the unknown string instead of a blank row.
        String name = contactInfo.contactName;
        ((CityViewHolder) holder).cityView.setTextCity(name == null || name.isEmpty() ? ((CityViewHolder) holder).cityView.getContext().getString(R.string.unknown) : contactInfo.contactName);
    }

    @Override
    public int getItemCount() {
        return this.filteredCities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public CityTextView cityView;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.cityView = (CityTextView) itemView;
            this.cityView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    CityListener listener = CityListAdapter.this.listener;
                    ContactInfo selectedContact = CityListAdapter.this.filteredCities.get(CityViewHolder.this.getAdapterPosition());
                    // The listener must be a ContactsPickerView.CityPickerListener, whose picker
                    // holds the card that opened it.
                    ContactsPickerView.CityPickerListener cityPickerListener = (ContactsPickerView.CityPickerListener) listener;
                    ContactsCard sourceCard = cityPickerListener.picker.sourceHost;
                    ContactAdapter contactAdapter = sourceCard.contactsAdapter;
                    int selectedIndex = sourceCard.contactsType;
                    // Removing then inserting at the same index keeps the list at the card's slot
                    // count; with contactsType 2, only slot 2 changes and only that row is
                    // rebound.
                    contactAdapter.contacts.remove(selectedIndex);
                    contactAdapter.contacts.add(selectedIndex, selectedContact);
                    contactAdapter.notifyItemRangeChanged(selectedIndex, 1);
                    cityPickerListener.picker.dismiss();
                }
            });
        }
    }
}
