package com.pelrofen.zemzeme

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import app.chat.ChannelSelectAction
import app.chat.TeleportToChannelAction2
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.ui.CityPickerActivity
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Location channels: the phone's channels from a GPS fix, selecting and teleporting, bookmarks. */
@RunWith(RobolectricTestRunner::class)
class LocationChannelsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Starts the app with location on and granted, and location channels enabled by the user. */
    private fun start(): Pair<AppDriver, LocationChannelManager> {
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val app = AppDriver().start().also { it.waitSeconds(2.0) }
        val manager = LocationChannelManager.getInstance(app.application)
        manager.enableLocationChannels()
        return app to manager
    }

    private fun AppDriver.chatViewModel() = (activity as MainActivity).chatViewModel

    @Test
    fun aGpsFixGivesOneChannelPerLevel() {
        val (app, manager) = start()
        app.gps(52.52, 13.405)
        val channels = manager.availableChannels.value
        assertEquals(GeohashChannelLevel.values().toList(), channels.map { it.level })
        assertEquals(listOf("u3", "u33", "u33d", "u33dc", "u33dc0", "u33dc0c", "u33dc0cp"), channels.map { it.geohash })
        assertFalse(manager.isLoadingLocation.value)
    }

    @Test
    fun selectingAChannelSwitchesTheChatAndMeshSwitchesBack() {
        val (app, manager) = start()
        app.gps(52.52, 13.405)
        manager.select(ChannelID.Location(manager.availableChannels.value[3]))
        app.settle()
        assertEquals("u33dc", app.chatViewModel().state.selectedChannel.value)
        ChannelSelectAction(1, {}, manager).invoke()
        app.settle()
        assertEquals(null, app.chatViewModel().state.selectedChannel.value)
    }

    @Test
    fun teleportingToATypedGeohashOrShowingItsError() {
        val (app, manager) = start()
        val error = mutableStateOf<Any?>(null)
        var done = 0
        TeleportToChannelAction2(false, "", manager, { done++ }, app.activity, error).invoke()
        assertEquals(context.getString(R.string.location_teleport_empty_error), error.value)
        assertEquals(0, done)
        TeleportToChannelAction2(true, "9q8yy", manager, { done++ }, app.activity, error).invoke()
        app.settle()
        assertEquals(ChannelID.Location(GeohashChannel(GeohashChannelLevel.CITY, "9q8yy")), manager.getSelectedChannel().value)
        assertTrue(app.chatViewModel().isTeleported.value)
        assertEquals("9q8yy", app.chatViewModel().state.selectedChannel.value)
        assertEquals(1, done)
    }

    @Test
    fun bookmarksAreKeptInTheAppData() {
        val (app, _) = start()
        val store = GeohashBookmarksStore.getInstance(app.application)
        store.toggle("u33dc")
        assertTrue(store.isBookmarked("u33dc"))
        val kept = app.application.getSharedPreferences("geohash_bookmarks", Context.MODE_PRIVATE).getString("bookmarks", null)
        assertEquals("[\"u33dc\"]", kept)
        store.toggle("u33dc")
        assertFalse(store.isBookmarked("u33dc"))
    }

    @Test
    fun theCityPickerFindsAPlaceByNameAndReturnsItsGeohash() {
        val app = AppDriver().start(CityPickerActivity::class.java)
        app.type("ber")
        assertTrue("Berlin, Germany" in app.texts())
        assertFalse("Paris, France" in app.texts())
        app.click("Berlin, Germany")
        val shadow = shadowOf(app.activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("u33", shadow.resultIntent.getStringExtra("result_geohash"))
        assertEquals("Berlin, Germany", shadow.resultIntent.getStringExtra("result_name"))
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun placeNamesOfThreeCharacterAreasComeFromTheAreaTable() {
        val (app, _) = start()
        assertEquals("Paris", CountryAreaRepository.lookupAreaName(app.application, "u09"))
        assertEquals(null, CountryAreaRepository.lookupAreaName(app.application, "zzz"))
        val store = GeohashBookmarksStore.getInstance(app.application)
        store.toggle("u09")
        app.waitSeconds(0.5)
        assertEquals("Paris", store.bookmarkNames.value["u09"])
        store.toggle("u09")
    }
}
