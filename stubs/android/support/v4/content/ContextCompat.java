// Stand-in for the support library's ContextCompat (served only as an AAR): hands on to the
// platform's Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Requires API 23, unlike the library.
        return context.checkSelfPermission(permission);
    }
}
