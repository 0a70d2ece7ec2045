package messages

/**
 * Holds one parsed public message: the fields of OptInMessage plus its personas, with senderTag,
 * bannerLocations, startAt and content also passed up to Message.
 */
data class PublicMessage(
    val id: String,
    val style: String,
    val state: String,
    override val senderTag: String,
    val bannerLocations: List<String>,
    override val startAt: java.time.Instant,
    val endAt: java.time.Instant,
    override val content: MessageContent,
    val containingChannel: ChannelInfo,
    val personas: List<Persona>
) : Message(senderTag, bannerLocations, startAt, content)
