// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): the app's answers on what the SDK may collect.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseMac();

    public abstract String getImei();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseApplist();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseIp();
}
