package app.util

/** The resource reader under the name the message rows use. */
typealias ResourceProvider = resources.ResourceProvider
