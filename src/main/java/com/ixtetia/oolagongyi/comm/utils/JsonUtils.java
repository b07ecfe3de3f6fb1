/*
 * Wraps one shared Gson instance, built with HTML escaping off, for converting objects to and from
 * JSON. The methods catch exceptions and return null instead of throwing. The opt helpers read
 * org.json fields: has decides whether a default is returned, and when the key is present, getInt,
 * getLong and the others can still throw if the value has the wrong type. parameterizedType and
 * fromJsonType let callers describe generic types that a plain Class cannot express.
 */
package com.ixtetia.oolagongyi.comm.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json操作工具类
 *
 */
public class JsonUtils {

  /**
   * Disabling HTML escaping keeps characters such as < > & = unchanged in the output instead of
   * turning them into unicode escapes.
   */
  private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

  public static <T> T fromJson(String json, Class<T> classOfT) {
    T t = null;
    try {
      // Any parse failure is printed and null is returned, so callers must check for null.
      t = gson.fromJson(json, classOfT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return t;
  }

  public static int optInt(JSONObject obj, String name) throws Exception {
    // A missing key gives 0, which cannot be told apart from a stored 0.
    return obj.has(name) ? obj.getInt(name) : 0;
  }

  public static Long optLong(JSONObject obj, String name) throws Exception {
    // A missing key gives null rather than 0, so unboxing the result into a long without a check
    // throws.
    return obj.has(name) ? obj.getLong(name) : null;
  }

  public static JSONObject optJSONObject(JSONObject obj, String name)
      throws Exception {
    return obj.has(name) ? obj.getJSONObject(name) : null;
  }


  public static String optString(JSONObject obj, String name)
      throws JSONException {
    return obj.has(name) ? obj.getString(name) : "";
  }

  public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
    T t = null;
    try {
      t = gson.fromJson(json, typeToken.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return t;
  }

  /**
   * Object对象转Json
   */
  public static String toJson(Object src) {
    String res = null;
    try {
      res = gson.toJson(src);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  public static String toJsonArray(Object src) {
    String res = null;
    try {
      // Gson output is re-parsed as a JSONArray. If src does not serialize to an array,
      // JSONException is caught and null is returned.
      res = new JSONArray(gson.toJson(src)).toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * For example, parameterizedType(List.class, String.class) describes List<String> for
   * gson.fromJson. The owner type is always null, so it is not meant for nested inner classes.
   */
  public static ParameterizedType parameterizedType(final Class raw, final Type... args) {
    return new ParameterizedType() {
      @Override
      public Type getRawType() {
        return raw;
      }

      @Override
      public Type[] getActualTypeArguments() {
        return args;
      }

      @Override
      public Type getOwnerType() {
        return null;
      }
    };
  }

  /**
   * 获取string，不存在时返回默认值 df
   */
  public static String optStringOr(JSONObject obj, String name, String df) throws Exception {
    return obj.has(name) ? obj.getString(name) : df;
  }

  public static Long optLongOr(JSONObject obj, String name, long df) throws Exception {
    return obj.has(name) ? obj.getLong(name) : df;
  }

  /**
   * 获取Int，不存在时返回默认值 df
   */
  public static int optIntOr(JSONObject obj, String name, int df) throws Exception {
    return obj.has(name) ? obj.getInt(name) : df;
  }

  public static Double optDouble(JSONObject obj, String name) throws JSONException {
    return obj.has(name) ? obj.getDouble(name) : null;
  }


  public static boolean optBooleanOr(JSONObject obj, String name, boolean df) throws JSONException {
    return obj.has(name) ? obj.getBoolean(name) : df;
  }

  public static Double optDoubleOr(JSONObject obj, String name, Double df) throws Exception {
    return obj.has(name) ? (Double) obj.getDouble(name) : df;
  }

  /**
   * Builds a new Gson on every call, without the HTML-escaping setting of the shared instance. A
   * field is skipped when its name matches any entry, in any class at any nesting depth, and a
   * null array excludes nothing.
   */
  public static String toJsonExcluding(Object src, final String[] fields) {
    return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
      @Override
      public boolean shouldSkipField(FieldAttributes f) {
        if (fields != null) {
          for (String field : fields) {
            if (f.getName().equals(field)) {
              return true;
            }
          }
        }
        return false;
      }

      @Override
      public boolean shouldSkipClass(Class<?> clazz) {
        return false;
      }
    }).create().toJson(src);
  }
}
