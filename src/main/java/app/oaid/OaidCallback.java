/*
 * Callback that receives either the result of an OAID lookup or a failure message.
 */
package app.oaid;

public interface OaidCallback {

    void onSuccess(OaidData oaidData);

    void onFailed(String result);
}
