/*
 * Drives the location-channel features end to end through the chat screen. Fake GPS fixes and
 * geocoder addresses go in, taps and typing work the sheet and pickers, and the assertions read
 * the on-screen texts plus the chat view model's selected channel and teleport flag. A GPS fix
 * becomes one geohash channel per level, from two characters up to seven. Picking a channel or
 * teleporting to a typed geohash sets selectedChannel, and choosing Mesh sets it back to null.
 * Fixes and place names arrive off the main thread, so several tests poll the texts for a bounded
 * time before they assert.
 */
package com.pelrofen.zemzeme

import android.content.Context
import app.chat.fromBob
import app.chat.startChat
import app.chat.vm
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.ui.CityPickerActivity
import com.pelrofen.zemzeme.ui.CountryAreaPickerActivity
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Location channels, driven from the chat screen: the sheet, selecting and teleporting, bookmarks, pickers. */
@RunWith(RobolectricTestRunner::class)
class LocationChannelsTest {
    /** The chat screen with a GPS fix in Berlin and the location channels sheet open with location services on. */
    private fun openSheet(): AppDriver {
        val app = startChat()
        app.gps(52.52, 13.405)
        // Tapping the #mesh title opens the location channels sheet.
        app.click("#mesh")
        // The fix reaches the sheet off the main thread; a tap lost under load is made again.
        app.clickUntil("Location services off", "Region [0 people]")
        return app
    }

    @Test
    fun theSheetListsOneChannelPerLevelOfTheGpsFix() {
        val texts = openSheet().texts()
        // The two- to five-character levels show a count of 0 people, while the two finest levels
        // show "?".
        assertTrue(texts.containsAll(listOf("Region [0 people]", "Area [0 people]", "Province [0 people]", "City [0 people]")))
        assertTrue(texts.containsAll(listOf("Neighborhood [? people]", "Block [? people]")))
        // For the Berlin fix each geohash extends the one before it by one character and states a
        // smaller span, from u3 at about 1250 km down to u33dc0c at about 153 m.
        assertTrue(texts.containsAll(listOf("#u3 • ~1250 km", "#u33 • ~156 km", "#u33d • ~39 km", "#u33dc • ~4.9 km",
            "#u33dc0 • ~1.2 km", "#u33dc0c • ~153 m")))
    }

    @Test
    fun theRowsShowPlaceNamesFromTheGeocoderAndTheAreaTable() {
        val app = startChat()
        // The geocoder answer is set before the fix arrives, so the rows can be named from it.
        app.address("Germany", "Land Berlin", "Berlin", "Mitte")
        app.gps(52.52, 13.405)
        app.click("#mesh")
        app.click("Location services off")
        // The country, four-, five- and six-character rows take the address fields (Germany, Land
        // Berlin, Berlin, Mitte), while the three-character u33 row shows Berlin from the area
        // table.
        val names = listOf("#u3 • ~1250 km • ~Germany", "#u33 • ~156 km • ~Berlin",
            "#u33d • ~39 km • ~Land Berlin", "#u33dc • ~4.9 km • ~Berlin", "#u33dc0 • ~1.2 km • ~Mitte")
        // Polls up to 40 times at 0.25 s, about 10 s in all, because the names are filled in
        // asynchronously.
        repeat(40) { if (!app.texts().containsAll(names)) app.waitSeconds(0.25) }
        assertTrue(app.texts().containsAll(names))
    }

    @Test
    fun pickingAChannelSwitchesTheChatAndMeshSwitchesBack() {
        val app = openSheet()
        app.click("City [0 people]")
        // Choosing the City row selects its five-character geohash and closes the sheet.
        assertEquals("u33dc", app.vm.state.selectedChannel.value)
        assertTrue("#u33dc" in app.texts())
        assertFalse("Location channels" in app.texts())
        // Tapping the channel title reopens the sheet, where Mesh clears the selection back to
        // null.
        app.click("#u33dc")
        app.click("Mesh")
        assertEquals(null, app.vm.state.selectedChannel.value)
        assertTrue("#mesh" in app.texts())
    }

    @Test
    fun theMeshAndALocationChannelEachShowOnlyTheirOwnMessages() {
        val app = startChat()
        app.fromBob("mesh only words")
        // teleport() retries tapping the title until the Geohash field shows, then enters a
        // six-character geohash and teleports; the test calls it twice to re-enter the same
        // channel.
        fun teleport() = app.clickUntil("#mesh", "Geohash").also { app.click("Geohash"); app.type("u4pruy"); app.click("Teleport") }
        fun shows(text: String) = app.texts().any { text in it }
        teleport()
        // Entering the channel hides the mesh message that arrived before.
        assertFalse(shows("mesh only words"))
        app.type("channel words")
        app.click("Send")
        app.await("channel words")
        app.click("#u4pruy")
        app.click("Mesh")
        app.await("mesh only words")
        // Back on the mesh, the channel's own message stays out of view.
        assertFalse(shows("channel words"))
        teleport()
        app.await("channel words")
        assertFalse(shows("mesh only words"))
    }

    @Test
    fun aTypedGeohashTeleportsThere() {
        val app = openSheet()
        app.click("Geohash")
        app.type("9q8yy")
        app.click("Teleport")
        assertEquals("9q8yy", app.vm.state.selectedChannel.value)
        // The flag is set for a typed geohash even though openSheet supplied a GPS fix.
        assertTrue(app.vm.isTeleported.value)
        assertTrue("#9q8yy" in app.texts())
    }

    @Test
    fun anEmptyOrBadGeohashShowsItsError() {
        val app = startChat()
        app.click("#mesh")
        // Teleport with the field untouched shows the empty-field error.
        app.click("Teleport")
        assertTrue(app.activity.getString(R.string.location_teleport_empty_error) in app.texts())
        app.click("Geohash")
        // The trailing '!' is not a geohash character, so Teleport shows the invalid-geohash
        // error.
        app.type("9q8y!")
        app.waitSeconds(0.3)
        app.click("Teleport")
        app.waitSeconds(0.3)
        assertTrue(app.activity.getString(R.string.location_geohash_invalid) in app.texts())
        // Neither failure selects a channel.
        assertEquals(null, app.vm.state.selectedChannel.value)
    }

    @Test
    fun aStarredChannelIsListedUnderBookmarksAndKept() {
        val app = openSheet()
        // This tap bookmarks u3, the Region row's geohash, as the stored value below confirms.
        app.click("Bookmark")
        app.waitSeconds(0.5)
        assertTrue(app.texts().containsAll(listOf("Bookmarked", "#u3")))
        val kept = app.application.getSharedPreferences("geohash_bookmarks", Context.MODE_PRIVATE).getString("bookmarks", null)
        // Bookmarks are kept as a JSON array of geohash strings under the key "bookmarks".
        assertEquals("[\"u3\"]", kept)
        app.click("Remove bookmark")
        // Removal is checked through the store singleton instead of the screen.
        assertFalse(GeohashBookmarksStore.getInstance(app.application).isBookmarked("u3"))
    }

    @Test
    fun theAreaPickerFindsAnAreaByANamePrefixAndGoesToItsGeohash() {
        val app = startChat()
        app.click("#mesh")
        app.click("Pick a country or area")
        app.click("Search a country or area")
        app.type("par")
        // The prefix "par" matches Paris and not Lyon, though both are in France.
        assertTrue("Paris, France" in app.texts())
        assertFalse("Lyon, France" in app.texts())
        // Tapping the result reveals a "Go to" button that names the area and its three-character
        // geohash; the tap is retried until that button shows.
        app.clickUntil("Paris, France", "Go to Paris (#u09)")
        app.click("Go to Paris (#u09)")
        assertEquals("u09", app.vm.state.selectedChannel.value)
        assertTrue(app.vm.isTeleported.value)
    }

    @Test
    fun theCityPickerFindsAPlaceByNameAndTheChatGoesThere() {
        val app = startChat()
        app.click("#mesh")
        app.click("Find a city")
        assertTrue(app.activity is CityPickerActivity)
        app.type("ber")
        app.waitSeconds(0.5)
        assertTrue("Berlin, Germany" in app.texts())
        assertFalse("Paris, France" in app.texts())
        // Picking a city returns to MainActivity and selects the three-character geohash u33, not
        // a finer one.
        app.click("Berlin, Germany")
        assertTrue(app.activity is MainActivity)
        assertEquals("u33", app.vm.state.selectedChannel.value)
    }

    @Test
    fun threeCharacterAreasAreNamedFromTheAreaTable() {
        val app = startChat()
        // lookupAreaName gives the table's name for a known three-character geohash and null for
        // one the table lacks, such as zzz.
        assertEquals("Paris", CountryAreaRepository.lookupAreaName(app.application, "u09"))
        assertEquals(null, CountryAreaRepository.lookupAreaName(app.application, "zzz"))
        val store = GeohashBookmarksStore.getInstance(app.application)
        store.toggle("u09")
        // The bookmark's name is resolved after the toggle, so the test waits before it reads
        // bookmarkNames.
        app.waitSeconds(0.5)
        assertEquals("Paris", store.bookmarkNames.value["u09"])
    }

    @Test
    fun theMapPickerReturnsThePageGeohashAndTheChatGoesThere() {
        val app = startChat()
        app.click("#mesh")
        app.click("Pick on the map")
        assertTrue(app.activity is GeohashPickerActivity)
        assertTrue("No point picked yet" in app.texts())
        // Sets the picker's map to the page of geohash u33db, which the screen then shows.
        app.map("u33db")
        assertTrue(app.texts().toString(), "#u33db" in app.texts())
        app.click("Select")
        app.waitSeconds(1.0)
        // Reads the view model from the activity now in front, since the picker has finished; the
        // flag is set as for a typed geohash.
        assertEquals("u33db", (app.activity as MainActivity).chatViewModel.state.selectedChannel.value)
        assertTrue(app.vm.isTeleported.value)
        // The sheet closes when the main activity is back; a loaded machine draws that a few frames late.
        repeat(50) { if ("Location channels" in app.texts()) app.waitSeconds(0.1) }
        // The loop above waits at most about 5 s (50 checks at 0.1 s) before this check.
        assertFalse("Location channels" in app.texts())
    }

    @Test
    fun theAreaPickerActivityReturnsAnAreaAndBackLeavesTheCountryFirst() {
        val app = startChat()
        app.click("#mesh")
        app.click("Browse countries and areas")
        assertTrue(app.activity is CountryAreaPickerActivity)
        app.type("fra")
        // Tapping the France row opens its list of areas inside the same activity.
        app.click("\uD83C\uDDEB\uD83C\uDDF7 France")
        assertTrue("Paris" in app.texts())
        // Back first leaves the country's area list and keeps the picker open, as the next two
        // checks show.
        app.back()
        app.waitSeconds(1.0)
        assertTrue(app.activity is CountryAreaPickerActivity)
        assertFalse(app.texts().toString(), "Paris" in app.texts())
        app.type("par")
        app.waitSeconds(1.0)
        // A search from the top level finds Paris by name; picking it selects u09 and hands the
        // choice to the chat.
        app.click("Paris, France")
        assertEquals("u09", app.vm.state.selectedChannel.value)
    }

    @Test
    fun theAreaPickerBarShowsTheCountryASwipeLeavesItAndTheArrowCloses() {
        val app = startChat()
        app.click("#mesh")
        app.click("Browse countries and areas")
        app.type("fra")
        app.click("\uD83C\uDDEB\uD83C\uDDF7 France")
        // The top bar's title and the list's header both show the chosen country.
        repeat(20) { if (app.texts().count { it == "\uD83C\uDDEB\uD83C\uDDF7 France" } < 2) app.waitSeconds(0.1) }
        // Exactly two matches are expected: the bar title and the list header.
        assertEquals(2, app.texts().count { it == "\uD83C\uDDEB\uD83C\uDDF7 France" })
        // A swipe on the area list leaves the country, as back does.
        app.swipe("Paris")
        app.waitSeconds(1.0)
        assertFalse(app.texts().toString(), "Paris" in app.texts())
        assertTrue(app.activity is CountryAreaPickerActivity)
        // This is the bar's arrow, which closes the whole picker instead of going up one level.
        app.click("Back")
        app.waitSeconds(1.0)
        assertFalse(app.activity is CountryAreaPickerActivity)
    }

    @Test
    fun backClosesTheSheetNotTheApp() {
        val app = startChat()
        app.click("#mesh")
        assertTrue("Location channels" in app.texts())
        // back() returns true, so the press was handled, and the chat stays open.
        assertTrue(app.back())
        app.waitSeconds(1.0)
        assertFalse(app.texts().toString(), "Location channels" in app.texts())
        assertTrue("#mesh" in app.texts())
    }

    @Test
    fun meshNotesAskForLocationChannelsThenLocateThenShowTheBuildingsNotes() {
        val app = startChat()
        app.click("Notes")
        // Notes on the mesh first offer to turn on location channels; once they are on, the screen
        // waits for a fix.
        app.click(app.activity.getString(R.string.location_channels_enable))
        app.waitSeconds(1.0)
        assertTrue(app.texts().toString(), app.activity.getString(R.string.location_finding) in app.texts())
        app.gps(52.52, 13.405)
        app.waitSeconds(1.0)
        // Notes use an eight-character geohash, one character finer than Block's u33dc0c.
        assertTrue(app.texts().toString(), "Notes #u33dc0cp" in app.texts())
    }

    @Test
    fun locationServicesOffStopFollowingThePhoneAndOnFollowItAgain() {
        val app = openSheet()
        app.back()
        app.waitSeconds(1.0)
        app.clickUntil("#mesh", "Region [0 people]")
        // Tapping "on" turns location services off, so a new fix in Paris then gives no channels.
        app.click("Location services on")
        app.gps(48.8566, 2.3522)
        app.waitSeconds(1.0)
        assertEquals(emptyList<Any>(), LocationChannelManager.getInstance(app.application).availableChannels.value)
        // Turning them on again makes the manager follow the next fix, London, whose two-character
        // region is gc.
        app.click("Location services off")
        app.waitSeconds(1.0)
        app.gps(51.5074, -0.1278)
        // Polls up to 20 times at 0.25 s, about 5 s.
        repeat(20) { if ("#gc • ~1250 km" !in app.texts()) app.waitSeconds(0.25) }
        assertTrue(app.texts().toString(), "#gc • ~1250 km" in app.texts())
    }
}
