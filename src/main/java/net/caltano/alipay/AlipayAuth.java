package net.caltano.alipay;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

import net.caltano.ui.BaseActivity;

/**
 * Alipay authorization of the account that receives payouts. The SDK call blocks, so it runs on a
 * worker thread; its auth code is kept until getAuthCode takes it, and a failure shows the SDK's
 * message.
 */
public class AlipayAuth {
    /**
     * Shared by every screen and touched only under the class lock.
     */
    private static String authCode;

    public static void startAuth(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signed auth info would come from the backend; the app asks it for none.
                final Map<String, String> result = new AuthTask(activity).authV2("", true);
                // Back on the UI thread, since onResult shows a toast and resumes a screen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private static void onResult(Map<String, String> result) {
        String code = null;
        // 9000 is the status the Alipay SDK gives for success.
        if ("9000".equals(result.get("resultStatus"))) {
            // The result is a query-style string. The leading "?" lets Uri read it, e.g.
            // "?a=1&auth_code=X" gives X.
            code = Uri.parse("?" + result.get("result")).getQueryParameter("auth_code");
        }
        // Also when the status was 9000 but no auth_code came back; the SDK's memo is shown then.
        if (TextUtils.isEmpty(code)) {
            BaseActivity.showToast(result.get("memo"));
        } else {
            setAuthCode(code);
            // The screen that asked reads the code when it resumes.
            BaseActivity.resumeCurrent();
        }
    }

    private static synchronized void setAuthCode(String code) {
        authCode = code;
    }

    /**
     * The code of the last authorization, once; null until another one succeeds.
     */
    public static synchronized String getAuthCode() {
        // Read and cleared under one lock, so two callers never both get the same code.
        String code = authCode;
        authCode = null;
        return code;
    }
}
