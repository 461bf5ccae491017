/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app.AuthTask), which asks the Alipay app
 * for an authorization. Alipay can't be had here: every request answers resultStatus 4000 with
 * the memo "支付宝不可用" (unavailable), and no auth code.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** The SDK's reply: resultStatus ("9000" on success), result (with auth_code) and memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        // Answers at once and ignores both arguments, whereas the SDK's authV2 blocks until Alipay
        // replies.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
