// Stand-in for the Fabric crash-reporting host (a reporting service is not rebuilt): with() takes
// the kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
