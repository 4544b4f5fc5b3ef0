/*
 * Package-private type for handling rejected executions, visible only inside this package.
 */
package io.belriza;

interface RejectedExecutionExceptionHandler {
}
