/*
 * Wraps the private preferences file named HongRenCamera with string get and set. getInstance
 * builds a new wrapper on the application context each call; the platform returns the same
 * SharedPreferences object for the same name, so all wrappers see the same values.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的设置存储
 */
public class SharedPreferencesDB {
    private final SharedPreferences preferences;

    private SharedPreferencesDB(Context context) {
        preferences = context.getSharedPreferences("HongRenCamera", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesDB getInstance(Context context) {
        return new SharedPreferencesDB(context.getApplicationContext());
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getString right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
