/*
 * An enum with no constants, so null is its only possible value.
 */
package io.belriza;

public enum AppLovinIntegrationType {
}
