package io.belriza

/**
 * Server settings of the SDK.
 */
internal class Environment(val affiliateDomain: String)
