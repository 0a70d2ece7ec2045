/*
 * Subclasses supply senderTag, startAt and content by overriding them; the constructor's own
 * parameters are never stored, and title, messageDetails and sentAt read those overrides on each
 * access.
 */
package messages

import java.time.Instant

/**
 * A message of the site's messaging service. A message row shows it as a [CommunicateMessage]:
 * its title and details are its content, and it was sent when it starts.
 */
sealed class Message(
    senderTag: String,
    bannerLocations: List<String>,
    startAt: Instant,
    content: MessageContent,
) {
    abstract val senderTag: String
    abstract val startAt: Instant
    abstract val content: MessageContent

    val title: String? get() = content.title
    val messageDetails: MessageContent get() = content
    val sentAt: Instant get() = startAt
}

/** A message as the message rows name it. */
typealias CommunicateMessage = Message
