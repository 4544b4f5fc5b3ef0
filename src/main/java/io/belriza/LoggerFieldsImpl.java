package io.belriza;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects string key/value fields. Every typed with() overload converts its value to text and
 * ends in with(String, String), so a later put under the same key replaces the earlier value.
 */
class LoggerFieldsImpl implements LoggerFieldsBuilder {

    private final Map<String, String> fields = new HashMap<>();

    /**
     * Gets all fields of this logging context.
     *
     * @return Fields of this logging context
     */
    public Map<String, String> getFields() {
        // Read-only view of the live map, so fields added later through with() show up in it.
        return Collections.unmodifiableMap(fields);
    }

    /**
     * Puts a field with key and value of type {@link Byte} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, byte value) {
        return with(key, Byte.toString(value));
    }

    /**
     * Puts a field with key and value of type {@link Character} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, char value) {
        // Wraps the character in single quotes, so x becomes "'x'".
        return with(key, "'" + value + "'");
    }

    /**
     * Puts a field with key and value of type {@link Double} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, double value) {
        return with(key, Double.toString(value));
    }


    /**
     * Puts a field with key and value of type {@link Float} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, float value) {
        return with(key, Float.toString(value));
    }

    /**
     * Puts a field with key and value of type {@link Integer} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, int value) {
        return with(key, Integer.toString(value));
    }

    /**
     * Puts a field with key and value of type {@link Long} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, long value) {
        return with(key, Long.toString(value));
    }


    /**
     * Puts a field with key and value of type {@link String} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, String value) {
        // HashMap permits null keys and values, so both are stored as given.
        fields.put(key, value);

        return this;
    }

    /**
     * Converts an exception to a string and puts the string as field with key to this logging context.
     * <p/>
     * Additionally this method puts the class name and message of the exception (suffix <code>_message</code>)
     * and of up to four of its causes (suffixes <code>_cause_message</code>, <code>_cause_cause_message</code>, ...)
     * to this logging context. If there is already a field with given key, it will be overwritten.
     *
     * @param key       Key for field
     * @param throwable Exception to be converted
     */
    @Override
    public LoggerFieldsBuilder with(String key, Throwable throwable) {
        // throwable must be non-null here. printStackTrace on null throws NullPointerException
        // before any field is written.
        final StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        fields.put(key, stringWriter.toString());

        StringBuilder keyBuilder = new StringBuilder(key);
        // Walks the exception and at most four causes. For key "err" with one cause, the fields
        // are err, err_message and err_cause_message.
        for (int i = 0; throwable != null && i < 5; i++) {
            StringBuilder detail = new StringBuilder(throwable.getClass().getName());
            if (throwable.getMessage() != null) {
                detail.append(": ");
                detail.append(throwable.getMessage());
            }
            // Caps the class name plus message at 255 characters and then appends "...", so a
            // stored detail is at most 258 characters.
            if (detail.length() > 255) {
                detail.setLength(255);
                detail.append("...");
            }
            fields.put(keyBuilder + "_message", detail.toString());
            // The loop stops early when the chain ends, because getCause() then returns null.
            throwable = throwable.getCause();
            keyBuilder.append("_cause");
        }

        return this;
    }

    /**
     * Puts a field with key and value of type {@link Short} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, short value) {
        return with(key, Short.toString(value));
    }

    /**
     * Puts a field with key and value of type {@link Boolean} to this logging context. If there is already
     * a field with given key, it will be overwritten.
     *
     * @param key   Key for field
     * @param value Value for field
     */
    @Override
    public LoggerFieldsBuilder with(String key, boolean value) {
        return with(key, Boolean.toString(value));
    }
}
