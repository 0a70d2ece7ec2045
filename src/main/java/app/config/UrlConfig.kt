/*
 * Abstract base holding a base URL, which subclasses may override since it is open.
 */
package app.config

abstract class UrlConfig(open val baseUrl: String)
