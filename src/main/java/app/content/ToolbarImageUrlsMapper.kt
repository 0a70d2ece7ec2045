/*
 * Picks the toolbar images: a list source yields one converted entry per item, and any other
 * source falls back to the single given URL.
 */
package app.content

import app.tordelor.api.ToolbarImageList
import app.tordelor.api.ToolbarImageSource
import app.util.createKgoUrl
import app.util.singletonListOf
import renvitro.RenviTro

internal class ToolbarImageUrlsMapper(private val source: ToolbarImageSource, private val toolbarImageUrl: String) {
    operator fun invoke(): List<RenviTro> {
        return if (source is ToolbarImageList)
            {
                source.items.map { s -> s.imageUrl.createKgoUrl() }
            }
        else
            {
                toolbarImageUrl.createKgoUrl().singletonListOf()
            }
    }
}
