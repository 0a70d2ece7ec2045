package model

/** The pending login, or null: the API sequencer's name for the graph's login state. */
typealias LoginUrl = login.LoginRequest?
