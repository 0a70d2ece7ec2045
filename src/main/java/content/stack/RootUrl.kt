package content.stack

import renvitro.RenviTro

/** A root page: the site's own URL. */
fun RenviTro.isRoot(): Boolean = absoluteUrl.trimEnd('/') == core.BaseUrlProvider(1)()?.trimEnd('/')
