/*
 * Stand-in for the crash-reporting service's SDK (not served by the reachable registries).
 * The crash-reporting kit that the app hands to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
