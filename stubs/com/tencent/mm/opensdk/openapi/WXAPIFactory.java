/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi.WXAPIFactory).
 * The IWXAPI it makes talks to no WeChat app (none is installed here): it refuses to register or to
 * send a request, and decodes replies written with BaseResp.toBundle into an Intent's extras.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    private static final class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            Log.d("WXAPI", "registerApp refused: WeChat is not installed");
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.d("WXAPI", "sendReq refused: WeChat is not installed");
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            // The key that BaseResp.toBundle writes the reply class under.
            String type = extras == null ? null : extras.getString("wx_resp_class");
            BaseResp resp;
            // Only these two reply types are decoded and onReq is never called, whereas the SDK
            // handles every request and reply type.
            if (SendAuth.Resp.class.getName().equals(type)) {
                resp = new SendAuth.Resp();
            } else if (SubscribeMessage.Resp.class.getName().equals(type)) {
                resp = new SubscribeMessage.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
