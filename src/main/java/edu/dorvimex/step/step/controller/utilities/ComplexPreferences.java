/*
 * Wraps one SharedPreferences file with a single editor made at construction. putObject stages an
 * object's Gson JSON on that editor, and nothing is written until commit. getObjectsList reads the
 * stored JSON back as a typed ArrayList.
 */
package edu.dorvimex.step.step.controller.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Stores objects as JSON (Gson) in a named SharedPreferences file.
 */
public class ComplexPreferences {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private ComplexPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        // Every put goes through this one shared editor, so staged values pile up until commit or
        // clearList writes them.
        editor = preferences.edit();
    }

    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context, name, mode);
    }

    public void putObject(String key, Object object) {
        editor.putString(key, GSON.toJson(object));
    }

    public void commit() {
        editor.commit();
    }

    /** The list stored under key, or null when nothing is stored there. */
    public <T> ArrayList<T> getObjectsList(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // TypeToken.getParameterized builds ArrayList<type> at runtime, because a class literal
        // alone loses the element type to erasure.
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    public void clearList() {
        editor.clear().commit();
    }
}
