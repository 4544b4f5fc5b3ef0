/*
 * Single-method conversion from one value to another, with null allowed on both sides.
 */
package io.belriza

fun interface Transformer {
    fun transform(value: Any?): Any?
}
