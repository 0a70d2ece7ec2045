/*
 * Every parameter change rewrites the text with Uri and parses it again, so the parse never lags
 * the text. Nullable members read renviTro directly, the rest go through parsed, whose exception
 * names the text; any exception from the parser becomes null.
 */
package renvitro

import android.net.Uri

/**
 * A URL of the app that can change its parameters. It is parsed by ImmutableRenviTroImpl against
 * the current page (appUrl), the site's base URL (baseUrl) and the app's own scheme
 * (applicationId), and parsed again after each change. A URL that does not parse leaves
 * renviTro null: isValid is then false, the members that may be null are null, and the others
 * throw.
 */
class AppUrlConfig(
    url: String,
    private val appUrl: (() -> String?)?,
    private val baseUrl: (() -> String?)?,
    private val applicationId: (() -> String?)?,
) : MutableRenviTro {
    /**
     * Kept even when it does not parse, so later changes and toString still have the text.
     */
    private var source: String = url

    /** Setting the config itself keeps the current value, so the members never point back here. */
    var renviTro: RenviTro? = parse(url)
        set(value) { if (value !== this) field = value }

    private val parsed: RenviTro
        get() = renviTro ?: throw IllegalStateException("Not a valid URL: $source")

    /**
     * The lambdas defer the suppliers, so each is read only when the parser calls it, and a
     * missing supplier yields null instead of failing.
     */
    private fun parse(url: String): RenviTro? = runCatching {
        ImmutableRenviTroImpl(url, { appUrl?.invoke() }, { baseUrl?.invoke() }, { applicationId?.invoke() })
    }.getOrNull()

    /** The given URL, parsed with the same suppliers; null when it does not parse. */
    fun withScheme(url: String): RenviTro? = parse(url)

    override fun addParameter(key: String, value: String) {
        // appendQueryParameter encodes the value and never replaces, so adding a with 2 to ?a=1
        // gives ?a=1&a=2.
        source = Uri.parse(source).buildUpon().appendQueryParameter(key, value).build().toString()
        renviTro = parse(source)
    }

    override fun removeParameter(key: String) {
        val uri = Uri.parse(source)
        // Keys are compared decoded and every match goes: ?a=1&b=2&a=3 without a leaves ?b=2; kept
        // entries stay encoded as they were.
        val query = uri.encodedQuery?.split('&')?.filter { Uri.decode(it.substringBefore('=')) != key }
        // An emptied query becomes null so no bare ? remains; a URL without a query stays without
        // one.
        source = uri.buildUpon().encodedQuery(query?.joinToString("&")?.ifEmpty { null }).build().toString()
        renviTro = parse(source)
    }

    override val isValid: Boolean get() = renviTro != null
    override val originalUrl get() = parsed.originalUrl
    /**
     * The value lives on the current parse, which addParameter and removeParameter replace with a
     * new one; on an unparsed URL setting does nothing and reading gives null.
     */
    override var navigationParent: String?
        get() = renviTro?.navigationParent
        set(value) { renviTro?.navigationParent = value }
    override val type get() = parsed.type
    override val parameters get() = parsed.parameters
    override val internalParameters get() = parsed.internalParameters
    override val scheme get() = renviTro?.scheme
    override val host get() = renviTro?.host
    override val path get() = renviTro?.path
    override val isRenviTro get() = parsed.isRenviTro
    override fun getParameter(key: String) = renviTro?.getParameter(key)
    override fun hasParameter(parameter: String) = parsed.hasParameter(parameter)
    override val isNavigationParentInternal get() = parsed.isNavigationParentInternal
    override fun needsLogin() = parsed.needsLogin()
    override fun isType(typeName: String) = parsed.isType(typeName)
    override val isExternalType get() = parsed.isExternalType
    override val isNativeApp get() = parsed.isNativeApp
    override fun hasNativePlugin() = parsed.hasNativePlugin()
    override fun getNativePlugin() = renviTro?.getNativePlugin()
    override val internalUrl get() = parsed.internalUrl
    override val externalUrl get() = parsed.externalUrl
    override val absoluteUrl get() = parsed.absoluteUrl
    override val internalUri get() = parsed.internalUri
    override val externalUri get() = parsed.externalUri
    override val isDownload get() = parsed.isDownload
    override val isSiteSwitch get() = parsed.isSiteSwitch
    override val isContact get() = parsed.isContact
    override val isHttp get() = parsed.isHttp
    override val isIntent get() = parsed.isIntent
    override val isExternal get() = parsed.isExternal
    override fun hasAbsoluteNavigationParent() = parsed.hasAbsoluteNavigationParent()

    /**
     * Equality follows the parse only: two configs with different text that both fail to parse are
     * equal.
     */
    override fun equals(other: Any?) = other is AppUrlConfig && renviTro == other.renviTro

    override fun hashCode() = renviTro.hashCode()

    override fun toString() = "AppUrlConfig(${renviTro ?: source})"
}
