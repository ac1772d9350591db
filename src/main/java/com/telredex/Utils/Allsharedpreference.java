package com.telredex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (such as Token and ProfilePic) in one private preferences file.
 */
public class Allsharedpreference {

    private final SharedPreferences preferences;

    public Allsharedpreference(Context context) {
        preferences = context.getSharedPreferences("Telredex", Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "".
     */
    public String getShared_String(String key) {
        return preferences.getString(key, "");
    }

    public void setShared_String(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clearAllSharedPreferences() {
        preferences.edit().clear().apply();
    }
}
