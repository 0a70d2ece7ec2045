/*
 * Makes a flow collector tick: it emits one Unit after initialDelay and then one after every
 * period, rebuilding each java.time Duration as a Kotlin duration for delay.
 */
package app.ui

import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Never returns. The delay restarts after each emit returns, so slow collectors stretch the
 * period.
 */
suspend fun FlowCollector<Unit>.emitTicks(initialDelay: Duration, period: Duration) {

  // Rebuilds the full Duration from its two parts, e.g. 1.5 s is 1 s plus 500,000,000 ns.
  delay(initialDelay.seconds.toDuration(DurationUnit.SECONDS) + initialDelay.nano.toDuration(DurationUnit.NANOSECONDS))
  emit(Unit)

  // The loop has no exit; it ends only when the collecting coroutine is cancelled, which delay and
  // emit observe.
  while (true) {
    delay(period.seconds.toDuration(DurationUnit.SECONDS) + period.nano.toDuration(DurationUnit.NANOSECONDS))
    emit(Unit)
  }
}
