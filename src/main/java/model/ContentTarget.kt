package model

/** The load options of a request built by a web view for its own page. */
typealias ContentTarget = app.config.RequestConfig
