package navigation

/** A page's tab, as the web view models use it. */
typealias NavigationContext = app.content.pipeline.ContentRequestPipeline
