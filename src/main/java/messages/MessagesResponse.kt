/*
 * Turns a JSON message payload into a MessagesResponse by mapping each element of the parsed tree
 * to a PublicMessage or OptInMessage according to its type field. Missing text fields fall back to
 * empty strings. start_at and end_at go through Instant.parse, which throws on a null or malformed
 * timestamp, and any unknown type also throws. As a result, one bad element fails the whole parse.
 */
package messages

import app.util.getText
import app.util.parseChannelInfo
import app.util.parseMap
import app.util.parseMessageContent
import app.util.readTree

data class MessagesResponse(
    val messages: List<Message>
) {
    object Parser {
        fun parse(json: String): MessagesResponse {
            return MessagesResponse(messages = readTree(source = json).map { resource ->
                val attributes = resource["attributes"]
                // A missing type becomes an empty string and so reaches the else branch.
                when (val type = getText("type", resource) ?: "") {
                    "public_message" -> {
                        // Each entry of the personas map becomes one Persona, with the key as id
                        // and a null value turned into an empty description. With no personas map
                        // the list is empty, and {"a": null} gives Persona("a", "").
                        PublicMessage(
                            id = getText("id", resource) ?: "",
                            style = getText("style", attributes) ?: "",
                            state = getText("state", attributes) ?: "",
                            senderTag = getText("sender_tag", attributes) ?: "",
                            startAt = java.time.Instant.parse(getText("start_at", attributes)),
                            endAt = java.time.Instant.parse(getText("end_at", attributes)),
                            personas = (attributes["personas"]?.let { parseMap(it) } ?: emptyMap<String, String?>()).map { (key, value) ->
                                Persona(
                                    id = key,
                                    description = value ?: ""
                                )
                            },
                            bannerLocations = attributes["banner_locations"].map { jsonElement -> jsonElement.asText() },
                            content = parseMessageContent(attributes["content"]),
                            containingChannel = parseChannelInfo(resource["relationships"])
                        )
                    }

                    "optin_message" -> {
                        // Uses the same fields as PublicMessage, minus personas.
                        OptInMessage(
                            id = getText("id", resource) ?: "",
                            style = getText("style", attributes) ?: "",
                            state = getText("state", attributes) ?: "",
                            senderTag = getText("sender_tag", attributes) ?: "",
                            startAt = java.time.Instant.parse(getText("start_at", attributes)),
                            endAt = java.time.Instant.parse(getText("end_at", attributes)),
                            bannerLocations = attributes["banner_locations"].map { jsonElement -> jsonElement.asText() },
                            content = parseMessageContent(attributes["content"]),
                            containingChannel = parseChannelInfo(resource["relationships"])
                        )
                    }
                    else -> {
                        // Thrown by hand, with the offending type in the message, for any type
                        // other than the two above.
                        throw NoWhenBranchMatchedException("Unexpected type: $type")
                    }
                }
            })
        }
    }
}
