package app.content

interface Activatable {
    /**
     * Takes a back press: returns whether it was consumed.
     */
    fun isActive(): Boolean

    fun goBack(): Boolean = isActive()

    fun handleBack(): Boolean = isActive()
}
