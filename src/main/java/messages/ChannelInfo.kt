package messages

/** The channel that a message was sent on. */
data class ChannelInfo(val id: String)
