/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth.Tencent). QQ is not installed here, so no
 * QQ login is ever started. onActivityResultData still reads the result that QQ would return to the
 * activity for a login (request code REQUEST_LOGIN): a cancel (any result code but RESULT_OK), an
 * error (extras KEY_ERROR_CODE, KEY_ERROR_MSG, KEY_ERROR_DETAIL) or the login's JSON (extra
 * KEY_RESPONSE, a string), and tells the listener. Any other activity result is not QQ's: it
 * returns false and calls nothing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";

    private Tencent() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data == null) {
            listener.onError(new UiError(-1, "no data in the QQ login result", null));
        } else if (data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1),
                    data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
        } else {
            String response = data.getStringExtra(KEY_RESPONSE);
            if (response == null) {
                listener.onError(new UiError(-1, "empty QQ login result", null));
                return true;
            }
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "QQ login result is not JSON", response));
            }
        }
        return true;
    }
}
