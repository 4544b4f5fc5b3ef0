package io.belriza

/**
 * An amount in a currency; equal amounts in the same currency are equal.
 */
data class Money(val amount: Double, val currency: String)
