/*
 * Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase.BaseResp): a reply
 * the WeChat app sends back to WXEntryActivity. WeChat is not installed here; a reply can still be
 * written to a Bundle with toBundle (put it in the extras of the Intent that starts
 * WXEntryActivity), and IWXAPI.handleIntent reads it back.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Extras key naming the reply class; IWXAPI.handleIntent reads it. */
    private static final String KEY_CLASS = "wx_resp_class";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";
    private static final String KEY_OPEN_ID = "wx_resp_open_id";

    /**
     * Only ERR_OK is named, while the SDK's ErrCode also has ERR_USER_CANCEL (-2), ERR_AUTH_DENIED
     * (-4) and others.
     */
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String openId;

    /** Writes this reply, with its class, as the WeChat app would put it in the Intent's extras. */
    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_CLASS, getClass().getName());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_OPEN_ID, openId);
    }

    /** Reads the fields that toBundle wrote. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        openId = bundle.getString(KEY_OPEN_ID);
    }
}
