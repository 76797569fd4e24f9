/*
 * Stand-in for the crash-reporting service's SDK (not served by the reachable registries).
 * A kit is one part of the SDK that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
