/*
 * Holds one parsed opt-in message. senderTag, bannerLocations, startAt and content are also passed
 * up to Message, while the rest stay only here.
 */
package messages

data class OptInMessage(
    val id: String,
    val style: String,
    val state: String,
    override val senderTag: String,
    val bannerLocations: List<String>,
    override val startAt: java.time.Instant,
    val endAt: java.time.Instant,
    override val content: MessageContent,
    val containingChannel: ChannelInfo
) : Message(senderTag, bannerLocations, startAt, content)
