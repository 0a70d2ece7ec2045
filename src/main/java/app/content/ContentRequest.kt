/*
 * Models requests to show content. ContentRequest carries a URL, its load options and its effect
 * on the stack; UrlContentRequest adds where the request came from; ContentRequestItem asks for
 * native content. Every request stores its URL as a MutableRenviTro and converts an immutable one
 * when it is built. copy swaps the URL or the redirect count and keeps everything else.
 */
package app.content

import app.config.RequestConfig
import app.util.KgoUrlCreator
import content.stack.ContentStackManipulation
import renvitro.AppUrlConfig
import renvitro.MutableRenviTro
import renvitro.RenviTro

/** The name the web-content handlers give a content request. */
typealias WebContentRequest = ContentRequest

/**
 * A request to show content: its URL, how to load it, and how it changes the content stack. A copy
 * made for a rebuilt URL keeps the URL first asked for in [originalRenviTro].
 */
open class ContentRequest(
    contentUrl: RenviTro,
    val config: RequestConfig? = null,
    val callbackContentFactory: Any? = null,
    contentSource: ContentSource = ContentStackManipulation.Push,
    override val originalRenviTro: RenviTro = contentUrl,
    val redirects: Int = 0,
) : ContentRequestHolder(contentUrl.toMutable(), contentSource) {

    /**
     * webPageContentRoute is dropped, so the request gets a null factory and the default Push
     * source.
     */
    constructor(urlConfig: RenviTro, appConfig: RequestConfig?, webPageContentRoute: Any?) : this(urlConfig, appConfig)

    val renviTro: MutableRenviTro get() = urlResolver

    /**
     * Keeps config, factory, source and originalRenviTro. Example: copy(redirects = redirects + 1)
     * gives the same URL with one more redirect counted.
     */
    fun copy(renviTro: RenviTro = this.renviTro, redirects: Int = this.redirects): ContentRequest =
        ContentRequest(renviTro, config, callbackContentFactory, contentSource, originalRenviTro, redirects)

    override fun toString() = "ContentRequest(${renviTro.absoluteUrl}, $contentSource, redirects=$redirects)"

    companion object {
        /** Null for a URL that does not parse. */
        fun fromUrl(url: String): ContentRequest? = KgoUrlCreator.create(url)?.let { ContentRequest(it) }

        /**
         * Same result as fromUrl, null included.
         */
        fun fromString(url: String): ContentRequest? = fromUrl(url)

        /**
         * A URL that is already mutable is reused as it is. Any other is rebuilt from its original
         * URL and the app's URL settings from KgoUrlCreator.
         */
        private fun RenviTro.toMutable(): MutableRenviTro = this as? MutableRenviTro
            ?: AppUrlConfig(originalUrl, KgoUrlCreator.getAppUrl, KgoUrlCreator.getBaseUrl, KgoUrlCreator.getApplicationId)
    }
}

/** A request for a URL with its load options, remembering where it came from. */
class UrlContentRequest(
    renviTro: RenviTro,
    siteRequest: RequestConfig,
    private val origin: RequestOrigin
) : ContentRequest(renviTro, siteRequest) {
    fun origin(): RequestOrigin = origin
}

/** Where a request came from: navigation inside the app, or a link opened from outside it. */
sealed class RequestOrigin {
    object Navigation : RequestOrigin()
    object External : RequestOrigin()
}

/** How a request changes the content stack (see content.stack.ContentStackManipulation). */
interface ContentSource

/** A request for native content (a plugin's screen) rather than a page. */
class ContentRequestItem(urlResolver: MutableRenviTro, contentSource: ContentSource = ContentStackManipulation.Push) :
    ContentRequestHolder(urlResolver, contentSource)
