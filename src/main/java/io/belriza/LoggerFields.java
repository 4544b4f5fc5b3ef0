package io.belriza;

/**
 * Marker interface with no members, which Metric implements.
 */
public interface LoggerFields {}
