/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.WXMediaMessage): a message with a title,
 * a description, a thumbnail and the media it carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXVideoObject mediaObject;
}
