/*
 * Robolectric tests open the settings sheet from the main screen after onboarding as "alice", then
 * drive each card by tapping texts. They check both the screen and the process-wide singletons
 * behind it, such as ThemeManager, PinManager, TorManager, MeshSettings, GlobalState and
 * NotesState, along with the shared preferences. The sheet flag, the lock flag and any note
 * outlive a single app start, so clearProcessState resets them before every test. Tor, update and
 * notification results arrive asynchronously, so several tests poll in bounded repeat loops.
 * lockedApp and aSecondStart-style flows quit one run and start another to exercise the lock at
 * startup.
 */
package com.pelrofen.zemzeme

import android.content.Context
import app.chat.SettingsSheetState
import app.lock.AppLock
import app.state.GlobalState
import app.ui.status.NotesState
import app.mesh.MeshSettings
import app.mesh.PinManager
import launcher.AppDriver
import launcher.PhoneKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import theme.ThemeManager
import update.LocalUpdateServer
import java.io.File
import theme.ThemeMode
import tor.TorManager
import tor.TorStatus

/** The settings sheet's jobs, driven from the main screen as a user would. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** The sheet's open flag, the lock and the update's state are the process's; each test starts with them cleared. */
    @Before
    fun clearProcessState() {
        PhoneKeyStore.install(null) // the context below starts the app: its PIN store needs the phone's keystore
        // Without these resets, an open sheet, a lock or a note left from an earlier test would
        // change what the next one sees after onboarding.
        SettingsSheetState.visible.value = false
        GlobalState.setLocked(false)
        NotesState.getInstance(context).dismiss()
    }

    /** Onboards as "alice" and opens the settings sheet from the top bar. */
    private fun openSettings(): AppDriver {
        // The two-second wait carries the app past its splash to the permission explanation.
        val app = AppDriver().start().also { it.waitSeconds(2.0) }
        app.click("Continue")
        // Continue asks for the permissions only: a failure here names the request that came instead.
        assertEquals(listOf(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS), app.pendingRequests().map { it.action })
        app.allow()
        app.waitSeconds(1.5)
        app.clickUntil("Skip", "Choose a nickname") // the phone's Bluetooth is off
        app.type("alice")
        app.clickUntil("Continue", "Settings")
        app.waitSeconds(0.5)
        // The Settings entry in the top bar only appears once onboarding is complete, which is why
        // the previous step waits for it.
        app.click("Settings")
        return app
    }

    /**
     * Precondition: the sheet is open. The first entry is followed by Next and the second by
     * Confirm, and the one-second wait lets the lock card show its result; if the two entries
     * differ, the lock stays off.
     */
    private fun AppDriver.setPin(first: String, second: String) {
        click("App lock")
        await("Set a 6-digit PIN")
        type(first)
        clickUntil("Next", "Confirm the PIN")
        type(second)
        click("Confirm")
        waitSeconds(1.0)
    }

    @Test
    fun darkThemeIsStoredAndApplied() {
        val app = openSettings()
        // The choice is stored under KEY_THEME_MODE in the settings preferences; reapplying from
        // those preferences must keep Dark, which checks the stored value round-trips.
        app.click("Dark")
        assertEquals(ThemeMode.Dark, ThemeManager.themeMode.value)
        val prefs = context.getSharedPreferences("bitchat_settings", 0)
        assertEquals("Dark", prefs.getString(ThemeManager.KEY_THEME_MODE, null))
        ThemeManager.applyStoredMode(prefs)
        assertEquals(ThemeMode.Dark, ThemeManager.themeMode.value)
    }

    @Test
    fun aConfirmedPinTurnsTheAppLockOn() {
        val app = openSettings()
        app.setPin("123456", "123456")
        // The screen's texts are passed as the assertion message, so a failure shows what the card
        // said instead.
        assertTrue(app.texts().toString(), app.texts().contains("On: a PIN unlocks the app"))
        assertTrue(PinManager.isPinEnabled())
        // The right PIN must verify and a different six-digit one must not.
        assertTrue(PinManager.verifyPin("123456"))
        assertFalse(PinManager.verifyPin("654321"))
    }

    @Test
    fun aDifferentConfirmationIsRefused() {
        val app = openSettings()
        app.setPin("123456", "123457")
        assertTrue(app.texts().contains("The PINs do not match"))
        assertFalse(PinManager.isPinEnabled())
    }

    @Test
    fun aShortPinIsRefused() {
        val app = openSettings()
        app.click("App lock")
        // Three digits are refused at Next, before any confirmation step is shown.
        app.type("123")
        app.click("Next")
        app.waitSeconds(1.0)
        assertTrue(app.texts().contains("The PIN must be 6 digits"))
    }

    @Test
    fun theAppLockTurnsOffOnlyWithThePin() {
        val app = openSettings()
        app.setPin("123456", "123456")
        app.click("App lock")
        // A wrong PIN leaves the lock on and starts the keypad block that the wait below outlasts.
        app.type("000000")
        app.click("Turn off")
        assertTrue(PinManager.isPinEnabled())
        app.waitSeconds(3.0) // past the 2.5 s block after a wrong PIN
        app.type("123456")
        app.click("Turn off")
        assertFalse(PinManager.isPinEnabled())
        assertTrue(app.texts().contains("Off"))
    }

    @Test
    fun backgroundModeShowsTheRefreshedNotificationUntilTurnedOff() {
        val app = openSettings()
        // single() requires exactly one notification after onboarding, the one for background
        // mode.
        val first = app.notifications().single()
        assertTrue(first.startsWith("Mesh running in the background"))
        // Six seconds later the notification's text must differ from the first, which shows it is
        // refreshed while running.
        app.waitSeconds(6.0)
        assertNotEquals(first, app.notifications().single())
        // The first tap removes the notification and the second brings exactly one back.
        app.click("Background mode")
        assertTrue(app.notifications().isEmpty())
        app.click("Background mode")
        assertEquals(1, app.notifications().size)
    }

    @Test
    fun torReachesRunningAndStops() {
        val app = openSettings()
        app.click("Tor")
        // Polls at most 20 times for 0.25 s, so Tor has about 5 s to reach RUNNING.
        repeat(20) { if (TorManager.controller().state.value.status != TorStatus.RUNNING) app.waitSeconds(0.25) }
        assertEquals(TorStatus.RUNNING, TorManager.controller().state.value.status)
        // Stopping takes effect at once: OFF is asserted with no wait.
        app.click("Tor")
        assertEquals(TorStatus.OFF, TorManager.controller().state.value.status)
        // On again; a loaded run can lose the tap (the card then stays hidden), so it taps again while Tor stays off.
        repeat(3) { if (TorManager.controller().state.value.status == TorStatus.OFF) { app.click("Tor"); app.waitSeconds(0.5) } }
        repeat(20) { if (TorManager.controller().state.value.status != TorStatus.RUNNING) app.waitSeconds(0.25) }
        assertEquals(TorStatus.RUNNING, TorManager.controller().state.value.status)
        // The Tor card, below the relays' section: its title and the status it shows, a few frames late at most.
        fun card() = app.texts().dropWhile { it != "About relays" }.drop(1).take(2)
        // Scrolls at most four times, until both texts after "About relays" are on screen.
        repeat(4) { if (card().size < 2) app.scroll() }
        repeat(20) { if (card() != listOf("Tor", "RUNNING")) app.waitSeconds(0.25) }
        assertEquals(app.texts().toString(), listOf("Tor", "RUNNING"), card())
    }

    @Test
    fun quitShutsEverythingDownAndEndsTheProcess() {
        val app = openSettings()
        // Tor is started first so that quitting has a running Tor to stop.
        app.click("Tor")
        repeat(20) { if (TorManager.controller().state.value.status != TorStatus.RUNNING) app.waitSeconds(0.25) }
        app.click("Quit")
        app.waitSeconds(0.5)
        assertTrue(app.activity.isFinishing)
        assertFalse((app.activity as MainActivity).meshService.isActive)
        assertEquals(TorStatus.OFF, TorManager.controller().state.value.status)
        assertTrue(app.notifications().isEmpty())
        assertTrue(app.processEnded)
    }

    @Test
    fun quitFromTheNotificationEndsTheApp() {
        val app = openSettings()
        // The notification's own Quit action must end the app just as the sheet's button does.
        app.notificationAction("Quit")
        app.waitSeconds(0.5)
        assertTrue(app.activity.isFinishing)
        assertTrue(app.notifications().isEmpty())
        assertTrue(app.processEnded)
    }

    @Test
    fun theMeshPasswordIsStoredOnlyWhenBothEntriesMatch() {
        val app = openSettings()
        app.click("Mesh password")
        // The sheet is open once "Password again" shows; the first typing goes into the first
        // field.
        app.await("Password again")
        app.type("secret")
        app.click("Password again")
        app.type("other")
        app.click("Save")
        app.waitSeconds(1.0)
        assertTrue(app.texts().contains("The passwords do not match"))
        assertFalse(MeshSettings.passwordEnabled.value)
        // After this retyping both entries read "other", and only now does Save turn the password
        // on.
        app.click("Password")
        app.type("other")
        app.click("Save")
        assertTrue(MeshSettings.passwordEnabled.value)
        // The safe call on prefs makes a missing store fail the equality instead of throwing.
        assertEquals("other", PinManager.prefs?.getString("mesh_password", null))
    }

    /** Turns the app lock on with 123456, then starts the app again (a new process runs the start's lock step). */
    private fun lockedApp(): AppDriver {
        // The PIN is set in one run and that run quits; lockIfEnabled then locks the process
        // because a PIN exists, before the next start shows the lock.
        openSettings().apply { setPin("123456", "123456") }.quit()
        AppLock.lockIfEnabled()
        return AppDriver().start().also { it.waitSeconds(1.0) }
    }

    /**
     * Each digit is tapped on the keypad by its label.
     */
    private fun AppDriver.enterPin(pin: String) = pin.forEach { click(it.toString()) }

    @Test
    fun aRestartShowsTheLockWhichOnlyTheRightPinOpens() {
        val app = lockedApp()
        assertTrue(app.texts().contains("Zemzeme is locked"))
        app.enterPin("000000")
        assertTrue(app.texts().contains("Wrong PIN"))
        app.click("1") // ignored: the keypad is blocked for 2.5 s after a wrong PIN
        app.waitSeconds(3.0)
        // Six empty circles show the entry was cleared and the ignored "1" was not counted.
        assertTrue(app.texts().contains("○○○○○○"))
        app.enterPin("123456")
        app.settle()
        // GlobalState.stateFlow is the locked flag here: true while locked and false once the
        // right PIN opens the app.
        assertFalse(GlobalState.stateFlow.value)
        assertFalse(app.texts().contains("Zemzeme is locked"))
    }

    @Test
    fun everyFifthWrongPinLocksOutFor30Seconds() {
        val app = lockedApp()
        // Each wrong entry is followed by 3 s to outlast the 2.5 s block; the fifth one starts a
        // 30 s lockout.
        repeat(5) {
            app.enterPin("000000")
            app.waitSeconds(3.0)
        }
        // The fifth attempt's 3 s wait has already run, so the countdown reads in the twenties,
        // for example about 27 s.
        assertTrue(app.texts().any { it.startsWith("Too many wrong PINs. Try again in 2") })
        // During the lockout even the right PIN is ignored and the app stays locked.
        app.enterPin("123456")
        assertTrue(GlobalState.stateFlow.value)
        app.waitSeconds(30.0)
        app.enterPin("123456")
        app.settle()
        assertFalse(GlobalState.stateFlow.value)
    }

    @Test
    fun anUpdateIsCheckedDownloadedAndHandedToTheInstaller() {
        // A 50,000-byte file stands in for the package; the local server offers it as version 2,
        // named "1.1".
        val apk = File.createTempFile("update", ".apk").apply { writeBytes(ByteArray(50_000) { it.toByte() }); deleteOnExit() }
        val server = LocalUpdateServer(apk, 2, "1.1")
        // The property points the app's update check at the local server; the finally block clears
        // it and stops the server even if an assertion fails.
        System.setProperty("zemzeme.update.url", server.url)
        try {
            val app = openSettings()
            app.click("Check") // installs from this source are not allowed yet: the setting opens
            // allow answers the pending request and returns its action, which must be the
            // unknown-sources setting.
            assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", app.allow())
            app.click("Check")
            // Polls at most 40 times for 0.25 s, giving the download about 10 s.
            repeat(40) { if (!app.texts().contains("Update ready to install")) app.waitSeconds(0.25) }
            app.scroll() // the About card's status line sits below the fold
            assertTrue(app.texts().contains("Version 1.1 downloaded"))
            app.click("Install")
            app.waitSeconds(1.0) // the phone's installer takes the session, installs and answers
            // No note may be left after the install, and no failure line may show.
            assertEquals(null, NotesState.getInstance(context).state.value)
            assertTrue(app.texts().none { it.startsWith("Update failed") })
        } finally {
            System.clearProperty("zemzeme.update.url")
            server.stop()
        }
    }

    @Test
    fun aSyncSliderChangesTheStoredSyncSetting() {
        val app = openSettings()
        app.click("Packets kept for sync")
        app.slide(1, 0.9f)
        app.waitSeconds(0.5)
        // The default of 100 makes a value that was never stored fail the check below.
        val stored = context.getSharedPreferences("sync_settings", 0).getInt("max_packets", 100)
        assertTrue("stored $stored", stored > 500)
        // The card's label has to show the same number that was stored.
        assertTrue(app.texts().toString(), "Packets kept for sync: $stored" in app.texts())
    }

    @Test
    fun theNostrAndRoutingSwitchesAreStored() {
        val app = openSettings()
        app.click("Nostr")
        // Nostr starts on, so one tap turns both the transport toggle and the relay manager off.
        assertFalse(transport.TransportSettings.toggles.value.nostrEnabled)
        assertFalse(com.pelrofen.zemzeme.nostr.NostrRelayManager.isEnabled())
        app.click("Routing")
        assertTrue(context.getSharedPreferences("transport_settings", 0).getBoolean("routing_enabled", false))
    }

    @Test
    fun theLogsCardSavesTheZippedLogsWhereThePickerSays() {
        val app = openSettings()
        app.click("Save logs")
        app.waitSeconds(0.5) // the folder is zipped off the main thread, then the picker opens
        val target = File.createTempFile("logs", ".zip").apply { deleteOnExit() }
        // pick answers the document picker with the temp file and returns the request's action.
        assertEquals(android.content.Intent.ACTION_CREATE_DOCUMENT, app.pick(target))
        app.waitSeconds(1.0)
        // The zip written to the picked file must contain the log.
        java.util.zip.ZipFile(target).use { zip -> assertTrue(zip.getEntry("zemzeme.log") != null) }
    }
}
