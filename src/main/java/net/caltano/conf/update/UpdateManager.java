package net.caltano.conf.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.stat.DeviceInfo;
import net.caltano.ui.BaseActivity;
import net.caltano.util.PackageUtils;

import org.json.JSONObject;

/**
 * Keeps the app up to date. At start it tells the server once when the app was updated, and asks
 * for the newest version: a newer one is offered, unless the user put that version off before.
 * Asked by the user, it offers any newer version, or says there is none. Taking the offer
 * downloads the APK and opens the installer.
 */
public class UpdateManager {
    private static final String URL = "https://i.appserver.example/app/update/";
    private final Activity activity;
    private final AccountContext account;

    public UpdateManager(Activity activity) {
        this.activity = activity;
        this.account = AccountContext.getInstance(activity);
    }

    public void checkUpdate() {
        if (account.isVersionChanged()) {
            account.reportUpdated(account.getLastVer());
            account.setValue("last_ver", DeviceInfo.appVersionCode);
        }
        request(false);
    }

    public void checkUpdateManually() {
        request(true);
    }

    private void request(final boolean manual) {
        account.ajax(URL, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                int version = json == null ? 0 : json.optInt("version");
                if (version > DeviceInfo.appVersionCode && (manual || version != account.getUpdateVersion())) {
                    offer(version, json.optString("url"), json.optString("desc"));
                } else if (manual) {
                    BaseActivity.showToast(json == null ? "请检查网络" : "已是最新版本");
                }
                Log.d("UpdateManager", "version " + version);
            }
        });
    }

    private void offer(final int version, final String apkUrl, String desc) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(desc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageUtils.updateApp(activity, apkUrl);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        account.setUpdateVersion(version);
                    }
                })
                .show();
    }
}
