/*
 * Background job that reads the country.json asset and parses it with Gson into CountryInfo
 * objects. It appends them to the list it shares with CountryLoadMessageHandler, then signals the
 * handler. The message is sent whether or not anything loaded, so the handler's thread reads the
 * list only after this thread has finished writing it.
 */
package app.country.picker;

import android.os.Handler;

import app.country.model.CountryInfo;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class CountryLoadTask implements Runnable {
    public final CountryPickerView pickerView;
    public final ArrayList countries;
    public final Handler handler;

    @Override
    public final void run() {
        CountryPickerView picker = this.pickerView;
        Handler handler = this.handler;
        String json = "";
        try {
            InputStream inputStream = picker.getContext().getAssets().open("country.json");
            // The buffer is sized from available() and filled with a single read. Any IOException
            // leaves json empty and skips parsing.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            json = new String(bytes);
        } catch (IOException ignored) {
        }
        if (!json.isEmpty()) {
            // CountryTypeToken supplies the generic ArrayList<CountryInfo> type that Gson needs.
            // Its constructor argument plays no part.
            ArrayList<CountryInfo> countries = (ArrayList<CountryInfo>) new Gson().fromJson(json, new CountryTypeToken(picker).getType());
            if (countries != null && countries.size() > 0) {
                Iterator<CountryInfo> iterator = countries.iterator();
                while (iterator.hasNext()) {
                    // A null element in the JSON array makes requireNonNull throw, which ends this
                    // run before sendEmptyMessage and leaves the picker empty.
                    this.countries.add(Objects.requireNonNull(iterator.next()));
                }
            }
        }
        // The receiving callback does not check the what value of 1.
        handler.sendEmptyMessage(1);
    }

    public CountryLoadTask(CountryPickerView ipCountryPickerView, ArrayList arrayList, Handler handler) {
        this.pickerView = ipCountryPickerView;
        this.countries = arrayList;
        this.handler = handler;
    }
}
