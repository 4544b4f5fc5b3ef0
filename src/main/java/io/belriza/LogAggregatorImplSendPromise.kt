package io.belriza

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LogAggregatorImplSendPromise internal constructor(
  private val continued: AtomicBoolean,
  private val continuation: Continuation<Any?>
) : Promise<Void?> {
  // Resumes with the failure as a value, so the caller receives the exception instead of having it thrown
  override fun reject(e: Throwable) {
    // Only the first reject or resolve resumes, because the flag is shared; a continuation must
    // not be resumed twice.
    if (!continued.getAndSet(true)) {
      continuation.resume(e)
    }
  }

  override fun resolve(result: Void?) {
    if (!continued.getAndSet(true)) {
      continuation.resume(null)
    }
  }
}
