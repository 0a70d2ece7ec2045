/*
 * Data-binding property delegate that stores a value, notifies the binding of fieldId when it
 * changes, and then reports the old and new values.
 */
package app.state

import androidx.databinding.BaseObservable
import kotlin.reflect.KProperty

internal class ObservableProperty<P>(
  val fieldId: Int,
  initialValue: P,
  val onChange: ((Pair<P, P>) -> Unit)?
) {
  var value: P = initialValue

  operator fun getValue(thisRef: BaseObservable, property: KProperty<*>): P = value

  // Notifies the binding of fieldId, then reports the old and new value.
  operator fun setValue(thisRef: BaseObservable, property: KProperty<*>, newValue: P) {
    // Setting an equal value returns here, so neither the notification nor onChange fires.
    if (value == newValue) return

    val change: Pair<P, P> = value to newValue

    value = newValue

    thisRef.notifyPropertyChanged(fieldId)

    // Gets the pair (old, new), so setting 3 over 1 passes (1, 3).
    onChange?.invoke(change)
  }

}
