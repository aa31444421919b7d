// Stand-in for the skin-support library (not served by any registry): the inflater for
// Material design views. It is only registered with SkinCompatManager; views inflate as usual.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
