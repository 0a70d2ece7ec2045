package menus

import app.tordelor.api.MenuLink
import org.json.JSONObject

/** One of the site's menus (navigation or user) as the legacy drawer shows it. */
class MenuData(
    val title: String?,
    val shortTitle: String?,
    val iconUrl: String?,
    val links: List<MenuLink>
) {
    companion object {
        /** Reads the "response" of a navigationmenu or usermenu answer; sections list "items" or "links". */
        @JvmStatic
        fun fromResponse(response: JSONObject): MenuData {
            val links = ArrayList<MenuLink>()
            val sections = response.optJSONArray("sections")
            for (i in 0 until (sections?.length() ?: 0)) {
                val section = sections!!.getJSONObject(i)
                val items = section.optJSONArray("items") ?: section.optJSONArray("links") ?: continue
                for (j in 0 until items.length()) {
                    val link = items.getJSONObject(j)
                    links += MenuLink(
                        link.text("id"), link.text("title"), link.text("subtitle"),
                        link.text("linkUrl"), link.text("iconUrl"), link.text("iconImageDescription")
                    )
                }
            }
            return MenuData(response.text("title"), response.text("shortTitle"), response.text("iconUrl"), links)
        }

        private fun JSONObject.text(key: String): String? = if (isNull(key)) null else optString(key)
    }
}
