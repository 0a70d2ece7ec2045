package config

/** A tab's configuration as its pipeline: what UpdateConfigsJob hands to the tabs. */
typealias ConfigItem = app.content.pipeline.Pipeline
