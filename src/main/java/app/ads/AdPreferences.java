/*
 * Wraps the "ADS_PREFS" shared preferences, opened in private mode (0), and reads the stored
 * interstitial ad unit id, or an empty string.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AdPreferences(Context context) {
        this.prefs = context.getSharedPreferences("ADS_PREFS", 0);
        this.editor = this.prefs.edit();
    }


    public String getAdm() {
        return this.prefs.getString("adm_interstitial", "");
    }

}
