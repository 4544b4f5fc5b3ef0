package io.belriza

// orders errors by their timestamps using the given comparator
internal class ReportableErrorComparator(private val comparator: Comparator<in Long>) : Comparator<Any> {
    /**
     * Both arguments must be ReportableError, otherwise a ClassCastException is thrown.
     */
    override fun compare(o1: Any, o2: Any): Int {
        return comparator.compare((o1 as ReportableError).timeStampMS, (o2 as ReportableError).timeStampMS)
    }
}
