/*
 * Reads page hash values from HTTP response headers and passes an updated ApiSequencer.Hashes to
 * ApiResponseHandler. Header names are lowercased and kept only if they are in an allowed set, and
 * each kept header is reduced to its first value. Any hash missing from the headers falls back to
 * the value in the current session state. Nothing is sent when the headers are null, when no
 * allowed header is present, or when the current state is not a Hashes.
 */
package app.entrypoint

import app.tordelor.api.ApiSequencer
import java.util.Locale

class PageHashHeaderHandler(private val owner: EntryPointDependencies) : Function1<Map<String, List<String>>?, Unit> {
    override fun invoke(headerFields: Map<String, List<String>>?) {
        val currentState = owner.getSessionController().pageHashState.value
        val responseHandler = ApiResponseHandler(owner)
        if (headerFields != null) {
            val allowedKeys = setOf(
                "x-tordelor-page-statehash",
                "x-tordelor-page-navigationmenuapihash",
                "x-tordelor-page-usermenuapihash",
                "x-tordelor-page-siteconfigapihash",
                "x-tordelor-page-unreadmessagecount"
            )
            // Lowercasing lets names such as X-Tordelor-Page-StateHash match the lowercase allowed
            // keys; if two names differ only in case, the later one wins.
            val normalizedHeaders = LinkedHashMap<String, List<String>>()
            for ((key, value) in headerFields) {
                val lowerKey = key.lowercase(Locale.ENGLISH)
                normalizedHeaders[lowerKey] = value
            }
            val filteredHeaders = LinkedHashMap<String, List<String>>()
            for ((key, value) in normalizedHeaders) {
                if (allowedKeys.contains(key)) {
                    filteredHeaders[key] = value
                }
            }
            val collectedHashes = LinkedHashMap<String, String?>()
            for ((key, values) in filteredHeaders) {
                // An empty value list gives a null entry, which is then treated like a missing
                // header.
                collectedHashes[key] = values.firstOrNull()
            }
            val hashes: Map<String, String?>? = if (!collectedHashes.isEmpty()) {
                collectedHashes
            } else {
                null
            }
            if (hashes != null) {
                // Headers that are missing keep the hash of the current state.
                val newState = if (currentState is ApiSequencer.Hashes) {
                    var stateHash = hashes["x-tordelor-page-statehash"]
                    if (stateHash == null) {
                        stateHash = currentState.stateHash
                    }
                    var navMenuHash = hashes["x-tordelor-page-navigationmenuapihash"]
                    if (navMenuHash == null) {
                        navMenuHash = currentState.navigationMenuHash
                    }
                    var userMenuHash = hashes["x-tordelor-page-usermenuapihash"]
                    if (userMenuHash == null) {
                        userMenuHash = currentState.userMenuHash
                    }
                    var siteConfigHash = hashes["x-tordelor-page-siteconfigapihash"]
                    if (siteConfigHash == null) {
                        siteConfigHash = currentState.siteConfigHash
                    }
                    // siteKey always comes from the current state, since no header supplies it.
                    // For example, with only a statehash header of abc, the result has stateHash
                    // abc and every other field copied from the current state.
                    ApiSequencer.Hashes(
                        stateHash,
                        currentState.siteKey,
                        navMenuHash,
                        userMenuHash,
                        siteConfigHash
                    )
                } else {
                    null
                }
                if (newState != null) {
                    responseHandler.invoke(newState)
                }
            }
        }
    }
}
