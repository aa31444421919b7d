// Stand-in for the secured-preference-store library (not served by any registry): a plain store
// over android SharedPreferences. Values are NOT encrypted; the key prefix and key bytes given to
// init are accepted but unused, since the callers only need to save and read values.
package devliving.online.securedpreferencestore;

import android.content.Context;
import android.content.SharedPreferences;

public class SecuredPreferenceStore {
    private static volatile SecuredPreferenceStore sharedInstance;

    private final SharedPreferences prefs;

    private SecuredPreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Sets up the shared store over the preferences file named storeName. A later init replaces
     * the shared store with one over the file it names.
     */
    public static synchronized void init(Context context, String storeName, String keyPrefix,
                                         byte[] bitShiftingKey, DefaultRecoveryHandler recoveryHandler) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedInstance = new SecuredPreferenceStore(appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE));
    }

    /** The store set up by init. */
    public static SecuredPreferenceStore getSharedInstance() {
        SecuredPreferenceStore store = sharedInstance;
        if (store == null) {
            throw new IllegalStateException("SecuredPreferenceStore.init has not been called");
        }
        return store;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    /** Writes to the store; apply saves in the background like SharedPreferences.Editor.apply. */
    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
