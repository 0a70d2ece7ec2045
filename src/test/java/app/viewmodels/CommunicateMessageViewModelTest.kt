/*
 * Checks the short age label that CommunicateMessageViewModel derives from a message's sent time
 * and an injected Clock. TestClock lets the test move time by hand. label subscribes to the
 * LiveData and drains the main looper, so work posted for an observer has run before the value is
 * read.
 */
package app.viewmodels

import android.app.Application
import android.os.Looper
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import messages.ChannelInfo
import messages.MessageContent
import messages.OptInMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.ResourceProvider

/**
 * A settable Clock fixed to UTC. withZone ignores its argument, so every caller sees the same
 * instant.
 */
class TestClock(var now: Instant) : Clock() {
    override fun instant() = now

    override fun getZone(): ZoneId = ZoneOffset.UTC

    override fun withZone(zone: ZoneId?) = this
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunicateMessageViewModelTest {
    private val clock = TestClock(Instant.parse("2025-03-01T12:00:00Z"))
    private val resources = ResourceProvider(RuntimeEnvironment.getApplication())

    private fun row(age: Duration): CommunicateMessageViewModel {
        // The sent time and the second timestamp are both set age before now, so only the age
        // decides the label.
        val sent = clock.now - age
        val content = MessageContent("Title", "<p>Text</p>", null)
        val message = OptInMessage("m", "", "", "Tag", emptyList(), sent, sent, content, ChannelInfo("c"))
        return CommunicateMessageViewModel(message, resources, clock)
    }

    private fun label(row: CommunicateMessageViewModel): String? {
        row.ageLabel.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        return row.ageLabel.value
    }

    @Test
    fun ageLabelForEachUnit() {
        val labels = listOf(
            Duration.ofMinutes(5), Duration.ofHours(2), Duration.ofDays(3),
            Duration.ofDays(15), Duration.ofDays(64), Duration.ofDays(800)
        ).map { label(row(it)) }
        // Whole units are truncated: 15 days is 2w, 64 days is 2mo and 800 days is 2y.
        assertEquals(listOf("5m", "2h", "3d", "2w", "2mo", "2y"), labels)
    }

    @Test
    fun ageLabelChangesWhenAMinutePasses() {
        // 59 minutes 30 seconds reads 59m. One minute later it is 60 minutes 30 seconds, which
        // must read 1h.
        val row = row(Duration.ofSeconds(59 * 60 + 30))
        assertEquals("59m", label(row))
        clock.now += Duration.ofMinutes(1)
        // Advancing the looper by a minute lets the view model's delayed update run. Moving the
        // clock alone is not what the assertion relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals("1h", row.ageLabel.value)
    }
}
