// Stand-in for the support library's ActivityCompat (served only as an AAR): hands on to the
// platform's Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Skips the library's pre-API-23 fallback.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
