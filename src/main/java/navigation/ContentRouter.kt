/*
 * Lets this package name the presenter's ContentRouter; both names mean one type.
 */
package navigation

typealias ContentRouter = app.content.presenter.ContentRouter
