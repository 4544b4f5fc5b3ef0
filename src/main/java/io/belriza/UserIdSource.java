/*
 * A type the builder accepts in place of a fixed user id.
 */
package io.belriza;

public interface UserIdSource {
}
