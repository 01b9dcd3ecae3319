// Stand-in for the Android support library's FragmentActivity (served only as an AAR, which Maven
// puts on no class path): the plain framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
