package com.lanlevio.topsdk.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps values of the top SDK with their type (String, Integer, Boolean, lists of strings), as
 * serialised objects in the app's preferences.
 */
public class SharedPreferencesUtil {

    /**
     * One preferences file holds every key of the top SDK.
     */
    private static final String NAME = "yzx_top";

    public static void saveObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The value must be serialisable; otherwise the exception is logged and nothing is
            // saved.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 text on one line; apply() writes to disk in the background.
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * What was saved under the key, or null when nothing was.
     */
    public static Object readObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Decoded with the same NO_WRAP flag used when saving.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Data that can't be read back gives null, the same as a missing key.
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
