/*
 * Adapts a lambda to data binding's property-change callback, passing the sender and the changed
 * property id straight through on each notification.
 */
package binding

import androidx.databinding.Observable

/**
 * An Observable.OnPropertyChangedCallback built from a lambda that gets the sender and property id.
 */
class PropertyChangedCallback(private val onChanged: (Observable?, Int) -> Unit) :
    Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) = onChanged(sender, propertyId)
}
