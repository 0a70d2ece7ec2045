/*
 * Holds the values reported by a login callback, built from a map of callback fields and,
 * optionally, the query parameters of a URL.
 */
package app.login

import app.url.parameters

import renvitro.MutableRenviTro

data class LoginParams(
    val isSuccess: Boolean,
    val loginAction: String,
    val authority: String,
    val returnApi: String?,
    val loginUrlSuccessOrFailure: String?,
    val refererUrl: String?,
    val loginFromUrl: String?
) {
    companion object {
        fun fromMap(
            map: Map<String, String?>,
            url: MutableRenviTro? = null
        ): LoginParams {
            // Only a status that parses to 1 counts as success, so "1" gives true, while a missing
            // value or "true" gives false.
            val isSuccess = map["_kgologin_status"]?.toIntOrNull() == 1
            val parameters = url?.let { parameters(it) }

            // A missing action or authority becomes "". The status picks the success or failure
            // URL. Referer and origin are read only from the URL's parameters, so both are null
            // when no URL is given.
            return LoginParams(
                isSuccess = isSuccess,
                loginAction = map["_kgologin_action"].orEmpty(),
                authority = map["_kgologin_authority"].orEmpty(),
                returnApi = map["_kgologin_return_api"],
                loginUrlSuccessOrFailure = if (isSuccess) map["_kgologin_success_url"] else map["_kgologin_failure_url"],
                refererUrl = parameters?.get("_kgologin_referer_url"),
                loginFromUrl = parameters?.get("_kgologin_from_url")
            )
        }
    }
}
