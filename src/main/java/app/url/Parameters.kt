package app.url

import renvitro.MutableRenviTro

/** The URL's query parameters, each with its first value; null when the URL does not parse. */
fun parameters(url: MutableRenviTro): Map<String, String>? =
    if (!url.isValid) null else url.parameters.filterValues { it.isNotEmpty() }.mapValues { it.value.first() }
