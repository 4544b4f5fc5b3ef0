// Stand-in for the vivo account SDK (com.vivo.unionsdk.open, not on Maven Central): the account events' callback.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String thirdToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
