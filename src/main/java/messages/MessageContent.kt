package messages

/** What a message says: a title, HTML text and an optional link. */
data class MessageContent(val title: String?, val text: String, val url: String?)
