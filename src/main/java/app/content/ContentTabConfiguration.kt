/*
 * Plain value holder for one content tab: id, title, tab name and root.
 */
package app.content

import renvitro.MutableRenviTro

data class ContentTabConfiguration(val id: String, val title: String, val rootUrl: MutableRenviTro, val tabName: String)
