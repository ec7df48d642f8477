/*
 * Reads and writes one boolean under KEY_INTRO_SEEN in the private "prefs" file; getValue returns
 * false until setValue has stored a value.
 */
package com.example.admin.videodownloader.ui;

import android.content.Context;

/**
 * Whether the intro dialog has been seen, kept in SharedPreferences.
 */
public class PrefUtils {
    private static final String PREFS = "prefs";
    private static final String KEY_INTRO_SEEN = "intro_seen";

    public static boolean getValue(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_INTRO_SEEN, false);
    }

    public static void setValue(Context context, boolean value) {
        // apply writes in the background, but a later getValue in the same process already sees
        // the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_INTRO_SEEN, value).apply();
    }
}
