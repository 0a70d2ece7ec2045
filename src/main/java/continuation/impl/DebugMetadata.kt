package continuation.impl

/** Where a suspending block's source is: class [c], file [f], method [m] and its lines [l]. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugMetadata(
    val c: String = "",
    val f: String = "",
    val l: IntArray = [],
    val m: String = ""
)
