/*
 * Connection kinds as DeviceInfo reports them, with NONE when there is no active network.
 */
package io.belriza;

public enum ConnectionType {
    NONE,
    WIFI,
    CELLULAR,
    OTHER
}
