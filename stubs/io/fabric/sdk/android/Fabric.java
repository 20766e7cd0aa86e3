// Stand-in for Fabric's Fabric (starts the crash-reporting kits). The service is not reached:
// it keeps and logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Starts the kits an app uses.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // Each call replaces the singleton here, while Fabric keeps the first instance and returns
        // it on later calls.
        singleton = new Fabric(kits);
        for (Kit kit : kits) {
            Log.d("Fabric", "started " + kit.getClass().getSimpleName());
        }
        return singleton;
    }
}
