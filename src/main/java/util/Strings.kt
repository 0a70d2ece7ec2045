/*
 * Small string helpers.
 */
package util

/** Null for a null, empty or blank string. */
fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

/**
 * False when no prefixes are given.
 */
fun String.startsWithAny(vararg prefixes: String): Boolean = prefixes.any { startsWith(it) }
