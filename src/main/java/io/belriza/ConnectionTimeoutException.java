/*
 * Subclasses IOException, so catch blocks for IOException also catch it; a cause can be attached.
 */
package io.belriza;

import java.io.IOException;

public class ConnectionTimeoutException extends IOException {
    public ConnectionTimeoutException(String message) {
        super(message);
    }

    public ConnectionTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
