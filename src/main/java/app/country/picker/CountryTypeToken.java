package app.country.picker;

import app.country.model.CountryInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for a list of CountryInfo. The constructor argument is not used.
 */
public class CountryTypeToken extends TypeToken<ArrayList<CountryInfo>> {
    public CountryTypeToken(CountryPickerView ipCountryPickerView) {
    }
}
