/*
 * Fills a Java object from JSON by calling its public methods that carry JsonProperty, matched to
 * the JSON keys by the annotation value. fromJson walks the keys and gets each setter from a
 * per-class map built by getSetters. A plain value goes to setFieldValue, and each element of an
 * array value goes to setArrayItem. Both convert by the setter's first parameter type, and for any
 * other type they build a new instance and recurse into fromJson. loadFromAssets reads an asset
 * file as text and passes it on. Failures are logged and swallowed, so one bad value leaves only
 * that property unset.
 */
package net.caltano.json;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    /**
     * Filled lazily by getSetters and never cleared, so each class is scanned at most once per
     * mapper instance.
     */
    private Map<Class<?>, Map<String, Method>> setterCache = new LinkedHashMap<>();
    /**
     * Only the Context constructor sets this, and loadFromAssets needs it to open assets.
     */
    private Context context = null;

    public JsonMapper() {

    }

    public JsonMapper(Context context) {
        // Keeps the application context rather than the given one, so a mapper built from an
        // activity does not hold that activity.
        this.context = context.getApplicationContext();
    }

    // Collects the @JsonProperty setters of a class once and caches them by property name.
    private Map<String, Method> getSetters(Class<?> cls) {
        Map<String, Method> map = setterCache.get(cls);
        if (map == null) {
            map = new LinkedHashMap<String, Method>();
            // getMethods returns public methods including inherited ones, so annotated setters
            // declared on superclasses are found too. If two methods share a property name, the
            // later one in the array wins.
            Method[] methods = cls.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                if (method.isAnnotationPresent(JsonProperty.class)) {
                    JsonProperty prop = method.getAnnotation(JsonProperty.class);
                    map.put(prop.value(), method);
                }
            }
            setterCache.put(cls, map);
        }
        return map;
    }

    /**
     * An array property is applied one element at a time through the same setter. For example,
     * [1,2,3] on an int setter calls it three times with 1, 2 and 3.
     */
    private void setArrayItem(Object object, Method method, JSONArray array, int i) {
        try {
            Class<?> pType = method.getParameterTypes()[0];
            Log.d("JsonFactory", pType + ":" + array.getString(i));

            if (String.class.equals(pType)) {
                method.invoke(object, array.getString(i));
            } else if (boolean.class.equals(pType)) {
                method.invoke(object, array.getBoolean(i));
            } else if (int.class.equals(pType)) {
                method.invoke(object, array.getInt(i));
            } else if (float.class.equals(pType)) {
                // Parses float values from their string form, so both "1.5" and 1.5 in the JSON
                // give 1.5f.
                method.invoke(object, Float.valueOf(array.getString(i)).floatValue());
            } else if (long.class.equals(pType)) {
                method.invoke(object, array.getLong(i));
            } else {
                // Any type not listed above, boxed numbers included, is treated as a nested
                // object. It needs a no-argument constructor, which may be private, and the
                // element must be a JSON object.
                Constructor<?> constructor = pType.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object sub = constructor.newInstance();
                fromJson(array.getJSONObject(i), sub);
                method.invoke(object, sub);
            }
        } catch (Exception e) {
            // A failure is only logged, so the caller's loop still goes on to the next element.
            Log.e("JsonFactory", e.getMessage(), e);
        }
    }

    private void setFieldValue(Object object, Method method, JSONObject json, String name) {
        try {
            Log.d("JsonFactory", name + ":" + json.getString(name));

            // Only the first parameter type decides the conversion, so each annotated method must
            // take at least one parameter.
            Class<?> pType = method.getParameterTypes()[0];
            if (String.class.equals(pType)) {
                method.invoke(object, json.getString(name));
            } else if (boolean.class.equals(pType)) {
                method.invoke(object, json.getBoolean(name));
            } else if (int.class.equals(pType)) {
                method.invoke(object, json.getInt(name));
            } else if (float.class.equals(pType)) {
                method.invoke(object, Float.valueOf(json.getString(name)).floatValue());
            } else if (long.class.equals(pType)) {
                method.invoke(object, json.getLong(name));
            } else {
                Constructor<?> constructor = pType.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object sub = constructor.newInstance();
                fromJson(json.getJSONObject(name), sub);
                method.invoke(object, sub);
            }
        } catch (Exception e) {
            Log.e("JsonFactory", e.getMessage(), e);
        }
    }

    /**
     * Reads the whole asset, decodes it as UTF-8 and maps its top-level JSON object onto object.
     * Open, read or parse failures are only logged.
     */
    public void loadFromAssets(String path, Object object) {
        try {
            InputStream inputStream = context.getAssets().open(path);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            String json = new String(bytes, "UTF-8");
            fromJson(new JSONObject(json), object);
        } catch (Exception e) {
            Log.e("JsonFactory", e.getMessage(), e);
        }
    }

    public void fromJson(JSONObject json, Object object) {
        try {
            Map<String, Method> setters = getSetters(object.getClass());
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String name = it.next();
                // Keys with no annotated setter are skipped and logged as warnings with their
                // value.
                Method method = setters.get(name);
                if (method != null) {
                    // The setter's parameter type is the element type, so arrays are spread into
                    // repeated calls instead of being passed whole.
                    if (json.get(name) instanceof JSONArray) {
                        JSONArray array = json.getJSONArray(name);
                        for (int i = 0; i < array.length(); i++) {
                            setArrayItem(object, method, array, i);
                        }
                    } else {
                        setFieldValue(object, method, json, name);
                    }
                } else {
                    Log.w("JsonFactory", name + ":" + json.get(name));
                }
            }
        } catch (JSONException e) {
            Log.e("JsonFactory", e.getMessage(), e);
        }
    }
}
