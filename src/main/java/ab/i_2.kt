/*
 * Keeps one shared Any instance, created once when the object first loads.
 */
package ab

object i_2 {
    /** Marks a lazy value that is not computed yet (u8.g_2). */
    val l = Any()
}
