/*
 * Holds one menu link's text, target and icon; every field nullable.
 */
package app.tordelor.api

data class MenuLink(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val linkUrl: String?,
    val iconUrl: String?,
    val iconImageDescription: String?
)
