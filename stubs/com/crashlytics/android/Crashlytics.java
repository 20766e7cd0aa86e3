// Stand-in for Crashlytics' Crashlytics kit (crash reports, started through Fabric.with).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash-report kit.
 */
public class Crashlytics extends Kit {
}
