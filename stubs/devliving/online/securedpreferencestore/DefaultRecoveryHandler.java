// Stand-in for the secured-preference-store library (not served by any registry): the handler
// passed to SecuredPreferenceStore.init. The stand-in store has no keys to lose, so nothing ever
// needs recovering and the handler has no methods.
package devliving.online.securedpreferencestore;

public class DefaultRecoveryHandler {
}
