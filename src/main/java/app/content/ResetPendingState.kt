/*
 * Clears the manager's pendingUrl; though declared suspend, it makes no suspending call.
 */
package app.content

internal class ResetPendingState(
    private val initializer: ContentManager,
) {
    suspend operator fun invoke() {
        initializer.pendingUrl = null
    }
}
