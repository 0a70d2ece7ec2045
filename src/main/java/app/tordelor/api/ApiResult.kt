/*
 * Defines the result types that API parsing produces, and the check that parsers run on an
 * answer's JSON before reading it. ApiResponseValidator throws ApiException, which
 * ApiClient.parseResult turns into ApiResult.Error.
 */
package app.tordelor.api

import com.fasterxml.jackson.databind.JsonNode
import kotlinx.coroutines.flow.Flow

/** What an API answer parsed to: a SuccessResult, an Error, or (app.entrypoint.GeneralApiResponse) the page hashes. */
interface ApiResult {
    /** The site answered with an error, such as code 9 (location needed). */
    class Error(val error: ApiError) : ApiResult
}

data class ApiError(val code: Int, val message: String?)

class SuccessResult<T>(val value: T) : ApiResult

/** A parsed API answer. */
interface ApiPayload

typealias ApiResultFlow = Flow<ApiResult>

class ParseResult(val response: ApiResult)

/** Thrown by a parser for an answer that is an error or not the API it expects. */
class ApiException(val error: ApiError) : Exception(error.message)

object ApiResponseValidator {
    /** Throws ApiException unless node is a successful answer of api: an object under "response", no "error". */
    fun validate(node: JsonNode, api: String) {
        node.get("error")?.takeUnless { it.isNull }?.let {
            // A missing or non-numeric code reads as 0, and a missing message stays null.
            throw ApiException(ApiError(it.path("code").asInt(0), it.get("message")?.asText()))
        }
        val name = node.get("api")?.asText()
        // An answer without "api" passes the name check. Example: {"api":"menus","response":{}}
        // passes for "menus" but fails for "general", and {"response":[]} fails for any api.
        if ((name != null && name != api) || !node.path("response").isObject) {
            throw ApiException(ApiError(0, "Not a $api answer"))
        }
    }
}
