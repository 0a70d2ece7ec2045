/*
 * Models a navigation link and whether it is primary or secondary.
 */
package app.api

enum class LinkType { PRIMARY, SECONDARY }

/** A navigation link to open: its URL, its kind and its title. */
class NavigationLink(val url: String?, val linkType: LinkType, val title: String?)
