package com.selledex.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads downloaded APK files: whether a file is one, and the package it installs.
 */
public class ApkUtils {

    /**
     * Whether the file exists and starts like a zip archive, as every APK does.
     */
    public static boolean isApk(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Only the first two bytes are read. A shorter file reads -1 there and so gives false.
            return in.read() == 'P' && in.read() == 'K';
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The package name the APK at path declares, or null if it can't be read.
     */
    public static String getPackageName(Context context, String path) {
        // Flags 0 asks for no extra fields. Null comes back for a file the package manager can't
        // parse.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }
}
