/*
 * Stand-in for the base library's JsonUtils: static helpers that read typed values, lists and
 * IJsonable objects out of org.json objects, and write to them without checked exceptions.
 */
package cm.lib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cm.lib.core.api.IJsonable;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** A new impl filled from json[key], or null when json[key] is not an object. */
    public static <T> T getObject(JSONObject json, String key, Class<T> iface, Class<? extends T> impl) {
        JSONObject jo = json == null ? null : json.optJSONObject(key);
        return jo == null ? null : newJsonable(impl, jo);
    }

    /** json[key] converted to def's class; def when the key is missing, null or of another kind. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject json, String key, T def) {
        if (json == null) {
            return def;
        }
        Object value = convert(json.opt(key), def.getClass());
        return value == null ? def : (T) value;
    }

    /** Appends the converted elements of json[key] to out; no-op when json[key] is not an array. */
    public static <T> void optList(JSONObject json, String key, List<T> out, Class<T> type, Class<?> iface, Class<?> impl) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array != null) {
            toList(array, out, type, iface, impl);
        }
    }

    /**
     * Appends each element of array to out: an object element becomes a new impl filled by
     * Deserialization when impl is an IJsonable; other elements are converted to type. Nulls and
     * elements that do not convert are skipped.
     */
    public static <T> void toList(JSONArray array, List<T> out, Class<T> type, Class<?> iface, Class<?> impl) {
        for (int i = 0; i < array.length(); i++) {
            Object element = array.opt(i);
            Object value = element instanceof JSONObject && impl != null && IJsonable.class.isAssignableFrom(impl)
                    ? newJsonable(impl, (JSONObject) element)
                    : convert(element, type);
            if (value != null) {
                out.add(type.cast(value));
            }
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Only a null key or a NaN/infinite number is refused; nothing is stored then.
        }
    }

    public static void putList(JSONArray array, List<?> list) {
        for (Object item : list) {
            array.put(item);
        }
    }

    private static <T> T newJsonable(Class<T> impl, JSONObject jo) {
        try {
            T instance = impl.getDeclaredConstructor().newInstance();
            ((IJsonable) instance).Deserialization(jo);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + impl, e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class) {
                return n.intValue();
            } else if (type == Long.class) {
                return n.longValue();
            } else if (type == Float.class) {
                return n.floatValue();
            } else if (type == Double.class) {
                return n.doubleValue();
            }
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        return type.isInstance(value) ? value : null;
    }
}
