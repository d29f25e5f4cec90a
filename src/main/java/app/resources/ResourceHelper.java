/*
 * Every lookup uses getIdentifier against the app's own package, and a null or empty name skips
 * the search so the placeholder is chosen directly. The typed getters only fix the type string;
 * getResId alone tries two types.
 */
package app.resources;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves a resource by name. Where the name finds nothing (every hidden name is blank), it returns
 * the app's plain "placeholder" resource of the asked type, so a screen shows blanks and plain shapes.
 */
public final class ResourceHelper {
    public static final String PLACEHOLDER = "placeholder";

    private ResourceHelper() {
    }

    public static int lookup(Context context, String name, String type) {
        String pkg = context.getPackageName();
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, type, pkg);
        // If the placeholder of that type is also absent, getIdentifier gives 0, so callers can
        // still receive 0.
        return id != 0 ? id : context.getResources().getIdentifier(PLACEHOLDER, type, pkg);
    }

    public static int getStringId(Context context, String name) {
        return lookup(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return lookup(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return lookup(context, name, "drawable");
    }

    /** An image resource: a drawable, or else a mipmap of that name. */
    public static int getResId(Context context, String name) {
        // Tries mipmap first, then goes through getDrawableId, so a name missing from both yields
        // the drawable placeholder, never a mipmap one.
        int id = TextUtils.isEmpty(name) ? 0
                : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id != 0 ? id : getDrawableId(context, name);
    }

    public static int getDimenId(Context context, String name) {
        return lookup(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return lookup(context, name, "color");
    }

    /** A view id. */
    public static int getResourceId(Context context, String name) {
        return lookup(context, name, "id");
    }
}
