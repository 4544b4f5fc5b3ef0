/*
 * Maps crash signal numbers to constants. fromId searches the list and returns null for a number
 * not listed, such as 9.
 */
package io.belriza

/**
 * Linux signals a native crash reports, by number.
 */
enum class NativeSignal(val id: Int) {
    SIGILL(4),
    SIGTRAP(5),
    SIGABRT(6),
    SIGBUS(7),
    SIGFPE(8),
    SIGSEGV(11);

    companion object {
        fun fromId(id: Int): NativeSignal? = entries.firstOrNull { it.id == id }
    }
}
