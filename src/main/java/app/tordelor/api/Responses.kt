/*
 * Defines the payloads that the site's API answers become and the parsers that build them from
 * JSON text. Most parsers go through response(), which parses the text, has ApiResponseValidator
 * check it for the named API and returns its "response" object. Fields are then read with
 * JsonUtils, so a missing or JSON-null field becomes null, a missing boolean false and a missing
 * array an empty list. MenusParser instead takes one document holding two answers and validates
 * each one separately. A few Flow wrappers narrow or map a stream of payloads for the screens.
 */
package app.tordelor.api

import activity.Holder
import api.UserMenu
import app.entrypoint.GeneralApiResponse
import app.tordelor.theme.SiteTheme
import app.util.JsonUtils
import app.util.KgoUrlCreator
import com.fasterxml.jackson.databind.JsonNode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import renvitro.RenviTro

/** The hello API's answer: the site, its start page and its tabs. */
class Hello(
    val siteKey: String?,
    val appUrl: String?,
    val lastAppUrl: String?,
    val switcherData: SwitcherData?,
    val tabs: TabSource,
    val config: HelloConfig?
) : ApiPayload

/** A site's tabs (TabList), or a single page (its appUrl) when it has none. */
sealed class TabSource

/**
 * Tabs in the order of the answer's array; an empty array still makes an empty TabList, not
 * SingleTab.
 */
class TabList(val items: List<Tab>) : TabSource()

/**
 * Chosen when the answer has no "tabs" or it is not an array.
 */
object SingleTab : TabSource()

class Tab(val id: String?, val title: String?, val tabName: String?, val url: String?)

/** What the site switcher shows: the current site and where the list of sites is. */
class SwitcherData(val siteKey: String?, val sitesUrl: String?)

/** A start configuration the site may name; while enabled and not loaded, the app loads its url first. */
class HelloConfig(val isEnabled: Boolean, val isLoaded: Boolean, val url: String?)

/**
 * Missing keys and JSON null give null; other scalar values come back as their text, so a number 5
 * reads as "5".
 */
private fun str(key: String, node: JsonNode?) = JsonUtils.getString(key, node)

/** Reads a validated answer's "response" object. */
private fun response(json: String, api: String): JsonNode =
    JsonUtils.parseJson(json).also { ApiResponseValidator.validate(it, api) }.get("response")

object HelloParser : (String) -> Hello {
    override fun invoke(json: String): Hello {
        val r = response(json, "hello")
        val tabs = r.get("tabs")?.takeIf { it.isArray }
            ?.let { list -> TabList(JsonUtils.getList(list) { Tab(str("id", it), str("title", it), str("tabName", it), str("url", it)) }) }
        val config = r.get("config")?.takeIf { it.isObject }?.let {
            // Only JSON booleans count: {"enabled": "true"} holds a string, so isEnabled is false,
            // and a missing "loaded" is false too.
            HelloConfig(JsonUtils.getBoolean("enabled", it) ?: false, JsonUtils.getBoolean("loaded", it) ?: false, str("url", it))
        }
        // A switcherData that is missing or not an object leaves switcherData null.
        val switcher = r.get("switcherData")?.takeIf { it.isObject }?.let { SwitcherData(str("siteKey", it), str("sitesUrl", it)) }
        return Hello(str("siteKey", r), str("appUrl", r), str("lastAppUrl", r), switcher, tabs ?: SingleTab, config)
    }
}

/** The general API's answer read into the page hashes. */
object GeneralParser : (String) -> ApiSequencer.Hashes {
    override fun invoke(json: String): ApiSequencer.Hashes {
        val r = response(json, "general")
        // Hashes takes its five strings in this order: state, siteKey, navigation menu, user menu,
        // site config; each is null when absent.
        return ApiSequencer.Hashes(
            str("stateHash", r), str("siteKey", r), str("navigationMenuHash", r), str("userMenuHash", r), str("siteConfigHash", r)
        )
    }
}

/** Before the site's hashes are known. */
object GeneralApiResponseDefault : GeneralApiResponse

/**
 * text gives only the full title; shortTitle is kept but text ignores it.
 */
class MenuTitle(val title: String?, val shortTitle: String?) {
    /** The title row's text. */
    val text: String? get() = title
}

/** The navigation menu's footer row: its text and where it leads. */
class MenuConfig(val title: String?, val linkUrl: String?) {
    /** The row's text, as the menu footer row shows it. */
    val text: String? get() = title

    /** Where the row leads; null without a URL that parses. */
    val link: RenviTro? get() = KgoUrlCreator.create(linkUrl)
}

class MenuSection(val title: String?, val items: List<MenuLink>)

/** The navigation menu API's answer. */
class MenuData(val title: MenuTitle?, val sections: List<MenuSection>, val config: MenuConfig?)

/** The navigation and user menus, fetched together. */
class MenusResponse(val navigation: MenuData?, val user: UserMenu?) : ApiPayload

/** The navigation menus of a flow of menus answers. */
class NavigationMenuData(private val upstream: Flow<*>) : Flow<MenuData> {
    /**
     * Passes on only the MenuData items of upstream, in order, and drops everything else.
     */
    override suspend fun collect(collector: FlowCollector<MenuData>) = upstream.filterIsInstance<MenuData>().collect(collector)
}

/**
 * Builds one MenuLink for each element of an items or links array; a missing or non-array node
 * gives an empty list.
 */
private fun links(node: JsonNode?) = JsonUtils.getList(node) {
    MenuLink(str("id", it), str("title", it), str("subtitle", it), str("linkUrl", it), str("iconUrl", it), str("iconImageDescription", it))
}

/** Reads {"navigationmenu": <its answer>, "usermenu": <its answer>}; an answer that is missing or an error gives null. */
object MenusParser : (String) -> MenusResponse {
    override fun invoke(json: String): MenusResponse {
        val node = JsonUtils.parseJson(json)
        // The answer is written back to text so that response() can parse and validate it as a
        // standalone answer; any exception there is caught, and only this menu becomes null.
        val nav = node.get("navigationmenu")?.takeIf { it.isObject }?.let { runCatching { response(it.toString(), "navigationmenu") }.getOrNull() }
        // Handled like the navigation menu but on its own, so one bad answer does not hide the
        // other menu.
        val user = node.get("usermenu")?.takeIf { it.isObject }?.let { runCatching { response(it.toString(), "usermenu") }.getOrNull() }
        return MenusResponse(
            nav?.let { r ->
                MenuData(
                    MenuTitle(str("title", r), str("shortTitle", r)),
                    JsonUtils.getList(r.get("sections")) { MenuSection(str("title", it), links(it.get("items"))) },
                    r.get("footer")?.takeIf { it.isObject }?.let { MenuConfig(str("text", it), str("link", it)) }
                )
            },
            user?.let { r ->
                UserMenu(str("title", r), str("shortTitle", r), str("closeTitle", r),
                    JsonUtils.getList(r.get("sections")) { UserMenu.Section(str("title", it), links(it.get("links"))) }, str("iconUrl", r))
            }
        )
    }
}

/** One site of the sites API, or the site the locatesite API found. */
class SiteEntry(val id: String?, val title: String?, val url: String?, val latitude: Double?, val longitude: Double?) : ApiPayload

class SitesResponse(val sites: List<SiteEntry>) : ApiPayload

private fun site(node: JsonNode) = SiteEntry(
    str("id", node), str("title", node), str("url", node),
    node.get("latitude")?.takeIf { it.isNumber }?.asDouble(), node.get("longitude")?.takeIf { it.isNumber }?.asDouble()
)

object SitesParser : (String) -> SitesResponse {
    // A missing or non-array "sites" gives an empty list.
    override fun invoke(json: String) = SitesResponse(JsonUtils.getList(response(json, "sites").get("sites")) { site(it) })
}

object LocateSiteParser : (String) -> SiteEntry {
    override fun invoke(json: String): SiteEntry =
        response(json, "locatesite").get("site")?.takeIf { it.isObject }?.let { site(it) } ?: throw ApiException(ApiError(0, "No site"))
}

enum class LoginAction { Login, Logout }

/** The login return API's answer: what the login did, and the page to show after it. */
data class LoginApiResponse(val action: LoginAction, val url: String?, val user: String?, val required: Boolean, val token: String?) : ApiPayload

object LoginParser : (String) -> LoginApiResponse {
    override fun invoke(json: String): LoginApiResponse {
        val r = response(json, "login")
        // Only "logout", in any letter case, gives Logout; any other action, or none at all,
        // counts as Login.
        val action = if (str("action", r).equals("logout", ignoreCase = true)) LoginAction.Logout else LoginAction.Login
        return LoginApiResponse(action, str("url", r), str("user", r), JsonUtils.getBoolean("required", r) ?: false, str("token", r))
    }
}

/** The messaging registration API's answer: whether the site now sends this device its messages. */
class MessagingRegistration(val registered: Boolean) : ApiPayload

object MessagingRegistrationParser : (String) -> MessagingRegistration {
    /**
     * Registered only when the answer holds a JSON true; a value that is absent or not a boolean
     * reads as false.
     */
    override fun invoke(json: String) = MessagingRegistration(JsonUtils.getBoolean("registered", response(json, "messagingregistration")) ?: false)
}

/** The siteconfig API's answer: the theme, the navigation bar image and the navigation group links. */
class SiteThemeWrapper(
    val theme: SiteTheme,
    val navbarImage: String?,
    val navigationGroupLinks: Map<String, String>,
    val siteHomeHasNavigationBar: Boolean
) : ApiPayload, ToolbarImageSource {
    /**
     * The toolbar is hidden exactly when the site's home page has no navigation bar.
     */
    val hidesToolbar: Boolean get() = !siteHomeHasNavigationBar
}

/** Where the toolbar's image comes from: the site config's one image, or a list of one per tab. */
sealed interface ToolbarImageSource

/** One toolbar image per tab, in tab order. */
class ToolbarImageList(val items: List<Item>) : ToolbarImageSource {
    class Item(val imageUrl: String)
}

/** One navigation group link: its id and URL. */
object NavigationGroupLinkParser : (JsonNode) -> Pair<String, String>? {
    override fun invoke(node: JsonNode): Pair<String, String>? {
        val id = str("id", node) ?: return null
        // Returns null when either id or url is missing, so JsonUtils.getList drops that link
        // instead of storing half an entry.
        return id to (str("url", node) ?: return null)
    }
}

/** The tab badge colour of each site theme of upstream (null without a theme). */
class SiteThemeFlowSource(private val upstream: Flow<*>) : Flow<Int?> {
    /**
     * Emits once for each upstream item; an item that is not a SiteThemeWrapper emits null instead
     * of being skipped, so collectors see the badge colour cleared.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) =
        upstream.collect { collector.emit((it as? SiteThemeWrapper)?.theme?.tabBar?.badgeBg) }
}

/** A request for a hello with these parameters (a hello.json URL from a page or typed in). */
class HelloRequest(val parameters: Map<String, List<String>>) : ApiPayload

/** A request to locate the site with these parameters (a locatesite.json URL). */
class LocateSiteRequest(val parameters: Map<String, List<String>>) : ApiPayload

/**
 * The offer to switch to the site found near the device. The prompt's buttons complete accepted or
 * declined; accept() switches.
 */
class LocationSwitchHandler(val site: SiteEntry, val accept: suspend () -> Unit) : Holder() {
    /**
     * Two separate one-shot signals, each completing at most once; nothing in this class completes
     * either one or ties them to accept.
     */
    val accepted = CompletableDeferred<Unit>()
    val declined = CompletableDeferred<Unit>()
}

/** The hello request that callers for one site share. */
class PendingRequest(val url: String, val result: CompletableDeferred<String?>)

/** The sequencer's state; nothing sets it yet. */
class SequencerState
