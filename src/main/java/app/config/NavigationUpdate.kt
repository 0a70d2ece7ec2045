package app.config

/** A link to open in the app, as the graph's navigation updates carry it. */
typealias NavigationUpdate = core.NavigationRequest
