/*
 * Receives callbacks from the WeChat SDK. Each incoming intent, whether at launch or later, goes
 * to the shared WxApiHelper, which dispatches it back to onReq or onResp here. A response is
 * passed to the helper to store its result, and then the activity closes itself.
 */
package net.caltano.pay.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WxApiHelper apiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiHelper = WxApiHelper.getInstance(this);
        apiHelper.handleIntent(getIntent(), this);
        Log.d("WXEntryActivity", "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // apiHelper is already set, because onNewIntent only reaches an instance whose onCreate
        // has run.
        apiHelper.handleIntent(intent, this);
        Log.d("WXEntryActivity", "onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXEntryActivity", "onResp"+resp);
        apiHelper.handleResponse(resp);
        // Closes after the first response. A request through onReq is only logged and leaves the
        // activity open.
        finish();
    }
}
