package k9

/** Log tags: Android keeps a tag to 23 characters, so a longer class name is cut. */
object o_2 {
    fun g0(name: String): String = name.take(23)
}
