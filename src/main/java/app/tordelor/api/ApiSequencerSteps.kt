/*
 * Supplies the step functions that ApiSequencer wires into its flows: sources that produce raw
 * answer bodies, mappers that parse them, and handlers that store or publish the results. Hello
 * answers come first. A hello for a new site fetches the general API, whose page hashes then drive
 * the CachedApi fetches of menus, site config, sites and messaging registration. Each of these is
 * fetched again only when its hash changes. Stored copies in headerSettings let each cached API
 * emit its last answer at start. A lost connection runs the connection requirement and then asks
 * for a new hello.
 */
package app.tordelor.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import api.UserMenu
import app.location.LocationRequestConfig
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import logging.Logger
import login.LoginRequest
import model.LoadState
import renvitro.RenviTro

// The steps of ApiSequencer's flows, one function per step; `completion` is unused.

/**
 * One cached API of the site: start emits the stored answer; source fetches a new one each time
 * trigger's value of the page hashes changes; mapper parses and stores it; handler publishes it.
 */
internal class CachedApi<T : Any>(
    private val owner: ApiSequencer,
    private val key: String,
    private val trigger: (ApiSequencer.Hashes) -> Any?,
    private val fetch: suspend () -> String?,
    private val parser: (String) -> T
) {
    /**
     * With nothing stored, the empty default loads, and parse turns it into null, so the first
     * emission is null until an answer has been saved.
     */
    val start: suspend FlowCollector<T?>.() -> Unit = { emit(parse(owner.headerSettings.load(key, "") as String)) }

    /**
     * Example: hashes whose trigger value goes h1, h1, h2 cause two fetches, one for the first h1
     * and one for h2. A change in other hashes alone fetches nothing. Fetches run one at a time,
     * since collect waits for each send.
     */
    val source: suspend ProducerScope<String?>.() -> Unit = {
        owner.generalApiResponse.filterIsInstance<ApiSequencer.Hashes>().map(trigger).distinctUntilChanged()
            .collect { send(fetch()) }
    }

    /**
     * Only a body that parses is stored, so an error answer never replaces the last good copy that
     * start emits.
     */
    fun mapper(bodies: Flow<String>): Flow<T?> = bodies.map { body -> parse(body)?.also { owner.headerSettings.save(key, body) } }

    /**
     * Wraps the parsed value in SuccessResult and puts it on the shared results flow.
     */
    val handler: suspend (T) -> Unit = { owner.results.emit(SuccessResult(it)) }

    /**
     * An empty body means there is no answer. An Error is logged and gives null, as do other
     * ApiResult kinds such as page hashes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parse(body: String): T? {
        if (body.isEmpty()) return null
        return when (val result = owner.apiClient.parse(body, parser).response) {
            is SuccessResult<*> -> result.value as T
            is ApiResult.Error -> null.also { Logger.warn("$key: site answered ${result.error}") }
            else -> null
        }
    }
}

/**
 * Each call builds a new ApiClient on the sequencer's one runner, so all these clients share its
 * OkHttp client and header callback.
 */
internal fun ApiClientInitializer(sequencer: ApiSequencer): () -> ApiClient = { ApiClient(sequencer.apiRequestRunner) }

/** The location the hello request sends: a fix within 10 s, or one known from the last 2 minutes. */
internal object ConfigurationInitializer : () -> LocationRequestConfig {
    override fun invoke() = LocationRequestConfig(timeoutMillis = 10_000, maxAgeMillis = 120_000)
}

/** A found location is sent again for 5 minutes before a new one is asked for. */
internal fun LocationRepositoryInitializer(sequencer: ApiSequencer) = { sequencer.locationRepositoryFactoryRef(sequencer.configurationLazy.value, 300_000L) }

/**
 * Anything other than page hashes, such as a hello or menus result, maps to null.
 */
internal fun GeneralApiResponseMapper(upstream: Flow<ApiResult>) = upstream.map { it as? ApiSequencer.Hashes }

/** Keeps the general hashes stored, and follows site changes. */
internal fun StartupJob(sequencer: ApiSequencer, completion: Any?): suspend CoroutineScope.() -> Unit = {
    launch { sequencer.helloChanges.collect {} }
    sequencer.generalApiResponseUpdates.collect {
        // Wraps the hashes in the shape of a general answer, {"api": "general", "response": …},
        // before storing them. This runs alongside the launched collection of helloChanges, whose
        // empty collector only keeps that flow running.
        sequencer.headerSettings.save("generalApiResponseKey", ObjectMapper().writeValueAsString(mapOf("api" to "general", "response" to it)))
    }
}

/** When the connection is lost: the connection requirement (its dialog), then a new hello once it is back. */
internal fun BackgroundJob(sequencer: ApiSequencer, completion: Any?): suspend CoroutineScope.() -> Unit = {
    sequencer.loadState.collect {
        // Connected states pass without action. Each loss is handled in turn, since collect waits
        // for the body to finish.
        if (it == LoadState.Disconnected) {
            // Runs before helloNeeded is set, so the new hello is asked for only after this call
            // returns.
            sequencer.connectionRequirement()
            // HelloSource watches this flag, sets it back to false and sends a new hello request.
            sequencer.helloNeeded.value = true
        }
    }
}

/** API URLs that pages hand the app (hello.json, locatesite.json) as the requests they stand for. */
internal fun PageStateRenviTroMapper(upstream: Flow<RenviTro>): Flow<ApiPayload> = upstream.mapNotNull {
    // A null path becomes empty and matches neither suffix, so mapNotNull drops it, as it drops
    // any other URL.
    val path = it.path ?: ""
    when {
        path.endsWith("/tordelor/hello.json") -> HelloRequest(it.internalParameters)
        path.endsWith("/tordelor/locatesite.json") -> LocateSiteRequest(it.internalParameters)
        else -> null
    }
}

/** Hello answers: at start, when asked again (helloNeeded), and for each hello request of a page or a site switch. */
internal fun HelloSource(sequencer: ApiSequencer, completion: Any?): suspend ProducerScope<String?>.() -> Unit = {
    launch { sequencer.helloNeeded.collect { if (it) { sequencer.helloNeeded.value = false; send(sequencer.requestHello(emptyMap())) } } }
    launch { sequencer.pageStateKgoUrls.filterIsInstance<HelloRequest>().collect { send(sequencer.requestHello(it.parameters)) } }
    send(sequencer.requestHello(emptyMap()))
    sequencer.helloRequests.collect { send(sequencer.requestHello(it)) }
}

/**
 * Saves the body as fetched, before any parsing; null bodies are skipped.
 */
internal fun HelloSourceHandler(sequencer: ApiSequencer, completion: Any?): suspend (String?) -> Unit = {
    if (it != null) sequencer.headerSettings.save("helloResponseJson", it)
}

/**
 * A null body stays null rather than becoming an Error.
 */
internal fun HelloMapper(bodies: Flow<String?>) = bodies.map { it?.let { body -> ApiClient.parseResult(body, HelloParser) } }

/**
 * Errors and nulls both become null, and a success value is cast to Hello.
 */
internal fun HelloResultMapper(results: Flow<ApiResult?>) = results.map { (it as? SuccessResult<*>)?.value as Hello? }

/**
 * Only parsed hellos reach results; nulls from failed fetches or error answers stop here.
 */
internal fun HelloResultHandler(sequencer: ApiSequencer, completion: Any?): suspend (Hello?) -> Unit = {
    if (it != null) sequencer.results.emit(SuccessResult(it))
}

/**
 * Shifts the pair by one: (A, B) with a new hello C becomes (B, C), so old is the hello received
 * just before new.
 */
internal fun HelloAccumulator(completion: Any?): suspend (ApiSequencer.OldAndNewHello, Hello) -> ApiSequencer.OldAndNewHello =
    { last, new -> ApiSequencer.OldAndNewHello(last.new, new) }

/** The hello of each change of site (the first one included); null for a hello of the same site. */
internal fun HelloChangeMapper(changes: Flow<ApiSequencer.OldAndNewHello>, sequencer: ApiSequencer) = changes.map {
    // Example: site keys s1 then s1 give null, and s1 then s2 give the s2 hello. The first hello,
    // with old null, is passed on.
    it.new?.takeIf { new -> it.old == null || new.siteKey != it.old.siteKey }
}

/** A new site: its page hashes from the general API, which start the fetches of its menus and config. */
internal fun HelloChangeHandler(sequencer: ApiSequencer, completion: Any?): suspend (Hello?) -> Unit = {
    if (it != null) sequencer.requestApi("general")?.let { body -> sequencer.parseAndPublish(body, GeneralParser) }
}

// Menus: the navigation and user menus, refetched when either hash changes.
internal fun MenusStart(sequencer: ApiSequencer, completion: Any?) = sequencer.menusApi.start
/**
 * The menu steps reuse menusApi's CachedApi. It emits the stored answer at start, fetches on a
 * changed hash, stores what parses and publishes it.
 */
internal fun MenusSource(sequencer: ApiSequencer, completion: Any?) = sequencer.menusApi.source
internal fun MenusMapper(bodies: Flow<String>, sequencer: ApiSequencer) = sequencer.menusApi.mapper(bodies)
internal fun MenusHandler(sequencer: ApiSequencer, completion: Any?) = sequencer.menusApi.handler
/**
 * A null menus answer, such as the start value when nothing is stored, gives a null navigation
 * menu.
 */
internal fun NavigationMenuMapper(menus: Flow<MenusResponse?>): Flow<MenuData?> = menus.map { it?.navigation }
/**
 * The same for the user menu: no menus answer means no user menu.
 */
internal fun UserMenuMapper(menus: Flow<MenusResponse?>): Flow<UserMenu?> = menus.map { it?.user }

// Login: each finished login is reported to its return API, whose answer says what to show.
internal fun LoginAnswerSource(sequencer: ApiSequencer, completion: Any?): suspend ProducerScope<LoginRequest?>.() -> Unit = {
    sequencer.loginUrlFlow.collect { send(it) }
}

/**
 * Example: a login with a return URL set gets that URL in place of the answer's own; without one,
 * the answer's URL stays.
 */
internal fun LoginAnswerMapper(logins: Flow<LoginRequest>, sequencer: ApiSequencer) = logins.map { login ->
    val body = sequencer.requestUrl(login.loginUrl) ?: return@map null
    // Anything other than a successful parse leaves answer null, and the map then emits null.
    val answer = (sequencer.apiClient.parse(body, LoginParser).response as? SuccessResult<*>)?.value as LoginApiResponse?
    answer?.copy(url = login.returnUrl ?: answer.url)
}

internal fun LoginAnswerHandler(completion: Any?): suspend (LoginApiResponse) -> Unit = { Logger.info("Login answer: ${it.action}") }

// Site config (the theme), refetched when its hash changes.
internal fun ThemeStart(sequencer: ApiSequencer, completion: Any?) = sequencer.siteConfigApi.start
/**
 * The theme uses the same CachedApi steps as the menus, here on siteConfigApi.
 */
internal fun ThemeSource(sequencer: ApiSequencer, completion: Any?) = sequencer.siteConfigApi.source
internal fun ThemeMapper(bodies: Flow<String>, sequencer: ApiSequencer) = sequencer.siteConfigApi.mapper(bodies)
internal fun ThemeHandler(sequencer: ApiSequencer, completion: Any?) = sequencer.siteConfigApi.handler

// Sites (for the site switcher), refetched for each site.
internal fun SitesStart(sequencer: ApiSequencer, completion: Any?) = sequencer.sitesApi.start
/**
 * The same CachedApi steps, on sitesApi.
 */
internal fun SitesSource(sequencer: ApiSequencer, completion: Any?) = sequencer.sitesApi.source
internal fun SitesMapper(bodies: Flow<String>, sequencer: ApiSequencer) = sequencer.sitesApi.mapper(bodies)
internal fun SitesHandler(sequencer: ApiSequencer, completion: Any?) = sequencer.sitesApi.handler

// Messaging registration: the device registers with each site for its messages.
internal fun MessagingRegistrationStart(sequencer: ApiSequencer, completion: Any?) = sequencer.messagingApi.start
/**
 * The same CachedApi steps, on messagingApi.
 */
internal fun MessagingRegistrationSource(sequencer: ApiSequencer, completion: Any?) = sequencer.messagingApi.source
internal fun MessagingRegistrationMapper(bodies: Flow<String>, sequencer: ApiSequencer) = sequencer.messagingApi.mapper(bodies)
internal fun MessagingRegistrationHandler(sequencer: ApiSequencer, completion: Any?) = sequencer.messagingApi.handler

// Locate site: the site nearest to the device; a site other than the current one is offered as a switch.
internal fun SiteRequestMapper(requests: Flow<LocateSiteRequest>) = requests.map { it.parameters }

/**
 * Page locate-site requests join the mapped requests here. Each parameter map becomes one
 * locateSite call, taken in arrival order.
 */
internal fun SiteRequestTransformer(requests: Flow<Map<String, List<String>>>, sequencer: ApiSequencer): Flow<String?> =
    merge(requests, sequencer.pageStateKgoUrls.filterIsInstance<LocateSiteRequest>().map { it.parameters }).map { sequencer.locateSite(it) }

internal fun SiteRequestResultMapper(bodies: Flow<String?>, sequencer: ApiSequencer) = bodies.map { body ->
    val site = body?.let { (sequencer.apiClient.parse(it, LocateSiteParser).response as? SuccessResult<*>)?.value as SiteEntry? }
    // The current site comes from the latest hello. Before any hello it is null, so any located
    // site differs from it.
    val current = (sequencer.hello.value as Hello?)?.siteKey
    // No offer is made when the answer doesn't parse or names the site already in use.
    if (site == null || site.id == current) return@map null
    // Coordinates are sent as strings; for example, latitude 1.5 becomes ["1.5"].
    val params = mapOf("_renvitro_lat" to listOf(site.latitude.toString()), "_renvitro_lon" to listOf(site.longitude.toString()))
    // When run, the lambda emits these coordinates to helloRequests, which HelloSource turns into
    // a hello request. The handler is both offered to siteRequestRepository and emitted
    // downstream.
    LocationSwitchHandler(site) { sequencer.helloRequests.emit(params) }.also { sequencer.siteRequestRepository.offerSwitch(it) }
}

/** Connected or Disconnected, from the system's network callbacks. */
@Suppress("DEPRECATION")
internal fun LoadStateSource(sequencer: ApiSequencer, completion: Any?): suspend ProducerScope<LoadState>.() -> Unit = {
    val manager = sequencer.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val state = { if (manager.activeNetworkInfo?.isConnected == true) LoadState.Connected else LoadState.Disconnected }
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Any network with internet capability coming up counts as connected. Callbacks can't
            // suspend, so trySend is used, and a value the channel can't take is dropped.
            trySend(LoadState.Connected)
        }

        override fun onLost(network: Network) {
            // Losing one network need not mean losing all of them, so the state is read again from
            // the active network.
            trySend(state())
        }
    }
    send(state())
    val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
    manager.registerNetworkCallback(request, callback)
    awaitClose { manager.unregisterNetworkCallback(callback) }
}

/**
 * True only for Connected.
 */
internal fun LoadStateMapper(states: Flow<LoadState>) = states.map { it == LoadState.Connected }

/**
 * Repeated values are dropped: true, true, false emits true, false.
 */
internal fun LoadStateSummaryMapper(connected: Flow<Boolean>) = connected.distinctUntilChanged()
