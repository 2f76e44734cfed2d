package edu.dorvimex.step.step.controller.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, in one SharedPreferences file; a key never written reads as null.
 */
public class SharedPrefUtil {
    private static final String PREFS_NAME = "step_prefs";

    public String getSharedPrefValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void saveSharedPrefValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
