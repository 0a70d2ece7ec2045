/*
 * Reads the site's JSON through Jackson trees with accessors that do not throw on bad data:
 * missing keys, JSON null and wrong types come back as null, an empty list or the caller's
 * default. parseHexColor and parseDimension turn theme values into colour ints and pixel counts,
 * and getFirstColor reads the first of several keys that is present.
 */
package app.util

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/** Reading the site's JSON answers (Jackson trees). */
object JsonUtils {
    private val mapper = ObjectMapper()

    fun parseJson(json: String): JsonNode = mapper.readTree(json)

    /** The text of node[key]; null when the key is missing or JSON null. */
    fun getString(key: String, node: JsonNode?): String? = node?.get(key)?.takeUnless { it.isNull }?.asText()

    /**
     * Only a real JSON boolean counts; "true" as a string gives null.
     */
    fun getBoolean(key: String, node: JsonNode?): Boolean? = node?.get(key)?.takeIf { it.isBoolean }?.booleanValue()

    /** Each element of an array parsed by parser; elements it gives null for are left out. */
    fun <T> getList(node: JsonNode?, parser: (JsonNode) -> T?): List<T> =
        node?.takeIf { it.isArray }?.mapNotNull(parser) ?: emptyList()
}

/** A "#rrggbb" (or "#aarrggbb", or a colour name) value as a colour; default when absent or unreadable. */
fun JsonNode?.parseHexColor(default: Int): Int {
    // Only text nodes are parsed; a numeric colour gives the default.
    val text = this?.takeIf { it.isTextual }?.asText()?.trim() ?: return default
    return try {
        Color.parseColor(text)
    } catch (e: IllegalArgumentException) {
        default
    }
}

/** A size such as "16", "16px" or "1.25em" (times base); default when absent or unreadable. */
fun JsonNode?.parseDimension(default: Int, base: Int): Int {
    val text = this?.takeUnless { it.isNull }?.asText()?.trim()?.lowercase() ?: return default
    val em = text.endsWith("em")
    // Examples: "16px" gives 16; "1.25em" with base 16 gives 20; "2rem" also ends in "em", so with
    // base 16 it gives 32; "12.5" rounds to 13.
    val number = text.removeSuffix("px").removeSuffix("rem").removeSuffix("em").trim().toFloatOrNull() ?: return default
    return if (em) Math.round(number * base) else Math.round(number)
}

/** The colour under the first of keys that node has; default when none is there. */
fun getFirstColor(node: JsonNode?, default: Int, vararg keys: String): Int =
    keys.firstOrNull { node?.has(it) == true }?.let { node?.get(it).parseHexColor(default) } ?: default
