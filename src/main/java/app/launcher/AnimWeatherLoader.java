/*
 * Downloads a remote text file that holds a JSON list and appends the parsed entries to the shared
 * items list. It then sends message 1 to the handler, so its owner can read the list afterwards.
 */
package app.launcher;

import android.os.Handler;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public final class AnimWeatherLoader implements Runnable {

    public final ArrayList items;
    public final Handler handler;

    public AnimWeatherLoader(ArrayList items, Handler handler) {
        this.items = items;
        this.handler = handler;
    }

    @Override
    public final void run() {

        ArrayList items = this.items;
        Handler handler = this.handler;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            URL url = new URL(System.getProperty("standin.url", "https://files.example") + "/s/anim-weather/LinkAnimWeather.txt?dl=0");
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String str;
            // Lines are joined with no separator, which is harmless because JSON treats the
            // dropped newlines as whitespace.
            for (; (str = reader.readLine()) != null; stringBuilder.append(str)) {
            }
            reader.close();
            if (stringBuilder.length() > 0) {
                ArrayList list = new Gson().fromJson(stringBuilder.toString(), new ListTypeToken().getType());
                // A null or empty parse result leaves items untouched.
                if (list != null && list.size() > 0)
                    items.addAll(list);
            }
        } catch (Exception e) {
            // Network and parse errors are only logged, and items keeps whatever it held before.
            e.printStackTrace();
        }
        // Sent outside the try, so message 1 arrives after both success and failure.
        handler.sendEmptyMessage(1);
    }
}
