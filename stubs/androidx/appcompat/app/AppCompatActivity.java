// Stand-in for AndroidX AppCompat, which Maven Central does not serve: the framework's Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
