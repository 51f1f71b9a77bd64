/*
 * Lists CountryInfo entries from cities as single-line rows and passes a tapped entry to a
 * SelectedCityListener. Rows and the item count both come from cities, and the entry for a tapped
 * row is found from its adapter position at click time.
 */
package app.ui.citylist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.country.model.CountryInfo;

import java.util.ArrayList;

/**
 * Lists cities as "name, country". Tapping a row hands that city to the
 * picker's listener and dismisses the picker.
 */
public class SelectedCityAdapter extends RecyclerView.Adapter {
    public final SelectedCityListener listener;
    public final ArrayList<CountryInfo> cities = new ArrayList<>();
    public final ArrayList<CountryInfo> selectedCities = new ArrayList<>();

    /** Receives tap callbacks for a single city row. */
    public interface SelectedCityListener {
        /**
         * Called once per tap with the CountryInfo shown on that row.
         */
        void onCitySelected(CountryInfo city);
    }

    public SelectedCityAdapter(SelectedCityListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedCityViewHolder(new CityTextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Each row reads the short name, a comma and a space, then the country name.
        CountryInfo contactInfo = this.cities.get(i);
        ((SelectedCityViewHolder) holder).cityView.setTextCity(contactInfo.shortName + ", " + contactInfo.countryName);
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    public class SelectedCityViewHolder extends RecyclerView.ViewHolder {
        public CityTextView cityView;

        public SelectedCityViewHolder(View itemView) {
            super(itemView);
            this.cityView = (CityTextView) itemView;
            this.cityView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    SelectedCityListener listener = SelectedCityAdapter.this.listener;
                    // Looks up the city when tapped, by the holder's current adapter position
                    // rather than the position it was bound at.
                    CountryInfo selectedContact = SelectedCityAdapter.this.cities.get(SelectedCityViewHolder.this.getAdapterPosition());
                    // The picker's listener delivers the city before it dismisses the picker.
                    listener.onCitySelected(selectedContact);
                }
            });
        }
    }
}
