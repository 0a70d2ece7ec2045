package renvitro.handlers

/** Provides an activity instance. */
typealias ActivityRequestFunction = suspend () -> f.f_2
