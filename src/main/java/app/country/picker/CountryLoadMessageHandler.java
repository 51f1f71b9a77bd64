/*
 * Callback that moves the countries loaded by CountryLoadTask into the picker's adapter once the
 * task signals. It runs on the thread of the Handler built around it.
 */
package app.country.picker;

import android.os.Handler;
import android.os.Message;

import app.ui.citylist.SelectedCityAdapter;

import java.util.ArrayList;

public class CountryLoadMessageHandler implements Handler.Callback {
    public final CountryPickerView pickerView;
    public final ArrayList countries;

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        SelectedCityAdapter adapter = this.pickerView.countryAdapter;
        ArrayList list = this.countries;
        // The list is copied into both the full list (selectedCities) and the shown list (cities),
        // so the picker opens unfiltered. An empty list from a failed load leaves the adapter
        // empty.
        adapter.selectedCities.addAll(list);
        adapter.cities.addAll(list);
        adapter.notifyDataSetChanged();
        return true;
    }

    public CountryLoadMessageHandler(CountryPickerView ipCountryPickerView, ArrayList arrayList) {
        this.pickerView = ipCountryPickerView;
        this.countries = arrayList;
    }
}
