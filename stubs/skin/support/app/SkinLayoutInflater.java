// Stand-in for the skin-support library (not served by any registry): the common type of the
// view inflaters that SkinCompatManager.addInflater(...) accepts. The stand-in does no per-view skinning,
// so the type carries no methods.
package skin.support.app;

public interface SkinLayoutInflater {
}
