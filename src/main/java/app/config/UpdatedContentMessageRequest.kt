/*
 * Holds one base URL as a data class, so equality and copies follow that string.
 */
package app.config

data class UpdatedContentMessageRequest(val baseUrl: String)
