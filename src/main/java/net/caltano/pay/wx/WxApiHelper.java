/*
 * Wraps the WeChat SDK as a lazily built singleton. The constructor registers the app id from
 * AccountContext, the request methods send subscribe or login requests, and handleResponse stores
 * the openId or auth code from the matching reply. The stored value stays until consumeResult
 * takes and clears it, so callers read it after the entry activity has delivered a response.
 */
package net.caltano.pay.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.caltano.account.AccountContext;

public class WxApiHelper {
    private static WxApiHelper instance;
    private IWXAPI wxApi;
    private String result;
    private Context appContext;

    private WxApiHelper(Context context) {
        // Only the application context is stored, not the caller's context, which may be an
        // activity.
        appContext = context.getApplicationContext();
        final String appId = AccountContext.getInstance(context).getWxApi();
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    public static WxApiHelper getInstance(Context context) {
        // The instance is built on the first call only, and later calls ignore their context
        // argument.
        if (instance == null) {
            instance = new WxApiHelper(context);
        }
        return instance;
    }

    public void requestSubscribe() {
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 100;
        req.templateID = AccountContext.getInstance(appContext).getWxTemplate();
        req.reserved = "ex";
        wxApi.sendReq(req);
    }

    public void handleIntent(Intent data, IWXAPIEventHandler handler) {
        wxApi.handleIntent(data, handler);
        Log.d("WxApi", "handleIntent");
    }

    public void handleResponse(BaseResp resp) {
        if (resp instanceof SubscribeMessage.Resp) {
            // A subscribe reply sets result whatever its error code, unlike the login branch
            // below.
            result = resp.openId;
        } else if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // A login whose errCode is not ERR_OK leaves any earlier result in place.
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = authResp.code;
            }
        }
        Log.d("WxApi", String.valueOf(result));
    }

    public void requestLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
    }

    public String consumeResult() {
        // Hands out the pending value once; a second call returns null until another response
        // arrives.
        String s = result;
        result = null;
        return s;
    }
}
