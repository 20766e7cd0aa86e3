// Stand-in for Crashlytics' CrashlyticsNdk kit (native crash reports, started through Fabric.with).
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/**
 * The native crash-report kit.
 */
public class CrashlyticsNdk extends Kit {
}
