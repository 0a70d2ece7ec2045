package app.content

interface Activatable {
    /**
     * Takes a back press: returns whether it was consumed.
     */
    fun handleBack(): Boolean

    fun goBack(): Boolean = handleBack()
}
