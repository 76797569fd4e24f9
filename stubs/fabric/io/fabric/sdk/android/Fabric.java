/*
 * Stand-in for the crash-reporting service's SDK (not served by the reachable registries).
 * Fabric.with keeps the kits it is given; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... given) {
        kits = given;
    }
}
