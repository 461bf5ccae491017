/*
 * Keeps a local SQLite record of app ads the user clicked, in table t_apps of points.db.
 * getInstance lazily builds one shared helper and onCreate makes the table. onAdClick uses exist
 * to insert a row only for a package not yet stored, so each package has at most one row, matching
 * the primary key on pkg.
 */
package com.selledex.ads.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selledex.ads.IAdInfo;
import com.selledex.ads.api.ApiAdInfo;

import net.caltano.utils.PackageUtils;

/**
 * 应用下载统计管理
 */
public class AppDownloadManager extends SQLiteOpenHelper {

    private static final String TAG = "UserPointsHelper";
    private static final String DB_NAME = "points.db";
    private static final int DB_VERSION = 1;
    private static AppDownloadManager mInstance;

    public AppDownloadManager(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                Log.e(TAG, dbObj.toString());
            }
        });
    }

    public static AppDownloadManager getInstance(Context context) {
        // The first caller's context is the one passed to the helper and kept for its lifetime.
        if (mInstance == null)
            mInstance = new AppDownloadManager(context, null);
        return mInstance;
    }

    /**
     * 检测应用是否存在
     * @param pkg 应用包名
     * @return 是否已经存在
     */
    public boolean exist(String pkg) {
        boolean isExist = false;
        // The package name is bound as a query parameter, and moveToFirst is true when at least
        // one row matches.
        Cursor cursor = getReadableDatabase().rawQuery("select pkg from t_apps where pkg=?", new String[]{pkg});
        if (cursor != null && cursor.moveToFirst()) {
            isExist = true;
        }
        if (cursor != null) cursor.close();
        return isExist;
    }

    public void onAdClick(Context context, IAdInfo adInfo) {
        // Skips non-app ads, ApiAdInfo ads and packages already recorded, so a repeat click on the
        // same app leaves the first row unchanged.
        if (adInfo.isApp() && !(adInfo instanceof ApiAdInfo) && !exist(adInfo.getPackageName())) {
            // 记录尚未存储的点击应用
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("pkg", adInfo.getPackageName());
            values.put("spot", adInfo.getSpotId());
            values.put("brand", adInfo.getSdkBrand());
            // The show time is divided by 1000 and truncated to an int, so 1,234,567 is stored as
            // 1234.
            values.put("show_time", (int) (adInfo.getShowTime() / 1000));
            // Records whether the app was already installed at the moment of the click.
            values.put("installed", PackageUtils.isInstalled(context,adInfo.getPackageName()));
            try {
                db.insert("t_apps", null, values);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            Log.d(TAG, "onAdClick" + values.toString());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS t_apps (" +
                            "pkg varchar(100) primary key, " +
                            "spot varchar(20), " +
                            "brand varchar(20), " +
                            "show_time int, " +
                            "installed bool)");
            Log.d(TAG, "onCreate");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
