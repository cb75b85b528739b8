package acr.browser.lightning.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's settings, kept in the app's "setting" file.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The application context is used, not the caller's, so the single instance never keeps an
        // activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot build two instances. Later calls ignore the context
     * they pass.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null)
            instance = new PreferenceStore(context);
        return instance;
    }

    /**
     * True unless turned off: a video found on a page goes straight to the add dialog.
     */
    public boolean isDownloadBoosterEnabled() {
        return preferences.getBoolean("download_booster", true);
    }
}
