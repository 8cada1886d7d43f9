/*
 * Resolves resource ids by name and type at run time with Resources.getIdentifier, searching the
 * given context's own package.
 */
package com.lanlevio.topsdk.ui.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; 0 when there is none of that name.
 */
public class ResourceUtil {

    /**
     * Each helper below passes its fixed type here; a name with no match gives 0, which callers
     * must check before using the id.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }
}
