/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.WXVideoObject): a video given by its URL.
 */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject {
    public String videoUrl;
}
