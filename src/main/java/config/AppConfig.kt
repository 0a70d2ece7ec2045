package config

/** The load options of a request built from a menu link. */
typealias AppConfig = app.config.RequestConfig
