/*
 * Turns a link string into a normalized Uri, gives it a type and sorts its query parameters into
 * maps. All of that happens once in init, which calls the three suppliers during construction. A
 * relative link is first resolved against the current page. Links on the app scheme or "kgo" take
 * their type from the host, and "web"/"api" links are rebased onto the base URL. Other links get
 * their type from a _renvitro_type parameter, their scheme, or how their host and path compare
 * with the base URL and current page. The URL getters rebuild a fresh Uri on each call through
 * buildUri, from the stored uri plus one of the parameter maps.
 */
package renvitro

import android.net.Uri
import android.net.UrlQuerySanitizer
import audit.AuditUrls
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import util.nullIfBlank
import util.startsWithAny

class ImmutableRenviTroImpl(
    override val originalUrl: String,
    private val currentPageSupplier: () -> String?,
    private val baseUrlSupplier: () -> String?,
    private val schemeSupplier: () -> String?,
) : RenviTro {

    companion object {
        /**
         * Creates the list for a new key and adds a value only if it is not already there, so no
         * list is ever empty and repeats collapse; adding a=1, a=1, a=2 leaves a=[1, 2], with keys
         * kept in first-seen order.
         */
        private fun LinkedHashMap<String, MutableList<String>>.addToMultiMap(key: String, value: String) {
            val list = get(key) ?: ArrayList<String>().also { set(key, it) }
            if (!list.contains(value)) {
                list.add(value)
            }
        }
    }

    /**
     * Only app-scheme links are checked against this set; a host such as "foo" is not in it and
     * ends up as "web".
     */
    private val validTypes = setOf(
        "email",
        "phone",
        "sms",
        "share",
        "native_app",
        "native_plugin",
        "api",
        "web",
        "site",
        "app",
        "unknown",
    )

    /**
     * Init assigns this every time the query holds _renvitro_navigationparent, so with repeats the
     * last value lands here while the maps keep the first.
     */
    override var navigationParent: String? = null

    private val uri: Uri
    override val type: String
    /**
     * Keys the sanitizer returned with a null value; buildUri writes them back as bare keys at the
     * front of every rebuilt query.
     */
    private val nullParameters: ArrayList<String>
    /**
     * Holds the control keys that are not passed on externally, plus the resolved type under
     * _renvitro_type.
     */
    override val parameters: LinkedHashMap<String, MutableList<String>>
    /**
     * Holds only the parameters passed on externally; it is used when the type is external.
     */
    private val externalParameters: LinkedHashMap<String, MutableList<String>>
    /**
     * Holds every parameter with a value, both external and control, plus the resolved type.
     */
    override val internalParameters: LinkedHashMap<String, MutableList<String>>
    override val isRenviTro: Boolean

    init {
        // A blank string is rejected before parsing.
        if (originalUrl.isBlank()) {
            throw Exception("URI is blank")
        }

        var type: String? = null
        val nullParameters = ArrayList<String>()
        val parameters = LinkedHashMap<String, MutableList<String>>()
        val externalParameters = LinkedHashMap<String, MutableList<String>>()
        val internalParameters = LinkedHashMap<String, MutableList<String>>()

        // normalizeScheme lowercases the scheme. If the current page is missing or not an HTTP
        // URL, the URI stays relative, has no scheme and fails just below.
        var uri = Uri.parse(originalUrl).normalizeScheme()
        if (uri.isRelative) {
            // Resolve the relative URI against the current page
            uri = currentPageSupplier()
                ?.toHttpUrlOrNull()
                ?.resolve(originalUrl)
                ?.let { Uri.parse(it.toString()) }
                ?: uri
        }

        val scheme = uri.scheme ?: throw Exception("Unable to determine scheme for URI: $uri")
        // For the app scheme or "kgo", the host names the type, with the _renvitro_type query value
        // as fallback. Anything outside validTypes falls back to "web", so type is never null
        // after this block.
        isRenviTro = setOf(schemeSupplier(), "kgo").contains(scheme)
        if (isRenviTro) {
            type = uri.host.nullIfBlank() ?: uri.getQueryParameter("_renvitro_type")

            if (!validTypes.contains(type)) {
                type = null
            }

            if (type == null) {
                type = "web"
            }

            // A link whose path is /news/list has those segments appended to the base URL's path,
            // so a base path of /app gives /app/news/list, and the query is copied across.
            if (setOf("web", "api").contains(type)) {
                // Rebuild the URI on top of the base URL, keeping path and query
                val pathSegments = uri.pathSegments
                uri = Uri.parse(baseUrlSupplier()).buildUpon()
                    .apply {
                        pathSegments.forEach { appendPath(it) }
                        if (!uri.encodedQuery.isNullOrEmpty()) {
                            // appendQueryParameter cannot write a key without "=", so such keys
                            // are collected and written raw in front of the built query; "a&b=2"
                            // comes out as "a&b=2", and "b=2&a" as "a&b=2".
                            val missingParameters = mutableListOf<String>()
                            val sanitizer = KgoQuerySanitizer().apply {
                                allowUnregisteredParamaters = true
                                unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
                            }
                            uri.encodedQuery?.let { sanitizer.parseQuery(it) }
                            sanitizer.parameterList.forEach { pair ->
                                val param = pair.mParameter
                                val value: String? = pair.mValue
                                if (value == null) {
                                    missingParameters.add(param)
                                } else {
                                    appendQueryParameter(param, value)
                                }
                            }

                            if (missingParameters.isNotEmpty()) {
                                // Reads the query appended so far from the builder, so the bare
                                // keys can be put in front of it.
                                val builtQuery = build().encodedQuery
                                encodedQuery(buildString {
                                    missingParameters.forEachIndexed { index, param ->
                                        append(Uri.encode(sanitizer.unescape(param)))
                                        if (index < missingParameters.lastIndex || !builtQuery.isNullOrEmpty()) {
                                            append("&")
                                        }
                                    }
                                }.takeIf { it.isNotEmpty() }
                                    .let {
                                        if (builtQuery.isNullOrEmpty()) it else "$it$builtQuery"
                                    })
                            }
                        }
                    }.build()
            }
        }
        // Opaque URIs such as mailto:x skip parsing, so all maps stay empty apart from
        // _renvitro_type.
        if (uri.isHierarchical) {
            if (!uri.encodedQuery.isNullOrEmpty()) {
                val sanitizer = KgoQuerySanitizer().apply {
                    allowUnregisteredParamaters = true
                    unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
                }
                uri.encodedQuery?.let { sanitizer.parseQuery(it) }
                sanitizer.parameterList?.forEach { pair ->
                    val param = pair.mParameter
                    val value: String? = pair.mValue
                    if (value == null) {
                        nullParameters.add(param)
                    } else {
                        // Plain parameters, plus the lat/lon/capabilities prefixes and exactly
                        // "_kgologin_state", are passed on externally. All other
                        // _renvitro_/_kgologin_ keys are control parameters and stay out of the
                        // external URL.
                        if (!param.startsWithAny("_kgologin_", "_renvitro_")
                            || (param.startsWithAny("_renvitro_lat")
                                    || param.startsWithAny("_renvitro_lon")
                                    || param.startsWithAny("_renvitro_capabilities")
                                    || param == "_kgologin_state")
                        ) {
                            externalParameters.addToMultiMap(param, value)
                        } else {
                            // _renvitro_type and _renvitro_navigationparent keep only their first
                            // value in the maps.
                            if (!arrayOf("_renvitro_type", "_renvitro_navigationparent")
                                    .any { it == param && parameters.contains(it) }
                            ) {
                                parameters.addToMultiMap(param, value)
                            }
                            // Reached only for schemes other than the app scheme, where type is
                            // still null; the first _renvitro_type value becomes the type as is,
                            // without the validTypes check.
                            if (type == null && param == "_renvitro_type") {
                                type = value
                            } else if (param == "_renvitro_navigationparent") {
                                navigationParent = value
                            }
                        }
                        // Every valued parameter goes here whatever branch it took above, with the
                        // same first-value rule for the two keys.
                        if (!arrayOf("_renvitro_type", "_renvitro_navigationparent")
                                .any { it == param && internalParameters.contains(it) }
                        ) {
                            internalParameters.addToMultiMap(param, value)
                        }
                    }
                }
            }
        }

        // Still null only for other schemes with no _renvitro_type parameter.
        if (type == null) {
            // Derive the type from the scheme, or from where the URI points
            val target = when (uri.scheme) {
                "mailto", "email" -> "email"
                "sms" -> "sms"
                "webcal" -> "webcal"
                "tel", "phone" -> "phone"
                else -> null
            }?.run { TypedTarget(this) }
                ?: baseUrlSupplier()
                    ?.let { Uri.parse(it) }
                    .let { baseUrl ->
                        if (uri.isHierarchical
                            && baseUrl?.host == uri.host
                            && baseUrl?.pathSegments?.withIndex()?.all { (i, item) -> i > uri.pathSegments.lastIndex || uri.pathSegments[i] == item } == true
                        ) {
                            // Each base path segment must equal the URI segment at the same index
                            // or lie past the end of the URI path; with base path /a/b on the same
                            // host, /a/b/c and /a both count as web, /x does not.
                            TypedTarget("web")
                        } else {
                            // Any failure while parsing the current page counts as a different
                            // host.
                            runCatching { Uri.parse(currentPageSupplier()).host == uri.host }
                                .getOrDefault(false)
                                .let { isOnSameHost ->
                                    if (!isOnSameHost) {
                                        // A different host makes the target external.
                                        return@let null
                                    }
                                    uri.toString()
                                        .let { url ->
                                            (if (uri.pathSegments?.lastOrNull() == "_current") {
                                                // Covers the first "/_current" in the string, nine
                                                // characters from i.
                                                val i = url.indexOf("/_current", 0, ignoreCase = false)
                                                IntRange(i, i + "/_current".lastIndex)
                                            } else {
                                                null
                                            })
                                        }
                                }?.let {
                                    // A same-host link ending in _current is typed "web" and
                                    // carries the base path to splice in.
                                    RangeTarget(
                                        it,
                                        runCatching {
                                            // A missing base URL or base path leaves path null, so
                                            // the URI is kept unchanged while the type is still
                                            // "web".
                                            Uri.parse(baseUrlSupplier()).path
                                        }.getOrNull()
                                    )
                                } ?: TypedTarget("external")
                        }
                    }

            // Replace the "_current" part of the URI with the base path
            if (target is RangeTarget) {
                // With base path /app, a URL ending /news/_current becomes /news/app; if the
                // replacement throws, the trace is printed and the URI stays as it was.
                uri.toString().let { url ->
                    runCatching {
                        target.path?.let { path ->
                            url.replaceRange(target.range, path).also { uri = Uri.parse(it) }
                        }
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
            }

            type = target.type
        }

        parameters.addToMultiMap("_renvitro_type", type!!)
        internalParameters.addToMultiMap("_renvitro_type", type!!)

        this.uri = uri
        this.type = type!!
        this.nullParameters = nullParameters
        this.parameters = parameters
        this.externalParameters = externalParameters
        this.internalParameters = internalParameters
    }

    /**
     * For non-opaque URIs, drops the stored query and appends every value of the given map in map
     * order. The null-value keys are then put first whichever map is used, so internal and
     * external URLs both carry them.
     */
    private fun buildUri(uri: Uri, parameters: LinkedHashMap<String, MutableList<String>>) =
        uri.normalizeScheme().buildUpon().run {
            if (!uri.isOpaque) {
                clearQuery()
                parameters.forEach {
                    val key = it.key
                    it.value.forEach { value ->
                        appendQueryParameter(key, value)
                    }
                }
            }
            if (nullParameters.isNotEmpty()) {
                val builtQuery = build().encodedQuery
                encodedQuery(buildString {
                    nullParameters.forEachIndexed { i, param ->
                        append(Uri.encode(KgoQuerySanitizer().unescape(param)))
                        if (i < nullParameters.lastIndex || !builtQuery.isNullOrEmpty()) {
                            append("&")
                        }
                    }
                }.takeIf { it.isNotEmpty() }
                    .let {
                        if (builtQuery.isNullOrEmpty()) it else "$it$builtQuery"
                    })
            }
            build()
        }.normalizeScheme()

    /**
     * scheme comes straight from the stored uri, while host and path come from a freshly rebuilt
     * internalUri.
     */
    override val scheme
        get() = uri.scheme

    override val host: String?
        get() = internalUri.host

    override val path: String?
        get() = internalUri.path

    /**
     * Only the first value of a repeated key is returned.
     */
    override fun getParameter(key: String): String? {
        return internalParameters[key]?.firstOrNull()
    }

    /**
     * Also true for bare keys, for which getParameter returns null.
     */
    override fun hasParameter(parameter: String): Boolean {
        return internalParameters.contains(parameter) || nullParameters.contains(parameter)
    }

    override val isNavigationParentInternal: Boolean
        get() = RenviTro.UrlTypes.INTERNAL_NAVIGATION_PARENTS.contains(navigationParent)

    /**
     * Checks the raw input string, not the resolved or rebased URI.
     */
    override fun needsLogin(): Boolean = originalUrl.startsWithAny(AuditUrls.LOGIN_URL) || hasParameter("_kgologin_action")

    override fun isType(typeName: String): Boolean {
        return type == typeName
    }

    override val isExternalType: Boolean
        get() = RenviTro.UrlTypes.EXTERNAL_TYPES.contains(type)

    override val isNativeApp: Boolean
        get() = type == "native_app"

    override fun hasNativePlugin(): Boolean {
        return parameters.containsKey("_renvitro_nativeplugin")
    }

    override fun getNativePlugin(): String? {
        // The lists in the maps are never empty, since addToMultiMap only creates a list while
        // adding to it.
        return parameters["_renvitro_nativeplugin"]?.first()
    }

    /**
     * Built from parameters, which holds only control keys and type, whereas absoluteUrl and
     * internalUri use internalParameters.
     */
    override val internalUrl: String
        get() = buildUri(uri, parameters).toString()

    override val externalUrl: String
        get() = externalUri.toString()

    override val absoluteUrl: String
        get() = internalUri.toString()

    override val internalUri: Uri
        get() = buildUri(uri, internalParameters)

    /**
     * External types drop the control parameters; every other type gets the same URI as
     * internalUri.
     */
    override val externalUri: Uri
        get() = if (isExternalType) buildUri(uri, externalParameters) else internalUri

    override val isDownload: Boolean
        get() = hasParameter("_renvitro_download")

    /**
     * Requires a non-empty _renvitro_siteswitch and the type "app" or "site".
     */
    override val isSiteSwitch: Boolean
        get() = !parameters["_renvitro_siteswitch"].isNullOrEmpty() && (type == "app" || type == "site")

    override val isContact: Boolean
        get() = setOf("phone", "email", "sms").contains(type)

    /**
     * The prefix check matches both http and https.
     */
    override val isHttp: Boolean
        get() = scheme?.startsWithAny("http") ?: false

    override val isIntent: Boolean
        get() = Uri.parse(absoluteUrl)?.scheme == "intent"

    override val isExternal: Boolean
        get() = type == "external"

    override fun hasAbsoluteNavigationParent(): Boolean {
        if (!isNavigationParentInternal) {
            navigationParent
                ?.let { Uri.parse(it) }
                .also { return it?.isAbsolute ?: false && it?.isHierarchical ?: false }
        }
        return false
    }

    override fun toString(): String {
        return "ImmutableRenviTroImpl(" +
                "originalUrl='${originalUrl}'" +
                "absoluteUrl='${absoluteUrl}'" +
                "externalUrl='${externalUrl}'" +
                "internalUrl='${internalUrl}'" +
                ")"
    }

    /**
     * Compares the three derived URLs, rebuilt on each call; navigationParent and originalUrl only
     * count through them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ImmutableRenviTroImpl

        if (absoluteUrl != other.absoluteUrl) return false
        if (externalUrl != other.externalUrl) return false
        if (internalUrl != other.internalUrl) return false

        return true
    }

    /**
     * Hashes the same three URLs as equals, so the two stay consistent.
     */
    override fun hashCode(): Int = java.util.Objects.hash(absoluteUrl, externalUrl, internalUrl)

    /**
     * Carries the type chosen when init has to derive it; RangeTarget always means "web" and also
     * carries the span to replace.
     */
    private sealed class Target(val type: String)

    private class TypedTarget(type: String) : Target(type)
    private class RangeTarget(val range: IntRange, val path: String?) : Target("web")
}
