/*
 * Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg.SendAuth): the login
 * request (scope, state) and its reply, which carries the authorization code.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * Only code is kept, while the SDK's Resp also carries state, lang and country.
     */
    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_resp_code";

        public String code;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }
    }
}
