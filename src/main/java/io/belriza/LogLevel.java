/*
 * Severity levels in declaration order, from most verbose to most severe.
 */
package io.belriza;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
