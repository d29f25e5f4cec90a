/*
 * Static helpers that turn comma lists into JSON arrays, join strings, pull user_data out of a
 * payload, check permissions and work out a display title for an activity. Title lookup and
 * permission checks reach optional AndroidX classes through reflection, so they keep working when
 * those libraries are absent. checkHasPermission shares the grantedPermissions set across calls as
 * a cache of permissions already found to be granted.
 */
package app.util;

import app.threads.ClientUtils;
import app.threads.SdkLogger;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonUtils {
    /**
     * Only grants are added; denials are never cached, so a later grant is picked up on the next
     * check.
     */
    public static final Set grantedPermissions = new HashSet();

    /**
     * Splits on commas without trimming; String.split drops trailing empty parts, so "a,,b," gives
     * ["a","","b"]. Null or empty input returns null.
     */
    public static JSONArray stringToJsonArray(String str) {
        if (ClientUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (String part : str.split(",")) {
                array.put(part);
            }
            return array;
        } catch (Exception e) {
            SdkLogger.logThrowable("Util", "string2Array err", e);
            return null;
        }
    }

    /**
     * Returns AppCompatActivity.class only if resolving the class does not throw. Otherwise it
     * returns null, and callers treat that as AppCompat being absent.
     */
    public static Class getSupportActivityClass() {
        Class cls = null;
        // Resolving the class fails when the AppCompat library is missing
        try {
            Class<?> probe = AppCompatActivity.class;
            cls = AppCompatActivity.class;
        } catch (Exception e) {
        }

        if (ClientUtils.isNull(cls)) {
            try {
                Class<?> probe = AppCompatActivity.class;
                cls = AppCompatActivity.class;
            } catch (Exception e) {
            }
        }

        return cls;
    }

    /**
     * Appends the separator after every element and then cuts the last character: ["a","b"] with
     * ',' builds "a,b," and returns "a,b". A null or empty list returns null, while [""] returns
     * "".
     */
    public static String join(List<String> list, char c) {
        if (ClientUtils.isNull(list))
            return null;
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append(str).append(c);
        }
        if (sb.length() > 0)
            return sb.substring(0, sb.toString().length() - 1);

        return null;
    }

    /**
     * Starts from an empty object, so a null input or one without ua_data yields {} rather than
     * null. With ua_data present the result is its user_data, which is null when that key is
     * missing. A non-empty re_data.user_data is attached under "re_data":
     * {"ua_data":{"user_data":{"a":1}},"re_data":{"user_data":{"b":2}}} gives
     * {"a":1,"re_data":{"b":2}}. The put goes into the object held by the input, so the input
     * changes as well; exceptions are swallowed and the current result is returned.
     */
    public static JSONObject extractUserData(JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        boolean isNull = ClientUtils.isNull(jsonObject);
        try {
            if (!isNull) {
                JSONObject uaData = jsonObject.optJSONObject("ua_data");
                if (!ClientUtils.isNull(uaData)) {
                    result = uaData.optJSONObject("user_data");
                    JSONObject reData = jsonObject.optJSONObject("re_data");
                    if (ClientUtils.isNotNull(result)
                            && ClientUtils.isNotNull(reData) && reData.length() > 0) {
                        JSONObject reUserData = reData.optJSONObject("user_data");
                        if (ClientUtils.isNotNull(reUserData) && reUserData.length() > 0) {
                            result.put("re_data", reUserData);
                        }
                    }
                    return result;
                }
            }
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A null context counts as not granted; the check accepts a grant held by either the calling
     * IPC process or this process.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        if (!ClientUtils.isNull(context)) {
            granted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * Returns the title of the first bar found: the window title for one activity class matched by
     * name, else the framework ActionBar, else the AppCompat support action bar. When a framework
     * ActionBar exists its answer is final, so an empty title there gives null without trying the
     * support bar.
     */
    public static String getToolbarTitle(Activity activity) {
        try {
            // This activity class is matched by canonical name and uses its window title directly.
            if ("com.tencent.connect.common.AssistActivity".equals(activity.getClass().getCanonicalName())) {
                if (TextUtils.isEmpty(activity.getTitle())) {
                    return null;
                }
                return activity.getTitle().toString();
            }

            ActionBar actionBar = activity.getActionBar();
            if (ClientUtils.isNotNull(actionBar)) {
                if (TextUtils.isEmpty(actionBar.getTitle())) {
                    return null;
                }
                return actionBar.getTitle().toString();
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("Util", "getToolbarTitle err", e);
            return null;
        }

        // Support action bar is looked up by reflection so AppCompat stays optional
        try {
            Class supportClass = getSupportActivityClass();
            if (ClientUtils.isNotNull(supportClass) && supportClass.isInstance(activity)) {
                // Called by name so no compile-time dependency on the AppCompat API is needed; any
                // reflection failure is ignored and null is returned.
                Object supportActionBar = activity.getClass().getMethod("getSupportActionBar").invoke(activity);
                if (ClientUtils.isNotNull(supportActionBar)) {
                    CharSequence title = (CharSequence) supportActionBar.getClass().getMethod("getTitle").invoke(supportActionBar);
                    if (ClientUtils.isNotNull(title)) {
                        return title.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Precedence: a non-empty toolbar title replaces the window title, and the manifest label of
     * the activity is used only when both are empty. A null activity or any exception, such as
     * PackageManager not finding the component, yields null.
     */
    public static String getActivityTitle(Activity activity) {
        boolean isNull;
        try {
            isNull = ClientUtils.isNull(activity);
        } catch (Exception e) {
            SdkLogger.logThrowable("Util", "getActivityTitle err", e);
            return null;
        }
        if (isNull) {
            return null;
        }
        try {
            String str;
            if (!TextUtils.isEmpty(activity.getTitle())) {
                str = activity.getTitle().toString();
            } else {
                str = null;
            }
            String toolbarTitle = getToolbarTitle(activity);
            if (ClientUtils.isNotEmpty(toolbarTitle))
                str = toolbarTitle;
            if (ClientUtils.isEmpty(str)) {
                PackageManager packageManager = activity.getPackageManager();
                if (ClientUtils.isNotNull(packageManager)) {
                    // Flag 0 asks for the activity info with no extra metadata.
                    PackageItemInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
                    if (ClientUtils.isNotNull(activityInfo) && ClientUtils.isNotEmpty(activityInfo.loadLabel(packageManager).toString())) {
                        str = activityInfo.loadLabel(packageManager).toString();
                    }
                }
            }
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true for cached grants, when androidx.core cannot be found, and on any exception; it
     * returns false only when ContextCompat.checkSelfPermission gives a non-zero code.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        try {
            if (grantedPermissions.contains(permission)) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("Util", "checkHasPermission err", e);
            return true;
        }

        try {
            Class compatClass = null;
            // Reading a static field fails when androidx.core is missing
            try {
                int probe = ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS;
                compatClass = ContextCompat.class;
            } catch (Exception e) {
            }

            if (compatClass == null) {
                try {
                    int probe = ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS;
                    compatClass = ContextCompat.class;
                } catch (Exception e) {
                }
            }

            // Without androidx.core the permission is treated as granted
            if (compatClass == null) {
                grantedPermissions.add(permission);
                return true;
            }

            // The method is static, so invoke gets null as its receiver. A non-Integer result
            // counts as 0, the same value as PERMISSION_GRANTED.
            Object result = compatClass.getMethod("checkSelfPermission", Context.class, String.class).invoke(null, context, permission);
            if ((result instanceof Integer ? ((Integer) result).intValue() : 0) != 0) {
                return false;
            }

            grantedPermissions.add(permission);
            return true;
        } catch (Exception e) {
            SdkLogger.logThrowable("Util", "checkHasPermission err", e);
            return true;
        }
    }

}
