/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). The WeChat app is a host
 * program, so this is plain: the handle it makes keeps and logs every request it is sent, and
 * takes a request once its app id is registered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
    private static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new HostApi(appId);
    }

    /** Every request WeChat has taken, oldest first. */
    public static List<SendMessageToWX.Req> sentRequests() {
        return SENT;
    }

    private static class HostApi implements IWXAPI {
        private final String appId;
        private boolean registered;

        HostApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = this.appId.equals(appId);
            return registered;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            // Only a null message is refused here; the SDK also refuses a request whose checkArgs
            // fails.
            if (!registered || req.message == null) {
                return false;
            }
            SENT.add(req);
            Log.i("WeChat", "request " + req.transaction + " scene " + req.scene + ": " + req.message.title
                    + (req.message.mediaObject != null ? " " + req.message.mediaObject.videoUrl : ""));
            return true;
        }
    }
}
