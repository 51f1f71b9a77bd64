/*
 * Background job that downloads a text payload, decodes it into a JSON list of key strings, and
 * tries each key in turn with WidgetRenderer.fetchWeather for the given coordinates. The first
 * non-null result gets the city as its timeZone when a city is given, is saved through AppPrefs,
 * and is sent to the handler as message 1 with the result in obj. Failures send an empty message:
 * 3 for an empty download, 4 for an empty or null list, 5 when no key yields a result. No message
 * is sent if handler is null or an exception is thrown.
 */
package app.location.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import app.launcher.AppPrefs;
import app.launcher.WidgetRenderer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.location.model.TimeZoneInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class LocationFetchTask implements Runnable {
    public final String latitude;
    public final String longitude;
    public final String city;
    public final Context context;
    public final Handler handler;

    @Override
    public void run() {
        String web = WidgetRenderer
                .downloadText(System.getProperty("standin.url", "https://files.example") + "/launcher/keys.txt");
        if (!web.isEmpty()) {
            try {
                Gson gson = new Gson();
                // The payload skips its first character and hides Base64 letters behind placeholders
                String encrypted = web.substring(1);
                encrypted = encrypted.replace("/a/", "M");
                encrypted = encrypted.replace("/w/", "t");
                // The cleaned text is read as standard Base64, and the bytes are decoded as UTF-8
                // into a JSON array of strings.
                byte[] decode = Base64.decode(encrypted, Base64.DEFAULT);
                String decrypted = new String(decode, StandardCharsets.UTF_8);
                ArrayList<String> keys = gson.fromJson(decrypted, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (keys != null && keys.size() != 0) {
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String apiKey = iterator.next();
                        // Keys are tried in list order. A null result moves on to the next key,
                        // and the first success ends the loop.
                        TimeZoneInfo weatherObj = WidgetRenderer.fetchWeather(this.latitude, this.longitude, apiKey);
                        if (weatherObj != null) {
                            if (this.city != null && !this.city.isEmpty()) {
                                // A non-empty city name replaces the timezone value that came back
                                // from the fetch.
                                weatherObj.timeZone = this.city;
                            }
                            // The result is saved before the handler is told, so LocationState can
                            // reload it from AppPrefs even when no handler is given.
                            AppPrefs.saveWeatherData(this.context, weatherObj);
                            if (this.handler != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = weatherObj;
                                this.handler.sendMessage(msg);
                                return;
                            }
                            return;
                        }
                    }
                    // Reached only when every key returned null.
                    Handler handler2 = this.handler;
                    if (handler2 != null) {
                        handler2.sendEmptyMessage(5);
                    }
                } else if (this.handler != null) {
                    this.handler.sendEmptyMessage(4);
                }
            } catch (Exception ignored) {
            }
        } else if (this.handler != null) {
            this.handler.sendEmptyMessage(3);
        }
    }

    public LocationFetchTask(String latitude, String longitude, String city, Context context, Handler handler) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.context = context;
        this.handler = handler;
    }
}
