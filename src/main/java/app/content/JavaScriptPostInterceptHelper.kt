/*
 * Only holds state: the flags start false and the URL null, and they change only when callers
 * assign them.
 */
package app.content

/**
 * A page's JavaScript form POST that its next navigation must intercept: pending for the next
 * request, or the URL posted to. shouldIntercept holds the decision for the request being handled.
 */
class JavaScriptPostInterceptHelper {
    var shouldIntercept = false
    var interceptPending = false
    var interceptedUrl: String? = null
}
