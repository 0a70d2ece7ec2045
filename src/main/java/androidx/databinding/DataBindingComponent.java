package androidx.databinding;

/**
 * What data binding hands to bindings whose binding adapters need an instance. This app's
 * binding adapters need none, so it declares nothing.
 */
public interface DataBindingComponent {
}
