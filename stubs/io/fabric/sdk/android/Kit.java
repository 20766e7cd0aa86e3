// Stand-in for Fabric's Kit (the base of the services that Fabric.with starts).
package io.fabric.sdk.android;

/**
 * A service that Fabric starts.
 */
public abstract class Kit {
}
