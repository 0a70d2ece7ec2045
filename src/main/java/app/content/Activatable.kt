package app.content

interface Activatable {
    /**
     * Reports whether the implementer is currently active.
     */
    fun isActive(): Boolean
}
