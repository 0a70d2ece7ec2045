/*
 * A runtime exception with an optional message and cause, or neither.
 */
package u8

class b_2 : RuntimeException {
    constructor(s: String?, e: Throwable?) : super(s, e)

    constructor() : super()
}
