// Stand-in for the skin-support library's AppCompat delegate (not served by any registry): the
// ordinary appcompat 1.3.1 delegate, one per activity. It sits in androidx.appcompat.app because
// AppCompatDelegateImpl's constructors are package-private.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    // The delegate holds its activity, so the weak keys alone would never let an entry go: each
    // entry is removed once the activity has been destroyed.
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private final Activity activity;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    /**
     * The delegate of this activity: made on the first call and the same instance on every later
     * call until the activity is destroyed.
     */
    public static synchronized AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            if (!activity.isDestroyed()) {
                DELEGATES.put(activity, delegate);
            }
        }
        return delegate;
    }

    /**
     * Removal is posted so that it runs after Activity.onDestroy has returned: getDelegate calls
     * later in the same onDestroy still get this delegate, and calls after that see a destroyed
     * activity and are not cached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (SkinAppCompatDelegateImpl.class) {
                DELEGATES.remove(activity);
            }
        });
    }
}
