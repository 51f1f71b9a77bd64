/*
 * Downloads a text file over HTTP on whatever thread runs it and joins its lines. When anything
 * was read, it saves the text and the save time in the private "preferences_rm" preferences. Any
 * failure during the download is swallowed, so these keys keep whatever the last successful run
 * stored.
 */
package app.nativeads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class NativeAdsFetcher implements Runnable {


    public final Context context;


    public NativeAdsFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            String line;
            // The host comes from a system property when it is set, otherwise from the built-in
            // default, and the fixed path is appended to it.
            inputStream = new URL(System.getProperty("standin.url", "https://dl.dropboxusercontent.com") + "/s/placeholder/native_ads_new.txt?dl=0").openStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so a file of several lines is stored as one joined
                // line.
                stringBuilder.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            // ignored
        }

        String text;
        if (stringBuilder.length() > 0) {
            text = stringBuilder.toString();
        } else {
            text = "";
        }

        // Empty text, from a failed read or an empty file, leaves both stored keys unchanged.
        if (!text.isEmpty()) {
            context.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).edit().putLong("time_load_native", System.currentTimeMillis()).apply();
            context.getSharedPreferences("preferences_rm", Context.MODE_PRIVATE).edit().putString("native_ads_other_n", text).apply();
        }
    }
}
