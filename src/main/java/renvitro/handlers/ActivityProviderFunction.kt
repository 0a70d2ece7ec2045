package renvitro.handlers

/** Provides the current activity, or null if there is none. */
typealias ActivityProviderFunction = () -> f.f_2?
