/*
 * Adds typed key-value fields to a LoggerFields and returns the builder, so calls chain into one
 * fields object. There is one overload each for the primitive types, String and Throwable.
 * Primitive values can be passed as they are, without boxing.
 */
package io.belriza;

/**
 * LoggerFields that take more fields; each with() returns the builder for chaining.
 */
public interface LoggerFieldsBuilder extends LoggerFields {
    LoggerFieldsBuilder with(String key, byte value);

    LoggerFieldsBuilder with(String key, char value);

    LoggerFieldsBuilder with(String key, double value);

    LoggerFieldsBuilder with(String key, float value);

    LoggerFieldsBuilder with(String key, int value);

    LoggerFieldsBuilder with(String key, long value);

    LoggerFieldsBuilder with(String key, String value);

    LoggerFieldsBuilder with(String key, Throwable throwable);

    LoggerFieldsBuilder with(String key, short value);

    LoggerFieldsBuilder with(String key, boolean value);
}
