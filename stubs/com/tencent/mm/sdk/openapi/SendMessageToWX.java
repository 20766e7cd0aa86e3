/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.SendMessageToWX): the request that sends a
 * message to a chat (scene 0) or to Moments (scene 1).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    /**
     * In the SDK, Req extends BaseReq, which holds transaction, and checkArgs validates the
     * message.
     */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
