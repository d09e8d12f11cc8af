/*
 * Checks that the tappable parts of a received message act when tapped. Bob sends the text through
 * fromBob, the test clicks it, and then it inspects either the location channel manager or the
 * last request the driver recorded.
 */
package app.chat

import android.content.Intent
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Taps on a geohash or a link inside a received message (UiActionHandler kind 5). */
@RunWith(RobolectricTestRunner::class)
class MessageLinksTest {
    @Test
    fun aGeohashInAMessageOpensItsChannel() {
        val app = startChat()
        app.fromBob("#u4pruy")
        // A six-character geohash selects a neighborhood-level location channel and leaves the
        // manager in teleported mode.
        app.click("#u4pruy")
        val manager = LocationChannelManager.getInstance(RuntimeEnvironment.getApplication())
        assertEquals(ChannelID.Location(GeohashChannel(GeohashChannelLevel.NEIGHBORHOOD, "u4pruy")), manager.getSelectedChannel().value)
        assertEquals(true, manager.isTeleported)
    }

    @Test
    fun aLinkInAMessageOpensTheBrowserWithHttps() {
        val app = startChat()
        app.fromBob("www.example.com")
        app.click("www.example.com")
        val intent = app.pendingRequests().last()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.example.com", intent.dataString)
    }
}
