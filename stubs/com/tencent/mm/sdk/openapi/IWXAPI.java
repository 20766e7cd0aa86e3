/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.IWXAPI, not served by any registry here):
 * the app's handle to the WeChat app on the device.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The SDK's IWXAPI has more, such as handleIntent and isWXAppInstalled, and its sendReq takes any
 * BaseReq.
 */
public interface IWXAPI {
    /** Registers the app id with WeChat; true when it is registered. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; true when WeChat took it. */
    boolean sendReq(SendMessageToWX.Req req);
}
