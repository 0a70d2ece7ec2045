/*
 * Empty fragment with one shared instance, created when the companion object is first loaded.
 */
package scheduling

import androidx.fragment.app.Fragment

class PlaceholderFragment : Fragment() {
    companion object {
        /**
         * The single shared instance.
         */
        val shared = PlaceholderFragment()
    }
}
