/*
 * Signals a cleared-data event by emitting Unit to the owner's appDataClearedEvents.
 */
package app.entrypoint

class ClearAppDataCoroutine(private val owner: EntryPointDependencies) {
    public suspend fun run() {
        owner.appDataClearedEvents.emit(Unit)
    }
}
