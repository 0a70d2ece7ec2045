/*
 * Exposes the client's communicateGetRequest extension as a suspend function of a
 * CommunicateRequest, bound to this client.
 */
package app.entrypoint

import messages.CommunicateRequest
import welbemex.tordelor.api.updated.communicate.communicateGetRequest
import okhttp3.OkHttpClient

fun communicateGetRequestRef(client: OkHttpClient): suspend (CommunicateRequest) -> Result<Any?> =
    client::communicateGetRequest
