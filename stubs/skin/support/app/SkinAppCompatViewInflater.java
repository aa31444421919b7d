// Stand-in for the skin-support library (not served by any registry): the inflater for
// AppCompat views. It is only registered with SkinCompatManager; views inflate as usual.
package skin.support.app;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
