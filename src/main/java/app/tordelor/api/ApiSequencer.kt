/*
 * Turns a site's JSON API into Kotlin flows that the rest of the app collects. Property
 * initializers run in declaration order, and then init assembles one chain per answer: hello,
 * menus, login answers, site config, sites, messaging registration, site requests and load state.
 * Most chains merge a start flow with a source, mapper and handler pipeline, and become a
 * StateFlow in coroutineScope. Every network call goes through apiUrl, requestApi and requestUrl,
 * or through sendHelloRequest, which lets concurrent hello calls for one URL share a single
 * request. Two jobs are launched last, after every flow property is assigned.
 */
package app.tordelor.api

import android.content.Context
import app.content.ContentRequest
import java.io.IOException
import logging.Logger
import errors.ContentRequestErrorHandler
import renvitro.RenviTro
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import location.LocationConfig
import location.LocationProvider
import location.LocationRepository
import location.LocationState
import model.LoadState
import model.LoginUrl
import preferences.Preferences
import resources.ResourceProvider
import site.SiteRequestRepository
import app.entrypoint.GeneralApiResponse

/**
 * The constructor is internal. siteUrl is a suspend function and is called again for every URL
 * that apiUrl builds, so a site switch takes effect on the next request.
 */
class ApiSequencer internal constructor(
    context: Context,
    val coroutineScope: CoroutineScope,
    val resourceProvider: ResourceProvider,
    val apiRequestRunner: ApiRequestRunner,
    val locationProviderForLocateSite: LocationProvider,
    val siteRequestRepository: SiteRequestRepository,
    loginUrlWithOptionalOverriddenReturnUrl: MutableStateFlow<LoginUrl>,
    newRequests: SharedFlow<ContentRequest>,
    pageStateChangeKgoBridgeRenviTro: SharedFlow<RenviTro>,
    locationRepositoryFactory: (LocationConfig, Long) -> LocationRepository,
    val contentRequestErrorHandler: ContentRequestErrorHandler,
    headerSettingsSupplier: () -> HeaderSettings,
    val connectionRequirement: suspend () -> Unit,
    val siteUrl: suspend () -> String
) {
    /**
     * The constructor's mutable and shared flows are kept here under the read-only Flow type.
     */
    val loginUrlFlow: Flow<LoginUrl> = loginUrlWithOptionalOverriddenReturnUrl
    val newRequestsFlow: Flow<ContentRequest> = newRequests
    val pageStateChangeFlow: Flow<RenviTro> = pageStateChangeKgoBridgeRenviTro
    val locationRepositoryFactoryRef = locationRepositoryFactory
    val headerSettingsSupplier = headerSettingsSupplier
    /**
     * Only the application context is kept, not the context passed in.
     */
    val applicationContext: Context = context.applicationContext
    /**
     * The client is built on the first read of apiClient. Its initializer receives this sequencer.
     */
    val apiClientLazy = lazy(ApiClientInitializer(this))
    val headerSettingsLazy = lazy { headerSettingsSupplier() }
    /**
     * These parameters are sent first with every requestApi and hello call, so any map added after
     * them can replace this entry.
     */
    val defaultParams = mapOf("_renvitro_capabilities" to listOf("tab_bar"))
    val configurationLazy = lazy(ConfigurationInitializer)
    val locationRepositoryLazy = lazy(LocationRepositoryInitializer(this))
    var sequencerState: SequencerState? = null
    /**
     * Holds the hello request in flight and its URL. sendHelloRequest sets it and clears it when
     * done, so callers asking for the same URL meanwhile await one shared result.
     */
    var pendingRequest: PendingRequest? = null
    /**
     * Reading headerSettings here forces headerSettingsLazy during construction, so
     * headerSettingsSupplier runs now. This works only because headerSettingsLazy is declared
     * above this line.
     */
    val generalApiResponse: MutableStateFlow<ApiResult> =
        MutableStateFlow(headerSettings.load("generalApiResponseKey", GeneralApiResponseDefault) as ApiResult)
    val generalApiResponseUpdates = GeneralApiResponseMapper(generalApiResponse).filterNotNull()
    /**
     * The flow starts eagerly and is seeded with the current value, so it holds a value before
     * anyone collects it.
     */
    val generalApiResponseState: StateFlow<ApiResult> =
        generalApiResponse.stateIn(coroutineScope, SharingStarted.Eagerly, generalApiResponse.value)

    /** Each API answer as the steps below publish it. */
    val results = MutableSharedFlow<ApiResult>(extraBufferCapacity = 16)

    /** Hello requests with these parameters (a site switch). */
    val helloRequests = MutableSharedFlow<Map<String, List<String>>>(extraBufferCapacity = 8)

    /**
     * The third argument picks the hash fields this answer depends on. For menus that is the site
     * key plus both menu hashes, and the fetch is fetchMenus, which combines the two menu answers.
     */
    internal val menusApi = CachedApi(
        this, "menusResponseJson", { listOf(it.siteKey, it.navigationMenuHash, it.userMenuHash) }, { fetchMenus() }, MenusParser
    )
    /**
     * The site config depends on the site key and the config hash, and is parsed by
     * SiteConfigMapper bound to this sequencer.
     */
    internal val siteConfigApi = CachedApi(
        this, "siteConfigResponseJson", { it.siteKey to it.siteConfigHash }, { requestApi("siteconfig") }, SiteConfigMapper(this)
    )
    /**
     * Sites and messaging registration depend on the site key alone.
     */
    internal val sitesApi = CachedApi(this, "sitesResponseJson", { it.siteKey }, { requestApi("sites") }, SitesParser)
    internal val messagingApi = CachedApi(
        this, "messagingRegistrationResponseJson", { it.siteKey }, { requestApi("messagingregistration") }, MessagingRegistrationParser
    )

    /**
     * These have no initializer because init assigns each of them. Kotlin requires each to be set
     * before init ends.
     */
    val pageStateKgoUrls: Flow<*>
    val helloNeeded: MutableStateFlow<Boolean>
    val hello: StateFlow<*>
    val navigationMenu: Flow<*>
    val userMenu: Flow<*>
    val loginAnswers: StateFlow<*>
    val siteConfig: StateFlow<*>

    /** The site config (theme) as it arrives; null before the first. */
    @Suppress("UNCHECKED_CAST")
    val appearance get() = siteConfig as StateFlow<SiteThemeWrapper?>
    val sites: StateFlow<*>
    val messagingRegistration: StateFlow<*>
    val loadState: StateFlow<LoadState>
    val connected: StateFlow<*>
    val helloChanges: Flow<*>

    init {
        pageStateKgoUrls = PageStateRenviTroMapper(pageStateChangeKgoBridgeRenviTro)
        helloNeeded = MutableStateFlow(false)

        // The hello chain is shared lazily with a replay of one. It starts with the first
        // collector, later collectors get the last answer, and both hello and helloChanges read
        // this one upstream instead of each running it.
        val helloResponses = HelloResultMapper(
            HelloMapper(channelFlow(HelloSource(this, null)).onEach(HelloSourceHandler(this, null)))
        )
            .onEach(HelloResultHandler(this, null))
            .shareIn(coroutineScope, SharingStarted.Lazily, 1)
        hello = helloResponses.toStateFlow()

        // Each chain below starts at null, as toStateFlow seeds it, and then takes the start
        // flow's and the pipeline's emissions in whatever order they arrive.
        val menus = merge(
            flow(MenusStart(this, null)),
            MenusMapper(channelFlow(MenusSource(this, null)).filterNotNull(), this)
                .filterNotNull()
                .onEach(MenusHandler(this, null))
        ).toStateFlow()
        // Both menus are read from the one combined menus state.
        navigationMenu = NavigationMenuMapper(menus)
        userMenu = UserMenuMapper(menus)

        // Login answers have no start flow, so the state stays null until the first answer passes
        // the mapper.
        loginAnswers = merge(
            LoginAnswerMapper(channelFlow(LoginAnswerSource(this, null)).filterNotNull(), this)
                .filterNotNull()
                .onEach(LoginAnswerHandler(null))
        ).toStateFlow()

        // Collection starts eagerly, so the site theme can load before state or appearance is
        // read.
        siteConfig = merge(
            flow(ThemeStart(this, null)),
            ThemeMapper(channelFlow(ThemeSource(this, null)).filterNotNull(), this)
                .filterNotNull()
                .onEach(ThemeHandler(this, null))
        ).toStateFlow(SharingStarted.Eagerly)

        sites = merge(
            flow(SitesStart(this, null)),
            SitesMapper(channelFlow(SitesSource(this, null)).filterNotNull(), this)
                .filterNotNull()
                .onEach(SitesHandler(this, null))
        ).toStateFlow()

        messagingRegistration = merge(
            flow(MessagingRegistrationStart(this, null)),
            MessagingRegistrationMapper(channelFlow(MessagingRegistrationSource(this, null)).filterNotNull(), this)
                .filterNotNull()
                .onEach(MessagingRegistrationHandler(this, null))
        ).toStateFlow(SharingStarted.Eagerly)

        // The result is not stored. Eager start is what keeps this chain collecting in
        // coroutineScope; a lazy one would never start, since nothing subscribes.
        SiteRequestResultMapper(
            SiteRequestTransformer(SiteRequestMapper(siteRequestRepository.requests), this),
            this
        ).filterNotNull().toStateFlow(SharingStarted.Eagerly)

        // Unlike the chains above, this one starts at LoadState.Initial rather than null.
        loadState = channelFlow(LoadStateSource(this, null))
            .stateIn(coroutineScope, SharingStarted.Lazily, LoadState.Initial)
        connected = LoadStateSummaryMapper(LoadStateMapper(loadState)).toStateFlow()

        // scan emits its seed, OldAndNewHello(null, null), first, and then one accumulated value
        // for each non-null hello.
        helloChanges = HelloChangeMapper(
            helloResponses.filterNotNull().scan(OldAndNewHello(null, null), HelloAccumulator(null)),
            this
        )
            .onEach(HelloChangeHandler(this, null))
            .filterNotNull()
        // Launched once every flow above is set, as the jobs read them.
        coroutineScope.launch(block = StartupJob(this, null))
        // Launched after StartupJob, but the two then run concurrently in coroutineScope.
        coroutineScope.launch(block = BackgroundJob(this, null))
    }

    /** The hello of the site, each time a new one arrives; null before the first. */
    @Suppress("UNCHECKED_CAST")
    val updates: StateFlow<Hello?>
        get() = hello as StateFlow<Hello?>

    /** The API answers (hello, menus, site config, sites, registration, login) as they arrive. */
    val responses: Flow<ApiPayload>
        get() = merge(ContentFlow(results).filterNotNull(), loginAnswers.filterIsInstance<ApiPayload>())

    /** The site config: the site's theme, or the app's own until the site's arrives. */
    val state: SiteThemeWrapper
        get() = siteConfig.value as? SiteThemeWrapper ?: SiteConfigMapper(this)(NO_SITE_CONFIG)

    /** A hello of the current site; the stored one when the site can't be reached. */
    suspend fun requestHello(params: Map<String, List<String>>): String? =
        sendHelloRequest(apiUrl("hello"), params) ?: (headerSettings.load("helloResponseJson", "") as String).ifEmpty { null }

    /**
     * Every trailing slash is trimmed first. A site URL of "site//" with name "hello" gives
     * "site/tordelor/hello.json".
     */
    suspend fun apiUrl(name: String) = siteUrl().trimEnd('/') + "/tordelor/$name.json"

    /**
     * Caller params override defaultParams on equal keys. Passing "_renvitro_capabilities"
     * replaces the "tab_bar" list.
     */
    suspend fun requestApi(name: String, params: Map<String, List<String>> = emptyMap()) = requestUrl(apiUrl(name), defaultParams + params)

    /** The body of the answer; null, logged, when the site can't be reached or answers with an HTTP error. */
    suspend fun requestUrl(url: String, params: Map<String, List<String>> = emptyMap()): String? = try {
        // A null response from the client also gives null.
        apiClient.request(url, params)?.body
    } catch (e: IOException) {
        Logger.warn("API request $url failed: $e")
        null
    }

    /** Both menus in one answer, {"navigationmenu": ..., "usermenu": ...}; null when neither arrived. */
    suspend fun fetchMenus(): String? {
        val navigation = requestApi("navigationmenu")
        val user = requestApi("usermenu")
        // If only one menu arrives, the other is written as a JSON null, e.g.
        // {"navigationmenu":[…],"usermenu":null}.
        if (navigation == null && user == null) return null
        return """{"navigationmenu":$navigation,"usermenu":$user}"""
    }

    /** The locatesite answer for the device's current position ("@" when it is unknown). */
    suspend fun locateSite(params: Map<String, List<String>>): String? {
        // A SecurityException, as Android throws without location permission, is treated like
        // having no position.
        val location = try {
            locationProviderForLocateSite.currentLocation(configurationLazy.value)?.let { LocationState.Known(it) }
        } catch (e: SecurityException) {
            null
        }
        // Caller params override the location params. Only a non-null answer is saved.
        return requestApi("locatesite", Companion.buildLocationParams(location ?: LocationState.Unknown) + params)
            ?.also { headerSettings.save("locateSiteResponseJson", it) }
    }

    /**
     * The parsed response also becomes generalApiResponse's value, so collectors of
     * generalApiResponseState see it.
     */
    fun parseAndPublish(json: String, parser: Function1<*, *>): ParseResult {
        val result = apiClient.parse(json, parser)
        generalApiResponse.value = result.response
        return result
    }

    /**
     * Each state flow is seeded with null until its source emits. Lazily waits for the first
     * collector.
     */
    private fun <T> Flow<T>.toStateFlow(started: SharingStarted = SharingStarted.Lazily): StateFlow<T?> =
        stateIn(coroutineScope, started, null)

    suspend fun sendHelloRequest(
        site: String,
        params: Map<String, List<String>>
    ): String? {
        // A caller joins only a request for the same URL. Another URL starts a new request and
        // replaces pendingRequest, while the earlier one keeps running for its own callers.
        var helloRequest = pendingRequest?.takeIf { it.url == site }
        if (helloRequest == null) {
            val newHelloRequest = PendingRequest(site, CompletableDeferred())
            pendingRequest = newHelloRequest
            helloRequest = newHelloRequest
            val result = newHelloRequest.result
            try {
                // Without a stored location, the first attempt sends no location params at all.
                // The retry for error 9 always sends them, as "@" when unknown.
                val location = locationRepository.lastLocation()
                val latLongParams: Map<String, List<String>> = if (location == null) {
                    emptyMap()
                } else {
                    Companion.buildLocationParams(location)
                }

                val body: String? = try {
                    // Map `+` lets later maps win on duplicate keys, so caller params override the
                    // location params, which override defaultParams.
                    val helloResponse = apiClient.request(site, defaultParams + latLongParams + params)
                    if (helloResponse != null) {
                        // Only the first X-Tordelor-Device value is stored. If the header is missing,
                        // the saved device id is left unchanged.
                        helloResponse.headers?.get("X-Tordelor-Device")?.firstOrNull()?.let {
                            Preferences.deviceId = it
                        }
                        helloResponse.body
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    // A cancelled caller stops here. Any other error is handled in a separate coroutine,
                    // so this call returns null at once without waiting for the handler.
                    currentCoroutineContext().ensureActive()
                    coroutineScope.launch {
                        contentRequestErrorHandler.handle(e)
                    }
                    null
                }

                if (body == null) {
                    result.complete(null)
                } else {
                    // Only this parse decides between completing and retrying. The body returned
                    // is the unparsed JSON.
                    val response = apiClient.parse(body, HelloParser).response
                    // Error code 9: the hello request has to be repeated with the device location
                    if (!(response is ApiResult.Error && response.error.code == 9)) {
                        // Any other error answer goes to the error handler, as a failed request does.
                        if (response is ApiResult.Error) coroutineScope.launch { contentRequestErrorHandler.handle(ApiException(response.error)) }
                        result.complete(body)
                    } else {
                        result.complete(doHelloRequestWithLocation(site, params))
                    }
                }
            } catch (e: Throwable) {
                // Callers that joined this request get its failure instead of waiting for ever.
                result.completeExceptionally(e)
                throw e
            } finally {
                // Cleared only after the result is completed, so callers that arrive during the retry
                // still join this request. A newer request for another site keeps its entry.
                if (pendingRequest === newHelloRequest) pendingRequest = null
            }
        }
        // The caller that started the request reaches this line with the deferred already
        // completed. Joined callers suspend here until it is.
        return helloRequest.result.await()
    }

    suspend fun doHelloRequestWithLocation(
        site: String,
        params: Map<String, List<String>>
    ): String? {
        // Unlike lastLocation above, this location is always turned into params, so an unknown
        // position is still sent as "@".
        val location = locationRepository.getLocation()
        val latLongParams: Map<String, List<String>> = Companion.buildLocationParams(location)

        return try {
            // The params are merged in the same order as the first attempt, so caller params win
            // here too.
            val helloResponse = apiClient.request(site, defaultParams + latLongParams + params)
            if (helloResponse != null) {
                helloResponse.headers?.get("X-Tordelor-Device")?.firstOrNull()?.let {
                    Preferences.deviceId = it
                }
                helloResponse.body
            } else {
                null
            }
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            coroutineScope.launch {
                contentRequestErrorHandler.handle(e)
            }
            null
        }
    }

    /**
     * Reading any of these three getters may create its object on first access.
     */
    val apiClient: ApiClient
        get() = apiClientLazy.value

    val headerSettings: HeaderSettings
        get() = headerSettingsLazy.value

    val locationRepository: LocationRepository
        get() = locationRepositoryLazy.value

    /**
     * Kept as strings so the "@" placeholder fits where a coordinate would go.
     */
    data class LatLong(
        val latitude: String,
        val longitude: String
    )

    /**
     * Serves as the seed of the scan that feeds helloChanges.
     */
    data class OldAndNewHello(
        val old: Hello?,
        val new: Hello?
    )

    /** The site's page hashes: when one changes, the API answer it stands for is fetched again. */
    data class Hashes(
        val stateHash: String?,
        val siteKey: String?,
        val navigationMenuHash: String?,
        val userMenuHash: String?,
        val siteConfigHash: String?
    ) : GeneralApiResponse

    companion object {
        /**
         * Mapped when no site config has arrived yet, to give the app's own theme.
         */
        private const val NO_SITE_CONFIG = """{"api":"siteconfig","response":{}}"""

        /**
         * A known position gives the coordinates' toString, e.g. 52.5 becomes "52.5". Any other
         * state gives "@" for both keys.
         */
        private fun buildLocationParams(location: LocationState): Map<String, List<String>> {
            val latLong = when (location) {
                is LocationState.Known -> {
                    LatLong(location.location.latitude.toString(), location.location.longitude.toString())
                }
                else -> {
                    LatLong("@", "@")
                }
            }
            return mapOf(
                "_renvitro_lat" to listOf(latLong.latitude),
                "_renvitro_lon" to listOf(latLong.longitude)
            )
        }

        /**
         * Keys are all kept and only null items dropped. {"a": [null, "x"], "b": [null]} gives
         * {"a": ["x"], "b": []}.
         */
        internal fun copyNonNullValues(
            source: Map<String, List<String?>>
        ): Map<String, List<String>> {
            return source.mapValues { it.value.filterNotNull() }
        }
    }
}
