package net.caltano.conf;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed settings store named by a content uri: values keep their Java type (String, Integer, Long,
 * Boolean, String[], or null) across restarts. A key never set reads its default from the asset
 * config.json (JSON numbers as Integer, arrays as String[]). Each write is saved to a file named
 * after the uri's authority and announced as a change of the uri.
 */
public class RemoteConfig {
    protected final Context appContext;
    private final Uri uri;
    private final File file;
    /**
     * Values set or saved earlier. Defaults come only from the asset and are never written back.
     */
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();

    public RemoteConfig(Context context, Uri uri) {
        this.appContext = context.getApplicationContext();
        this.uri = uri;
        // E.g. authority "a.b" gives "a.b.json" in the app's files directory.
        this.file = new File(appContext.getFilesDir(), uri.getAuthority() + ".json");
        try {
            // Defaults are read first. A failure here also skips the saved file, since both share
            // one try.
            readTyped(new JSONObject(read(appContext.getAssets().open("config.json"))), defaults, false);
            if (file.exists()) {
                readTyped(new JSONObject(read(new FileInputStream(file))), values, true);
            }
        } catch (IOException | JSONException e) {
            Log.e("RemoteConfig", "load " + file, e);
        }
        // A store of its own is a new install: it gets its own id.
        if (getValue("uuid") == null) {
            setValue("uuid", UUID.randomUUID().toString());
        }
    }

    public Object getValue(String key) {
        // containsKey, so a key saved as null reads null rather than its default.
        return values.containsKey(key) ? values.get(key) : defaults.get(key);
    }

    public synchronized void setValue(String key, Object value) {
        values.put(key, value);
        // The whole map is rewritten on every write.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(writeTyped().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("RemoteConfig", "save " + key, e);
        }
        // Observers hear of the change even when saving failed.
        appContext.getContentResolver().notifyChange(uri, null);
    }

    private static String read(InputStream in) throws IOException {
        try {
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            return new String(data, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The saved file holds {"key": ["type", value]}, type one of s, i, l, b, a, n; the defaults
     * asset holds plain {"key": value}.
     */
    private static void readTyped(JSONObject json, Map<String, Object> out, boolean tagged) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!tagged) {
                Object value = json.get(key);
                out.put(key, value instanceof JSONArray ? toArray((JSONArray) value) : value);
                continue;
            }
            JSONArray entry = json.getJSONArray(key);
            switch (entry.getString(0)) {
                case "i":
                    out.put(key, entry.getInt(1));
                    break;
                case "l":
                    out.put(key, entry.getLong(1));
                    break;
                case "b":
                    out.put(key, entry.getBoolean(1));
                    break;
                case "a":
                    out.put(key, toArray(entry.getJSONArray(1)));
                    break;
                case "n":
                    out.put(key, null);
                    break;
                default:
                    // "s" and any unknown tag read back as a String.
                    out.put(key, entry.getString(1));
            }
        }
    }

    private static String[] toArray(JSONArray array) throws JSONException {
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    private JSONObject writeTyped() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            JSONArray entry = new JSONArray();
            if (v == null) {
                // The 0 only fills the second place, so every entry has two elements.
                entry.put("n").put(0);
            } else if (v instanceof Integer) {
                entry.put("i").put(v);
            } else if (v instanceof Long) {
                entry.put("l").put(v);
            } else if (v instanceof Boolean) {
                entry.put("b").put(v);
            } else if (v instanceof String[]) {
                JSONArray array = new JSONArray();
                for (String s : (String[]) v) {
                    array.put(s);
                }
                entry.put("a").put(array);
            } else {
                // Other types are saved by toString and read back as String, e.g. a Float 1.5
                // comes back as "1.5".
                entry.put("s").put(v.toString());
            }
            json.put(e.getKey(), entry);
        }
        return json;
    }
}
