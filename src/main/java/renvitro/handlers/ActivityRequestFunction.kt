package renvitro.handlers

/** Provides an activity instance. */
typealias ActivityRequestFunction = suspend () -> androidx.appcompat.app.AppCompatActivity
