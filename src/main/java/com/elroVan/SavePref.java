/*
 * Wraps one string in the private "SavePref" preferences file; every instance opens that same
 * file, so a value set through one is read through all.
 */
package com.elroVan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the visitor picked, kept in the app's preferences so it lasts across restarts;
 * "en" until one is picked.
 */
public class SavePref {

    private SharedPreferences preferences;

    public SavePref(Context context) {
        preferences = context.getSharedPreferences("SavePref", Context.MODE_PRIVATE);
    }

    public String getSelectedLanguage() {
        return preferences.getString("selected_language", "en");
    }

    public void setSelectedLanguage(String language) {
        // apply saves in the background, but reads see the new value at once.
        preferences.edit().putString("selected_language", language).apply();
    }
}
