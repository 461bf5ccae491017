/*
 * Stand-in for the WeChat open SDK's SubscribeMessage (com.tencent.mm.opensdk.modelbiz
 * .SubscribeMessage): the request to subscribe to one template message, and its reply, which
 * carries the user's openId.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SubscribeMessage {

    private SubscribeMessage() {
    }

    public static class Req extends BaseReq {
        public int scene;
        public String templateID;
        public String reserved;
    }

    /**
     * Carries no templateID, scene or action, unlike the SDK's Resp.
     */
    public static class Resp extends BaseResp {
    }
}
