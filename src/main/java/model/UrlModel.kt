package model

import app.tordelor.api.ApiPayload

/** Target of the dialog that takes an API URL: it gets the request the URL stands for. */
class UrlModel(@JvmField val onResponse: (ApiPayload) -> Unit)
