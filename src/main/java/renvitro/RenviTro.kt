/*
 * Implementations supply the URL's parts and tests; the interface adds defaults built from those:
 * isValid always true, isNative and hasNavigationParent. UrlTypes holds the fixed sets of
 * navigation parents and types that other code tests against.
 */
package renvitro

import android.net.Uri

/**
 * The app's URL model: one URL made absolute against the site and classified by type, with its
 * parameters split into control, internal and external ones.
 */
interface RenviTro {
    val originalUrl: String
    var navigationParent: String?
    val type: String
    /**
     * LinkedHashMap keeps keys in insertion order, and each key holds a list, so a repeated key
     * can keep several values.
     */
    val parameters: LinkedHashMap<String, MutableList<String>>
    val internalParameters: LinkedHashMap<String, MutableList<String>>
    val scheme: String?
    val host: String?
    val path: String?

    /** True when the URL was given in the app's own scheme or "kgo". */
    val isRenviTro: Boolean

    fun getParameter(key: String): String?
    fun hasParameter(parameter: String): Boolean
    val isNavigationParentInternal: Boolean
    fun needsLogin(): Boolean
    fun isType(typeName: String): Boolean
    val isExternalType: Boolean
    val isNativeApp: Boolean
    fun hasNativePlugin(): Boolean
    fun getNativePlugin(): String?
    val internalUrl: String
    val externalUrl: String
    val absoluteUrl: String
    val internalUri: Uri
    val externalUri: Uri
    val isDownload: Boolean
    val isSiteSwitch: Boolean
    val isContact: Boolean
    val isHttp: Boolean
    val isIntent: Boolean
    val isExternal: Boolean
    fun hasAbsoluteNavigationParent(): Boolean

    /** False only for an AppUrlConfig whose URL could not be parsed. */
    val isValid: Boolean
        get() = true

    /** A link to a native app or plugin rather than a page. */
    val isNative: Boolean
        get() = isNativeApp || isType("native_plugin")

    /**
     * True for any non-null parent, the internal names internal and current included.
     */
    fun hasNavigationParent(): Boolean = navigationParent != null

    /**
     * Both are sets, so membership is by equality; the nullable element type lets a null parent be
     * tested directly, and null is never contained.
     */
    object UrlTypes {
        /** Navigation parents that name a place in the app rather than a page URL. */
        val INTERNAL_NAVIGATION_PARENTS: Collection<String?> = setOf("internal", "current")

        /** Types whose URL leaves the app, so their external URL carries no control parameters. */
        val EXTERNAL_TYPES: Collection<String> = setOf("external", "email", "phone", "sms", "webcal")
    }
}
