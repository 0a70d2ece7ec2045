/*
 * Lets this package name core.NavigationRequest; both names mean one type.
 */
package renvitro

typealias NavigationRequest = core.NavigationRequest
