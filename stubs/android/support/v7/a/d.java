// Stand-in for the support library's activity base, which the code calls in its shrunk name
// (android.support.v7.a.d). The served support library comes only as AARs, so this hands on to
// the platform Activity.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
