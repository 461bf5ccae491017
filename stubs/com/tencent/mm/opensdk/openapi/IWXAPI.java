/*
 * Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi.IWXAPI), made by
 * WXAPIFactory. WeChat is not installed here: registerApp and sendReq are refused (false), and
 * handleIntent decodes a reply that WeChat would have sent (see BaseResp.toBundle).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Declares only three methods, without the SDK's isWXAppInstalled and sendResp.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
