/*
 * Reads JSON:API message documents with one shared Jackson ObjectMapper: readTree yields the
 * resources of the top-level "data", and the other functions turn a resource's parts into text
 * fields, maps, message content and channel info. Missing or JSON-null fields become null, except
 * that the message text and the channel id fall back to an empty string.
 */
package app.util

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import messages.ChannelInfo
import messages.MessageContent

/**
 * Built once at file level and reused by every readTree call.
 */
private val mapper = ObjectMapper()

/** The resources of a JSON:API document: its "data" array (none when it has no "data"). */
fun readTree(source: String): Iterable<JsonNode> = mapper.readTree(source).path("data")

/** The text of [node]'s field [key], or null when the field is missing or JSON null. */
fun getText(key: String, node: JsonNode?): String? = node?.get(key)?.takeUnless { it.isNull }?.asText()

/** An object's fields as text; a JSON null stays null. */
fun parseMap(node: JsonNode): Map<String, String?> =
    node.properties().associate { (key, value) -> key to value.takeUnless { it.isNull }?.asText() }

/** A message's content object: its title, HTML text and link. */
fun parseMessageContent(node: JsonNode?): MessageContent =
    MessageContent(title = getText("title", node), text = getText("text", node) ?: "", url = getText("url", node))

/** The channel a message belongs to, from its relationships ({"channel": {"data": {"id": ...}}}). */
fun parseChannelInfo(node: JsonNode?): ChannelInfo =
    ChannelInfo(id = getText("id", node?.path("channel")?.path("data")) ?: "")
