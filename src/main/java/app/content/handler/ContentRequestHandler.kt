/*
 * Makes the content request handler interface from app.content.requesthandler available under this
 * package.
 */
package app.content.handler

typealias ContentRequestHandler = app.content.requesthandler.ContentRequestHandler
