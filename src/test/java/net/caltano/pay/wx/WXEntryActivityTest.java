package net.caltano.pay.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat's reply to a login, sent to <package>.wxapi.WXEntryActivity, reaches WxApiHelper once. */
    @Test
    public void weChatReplyGoesToWxApiHelper() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent reply = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(extras);
        // WeChat addresses its reply by the name <package>.wxapi.WXEntryActivity. The manifest
        // must keep that name as an alias whose target is this class.
        String target = app.getPackageManager().getActivityInfo(reply.getComponent(), 0).targetActivity;
        assertEquals(WXEntryActivity.class.getName(), target);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, reply).create().get();
        // The activity finishes in onCreate, after handing the reply on.
        assertTrue(activity.isFinishing());
        WxApiHelper helper = WxApiHelper.getInstance(app);
        assertEquals("wx-code-1", helper.consumeResult());
        // The code can be consumed only once. The second call returns null.
        assertNull(helper.consumeResult());
    }
}
