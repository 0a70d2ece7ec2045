/*
 * Fetches API answers over OkHttp and turns their JSON into ApiResults. ApiRequestRunner.run
 * builds a GET and executes it on the IO dispatcher, copies the headers into a case-insensitive
 * map for onHeaders, and returns the code, headers and body. ApiClient passes requests straight to
 * its runner. Its parseResult runs a caller's parser, keeps ApiResults as they are and turns
 * ApiException and IOException into ApiResult.Error.
 */
package app.tordelor.api

import java.io.IOException
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import preferences.Preferences

/** An API answer: its headers (names matched case-insensitively) and its body. */
class ApiResponse(val code: Int, val headers: Map<String, List<String>>?, val body: String?)

/**
 * Runs API requests over HTTP: a GET with the parameters in the query and the device id, if the
 * site gave one, in X-Tordelor-Device. The headers of each answer go to onHeaders (the page hashes).
 */
class ApiRequestRunner(
    private val client: OkHttpClient = OkHttpClient(),
    private val onHeaders: (Map<String, List<String>>?) -> Unit = {}
) {
    /** Throws IOException when the site can't be reached or answers with an HTTP error. */
    suspend fun run(url: String, params: Map<String, List<String>>): ApiResponse = withContext(Dispatchers.IO) {
        // toHttpUrl throws IllegalArgumentException for a URL that is not a well-formed http or
        // https URL.
        val query = url.toHttpUrl().newBuilder()
        // Each value becomes its own parameter: {"id": ["1", "2"]} adds id=1&id=2, and a key with
        // an empty list adds nothing.
        params.forEach { (key, values) -> values.forEach { query.addQueryParameter(key, it) } }
        val request = Request.Builder().url(query.build())
        // The header is added only when Preferences holds a device id.
        Preferences.deviceId?.let { request.header("X-Tordelor-Device", it) }
        // execute blocks, which is why run switches to Dispatchers.IO. use closes the response
        // even when a non-2xx code throws.
        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $url")
            val headers = TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
            response.headers.names().forEach { headers[it] = response.headers.values(it) }
            // Called only for successful answers, before the body is read.
            onHeaders(headers)
            // The body is read fully into one string.
            ApiResponse(response.code, headers, response.body?.string())
        }
    }
}

/** The site's API: requests through the runner, answers parsed into ApiResults. */
class ApiClient(private val runner: ApiRequestRunner) {
    suspend fun request(url: String, params: Map<String, List<String>>): ApiResponse? = runner.run(url, params)

    fun parse(json: String, parser: Function1<*, *>): ParseResult = ParseResult(parseResult(json, parser))

    companion object {
        /**
         * What parser makes of json: as it is when that is an ApiResult (the page hashes), else as a
         * SuccessResult; Error for an error answer or JSON that doesn't read.
         */
        @Suppress("UNCHECKED_CAST")
        fun parseResult(json: String, parser: Function1<*, *>): ApiResult = try {
            (parser as (String) -> Any?)(json).let { it as? ApiResult ?: SuccessResult(it) }
        } catch (e: ApiException) {
            // A parser's ApiException keeps its own error code and message.
            ApiResult.Error(e.error)
        } catch (e: IOException) {
            // Jackson's parse failures are IOExceptions, so JSON that doesn't read lands here with
            // code -1 and the exception's message. Any other exception propagates to the caller.
            ApiResult.Error(ApiError(-1, e.message))
        }
    }
}
