package scheduling

import androidx.fragment.app.s

/**
 * The shared instance is built once, when the companion is first loaded, and every caller gets
 * that same object.
 */
class PlaceholderFragment : s() {
    companion object {
        /**
         * The single shared instance.
         */
        val shared = PlaceholderFragment()
    }
}
