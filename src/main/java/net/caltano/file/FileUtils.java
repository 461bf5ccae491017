package net.caltano.file;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.caltano.news.MainApplication;

import org.json.JSONObject;

/**
 * JSON files kept in a folder of the app's own storage (e.g. the last page of each news list).
 */
public class FileUtils {

    public static void saveJson(String dir, String name, JSONObject json) {
        try (OutputStream out = new FileOutputStream(MainApplication.getFile(dir, name))) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("FileUtils", "save " + name, e);
        }
    }

    /**
     * The saved object, or null when there is none or it can't be read.
     */
    public static JSONObject readJson(String dir, String name) {
        File file = MainApplication.getFile(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            Log.e("FileUtils", "read " + name, e);
            return null;
        }
    }
}
