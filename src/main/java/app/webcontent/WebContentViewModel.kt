package app.webcontent

/** The page's JavaScript bridge under the name the graph's creator gives it. */
typealias WebContentViewModel = app.fenrivo.JavaScriptCallbackSink
