package app.country.picker;

import app.country.model.CountryIndex;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for a list of CountryIndex. The constructor argument is not used.
 */
public class CountryTypeToken extends TypeToken<ArrayList<CountryIndex>> {
    public CountryTypeToken(CountryPickerView ipCountryPickerView) {
    }
}
