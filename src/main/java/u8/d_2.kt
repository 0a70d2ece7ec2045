package u8

/**
 * Thrown for data of a kind that the code does not know; unchecked.
 */
class d_2(message: String) : RuntimeException(message)
