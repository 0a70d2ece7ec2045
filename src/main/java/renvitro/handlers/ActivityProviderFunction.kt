package renvitro.handlers

/** Provides the current activity, or null if there is none. */
typealias ActivityProviderFunction = () -> androidx.appcompat.app.AppCompatActivity?
