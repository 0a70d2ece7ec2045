package messages

/** A request to the site's messaging service: [url] is its messages API (hello's apiUrls.messages). */
data class CommunicateRequest(val url: String)
