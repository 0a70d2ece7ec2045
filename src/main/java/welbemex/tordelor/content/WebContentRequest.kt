/*
 * Gives ContentRequest a second name in this package; both names denote one type.
 */
package welbemex.tordelor.content

typealias WebContentRequest = app.content.ContentRequest
