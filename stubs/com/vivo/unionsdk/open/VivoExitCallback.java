// Stand-in for the vivo account SDK (com.vivo.unionsdk.open, not on Maven Central): the exit dialog's callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
