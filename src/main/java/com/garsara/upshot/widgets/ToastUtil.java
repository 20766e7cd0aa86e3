package com.garsara.upshot.widgets;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows the string resId as a short toast. */
    public static void show(Context context, int resId) {
        // Call this on the UI thread, since Toast needs a thread with a Looper.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
