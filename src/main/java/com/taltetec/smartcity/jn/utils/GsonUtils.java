/*
 * Converts between JSON text and objects with a Gson that reads and writes only fields marked
 * @Expose and writes null fields explicitly instead of dropping them; a new Gson is built on every
 * call.
 */
package com.taltetec.smartcity.jn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import net.solvalia.eframe.utils.LOG;

/**
 * JSON解析
 *
 */
public class GsonUtils {

  /**
   * Takes a TypeToken for generic targets such as a list of beans. A null input returns null at
   * once, and malformed JSON is logged and also yields null, so callers cannot tell the two apart.
   */
  public static <T> T parseJson(String json, TypeToken<T> type) {
    if (json == null)
      return null;
    Gson gson =
        new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
    T result = null;
    try {
      result = gson.fromJson(json, type.getType());
    } catch (JsonSyntaxException e) {
      LOG.e(GsonUtils.class.getSimpleName(), e.getMessage());
    }
    return result;
  }

  /**
   * Class-based variant for non-generic targets, with the same null and error handling.
   */
  public static <T> T parseJson(String json, Class<T> clazz) {
    if (json == null)
      return null;
    Gson gson =
        new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
    T result = null;
    try {
      result = gson.fromJson(json, clazz);
    } catch (JsonSyntaxException e) {
      LOG.e(GsonUtils.class.getSimpleName(), e.getMessage());
    }
    return result;
  }

  public static String objectToJson(Object obj) {
    Gson gson =
        new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
    return gson.toJson(obj);
  }
}
