// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config, not served here).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A remote config with no server behind it: a fetch completes with nothing new activated, and
 * every key reads as unset (false, 0, "").
 */
public class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Succeeds with false: there are no server values, so nothing is activated.
     */
    public Task<Boolean> fetchAndActivate() {
        // Fixed false in this stub, unlike Firebase, which fetches from its server and gives true
        // only when new values were activated.
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public long getLong(String key) {
        return 0L;
    }

    public String getString(String key) {
        return "";
    }
}
