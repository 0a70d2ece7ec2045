/*
 * Maps an input to whether it is null, cast to O.
 */
package app.toolbar

import androidx.arch.core.util.Function

class NullCheckMapper<I, O> : Function<I?, O?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: I?): O? {
        return (input == null) as O
    }
}
