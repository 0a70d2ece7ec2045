/*
 * Performs a blocking OkHttp GET on the IO dispatcher and returns the outcome as a Result.
 */
package welbemex.tordelor.api.updated.communicate

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messages.CommunicateRequest
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * GETs the request's URL from the messaging service. The result holds the response body, or the
 * failure: an HTTP error status or an I/O error.
 */
suspend fun OkHttpClient.communicateGetRequest(request: CommunicateRequest): Result<String> =
    withContext(Dispatchers.IO) {
        runCatching {
            // use closes the response and its body on every path, including the throw for a bad
            // status.
            newCall(Request.Builder().url(request.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url}")
                // string() reads the whole body into memory.
                response.body!!.string()
            }
        }
    }
