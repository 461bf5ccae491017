/*
 * Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase.BaseReq): the type
 * of every request the app hands to IWXAPI.sendReq. WeChat is not installed here, so no request
 * ever leaves the app.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty, unlike the SDK's BaseReq, which has transaction, openId, getType and checkArgs.
 */
public abstract class BaseReq {
}
