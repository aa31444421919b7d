// Stand-in for the skin-support library (not served by any registry): a plain manager that
// records the chosen skin name and strategy in SharedPreferences and reads them back at startup.
// It does not re-skin views; the inflaters handed to it are only kept.
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    private static final String PREFS = "skin_compat_manager";
    private static final String KEY_NAME = "skin_name";
    private static final String KEY_STRATEGY = "skin_strategy";

    private static volatile SkinCompatManager instance;

    private final Context appContext;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private String skinName = "";
    private int strategy = -1;

    private SkinCompatManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sets up the manager for the application (called from Application.onCreate). A later call
     * replaces it, so a new Application never keeps an old one's context.
     */
    public static synchronized SkinCompatManager withoutActivity(Context context) {
        instance = new SkinCompatManager(context);
        return instance;
    }

    /** The manager set up by withoutActivity(Context). */
    public static SkinCompatManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SkinCompatManager.withoutActivity(context) has not been called");
        }
        return instance;
    }

    /** Adds a view inflater; returns this for chaining. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    /** Loads the skin saved by the last loadSkin call (none when nothing was saved). */
    public void loadSkin() {
        SharedPreferences prefs = prefs();
        skinName = prefs.getString(KEY_NAME, "");
        strategy = prefs.getInt(KEY_STRATEGY, -1);
    }

    /** Makes skinName the current skin, loaded with the given strategy, and saves both. */
    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName == null ? "" : skinName;
        this.strategy = strategy;
        prefs().edit().putString(KEY_NAME, this.skinName).putInt(KEY_STRATEGY, strategy).apply();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
