package messages

/**
 * Pairs a persona's id with its description text.
 */
data class Persona(
    val id: String,
    val description: String
)
