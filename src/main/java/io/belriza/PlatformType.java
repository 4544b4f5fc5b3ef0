/*
 * Platform kinds a builder can be given through setPlatformType.
 */
package io.belriza;

public enum PlatformType {
}
