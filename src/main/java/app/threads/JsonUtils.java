/*
 * Copies a JSONObject's top-level entries into a new object and serializes that copy; nested
 * objects and arrays are shared with the original, not duplicated.
 */
package app.threads;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理JSONObject的工具类。
 */
public abstract class JsonUtils {
  private static final String TAG = "JSONUtils";

  /**
   * 复制JSONObject的顶层键值，嵌套的值与原对象共享引用
   *
   * @param original 要复制的原始JSONObject
   * @return JSONObject的副本，original 为 null 时返回 null
   */
  public static JSONObject shallowCopy(JSONObject original) {
    if (original == null) {
      return null;
    }

    JSONObject copy = new JSONObject();
    try {
      // A key whose value cannot be read is logged and skipped, and an error while iterating is
      // also caught, so the returned copy may hold fewer keys than the original.
      Iterator<String> keys = original.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        try {
          copy.put(key, original.get(key));
        } catch (JSONException e) {
          SdkLogger.logThrowable(TAG, "Error copying JSONObject key: " + key, e);
        }
      }
    } catch (Exception e) {
      SdkLogger.logThrowable(TAG, "Error during JSONObject deep copy", e);
    }
    return copy;
  }

  /**
   * 通过副本获取JSONObject的字符串表示。
   *
   * @param json 要转换的JSONObject
   * @return JSON的字符串表示，json 为 null 时返回 "{}"
   */
  public static String toJsonString(JSONObject json) {
    JSONObject threadSafeCopy = shallowCopy(json);
    // A null input gives null from shallowCopy, which turns into the literal "{}".
    return threadSafeCopy != null ? threadSafeCopy.toString() : "{}";
  }
}
