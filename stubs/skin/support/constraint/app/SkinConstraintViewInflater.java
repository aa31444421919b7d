// Stand-in for the skin-support library (not served by any registry): the inflater for
// ConstraintLayout. It is only registered with SkinCompatManager; views inflate as usual.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
