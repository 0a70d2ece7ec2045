/*
 * Fetches message JSON from a local SiteServer over OkHttp through communicateGetRequestRef and
 * parses it with MessagesResponse.Parser into public and opt-in messages. A missing file must give
 * a failed Result rather than an exception. The server's request log confirms both GETs in order,
 * and an unrecognised data type makes the parser throw with the type in its message.
 */
package messages

import app.entrypoint.communicateGetRequestRef
import java.nio.file.Path
import java.time.Instant
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.SiteServer

class MessagesResponseTest {
    @Test
    fun messagesFromTheServiceParseIntoBothKinds() {
        // use closes the server even when an assertion inside fails.
        SiteServer(0, Path.of("stubs/server/site")).use { server ->
            val get = communicateGetRequestRef(OkHttpClient())
            val body = runBlocking { get(CommunicateRequest(server.url() + "/tordelor/messages.json")) }.getOrThrow() as String
            assertTrue(runBlocking { get(CommunicateRequest(server.url() + "/tordelor/none.json")) }.isFailure)

            // Destructuring takes the first two parsed messages in file order. The casts below
            // fail the test if the kinds come back in the other order.
            val (public, optIn) = MessagesResponse.Parser.parse(body).messages
            public as PublicMessage
            // A persona with an empty name is kept with an empty string rather than dropped.
            assertEquals(listOf(Persona("student", "Students"), Persona("staff", "")), public.personas)
            assertEquals(Instant.parse("2024-09-01T08:00:00Z"), public.sentAt)
            assertEquals("library", public.containingChannel.id)
            assertEquals(MessageContent("Library hours", "<p>Open until <b>22:00</b> this week.</p>", server.url() + "/news.html"), public.messageDetails)
            optIn as OptInMessage
            assertEquals(listOf("Sports", "Join the running club", "sports"), listOf(optIn.senderTag, optIn.title, optIn.containingChannel.id))
            assertEquals(listOf("GET /tordelor/messages.json", "GET /tordelor/none.json"), server.requests)
        }
    }

    @Test
    fun anUnknownKindFailsTheParse() {
        val json = """{"data": [{"type": "survey", "id": "s1", "attributes": {}}]}"""
        val error = assertThrows(RuntimeException::class.java) { MessagesResponse.Parser.parse(json) }
        assertEquals("Unexpected type: survey", error.message)
    }
}
