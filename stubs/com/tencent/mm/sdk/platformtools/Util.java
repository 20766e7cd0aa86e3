/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.platformtools.Util): the bitmap helper the app
 * uses for message thumbnails.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Util {
    private Util() {
    }

    /** The bitmap as PNG bytes; recycles it after when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
