/*
 * Robolectric tests drive the splash and onboarding through AppDriver the way a user would, by
 * tapping visible texts and answering the system requests the app raises. Each test starts through
 * start, which sets the shadowed Bluetooth adapter and location manager before launch, so the step
 * that follows the permission grant depends on them. With Bluetooth off the next step is
 * BLUETOOTH_CHECK, with location off it is LOCATION_CHECK, and otherwise it is NICKNAME_SETUP. The
 * tests assert the view model's step and the on-screen texts together, and check the stored
 * preferences where a choice should persist.
 */
package com.pelrofen.zemzeme

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import app.action.OnboardingStep
import app.ui.theme.AppTheme
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: splash, then onboarding step by step, as a user drives it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Sets the phone's Bluetooth and location, then starts the app and waits past the splash. */
    private fun start(bluetooth: Boolean = true, location: Boolean = true): AppDriver {
        // These shadow settings are made before AppDriver starts, so the app sees the chosen
        // states from its first check.
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(bluetooth)
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(location)
        return AppDriver().start().also { it.waitSeconds(2.0) }
    }

    /**
     * Reads the step from MainActivity's view model rather than the screen, because texts such as
     * "Continue" appear on more than one step.
     */
    private fun AppDriver.onboardingStep() = (activity as MainActivity).mainViewModel.onboardingState.value

    /**
     * Continue raises the permission request and allow answers it as granted; the half-second wait
     * lets the onboarding move to its next step before callers assert.
     */
    private fun AppDriver.grantPermissions() {
        click("Continue")
        allow()
        waitSeconds(0.5)
    }

    /**
     * Precondition: the app shows the permission explanation and both Bluetooth and location are
     * on, so the nickname field follows the grant.
     */
    private fun AppDriver.completeWithNickname(name: String) {
        grantPermissions()
        type(name)
        click("Continue")
        waitSeconds(0.5)
    }

    @Test
    fun startsAtThePermissionExplanation() {
        val app = start()
        assertEquals(OnboardingStep.PERMISSION_EXPLANATION, app.onboardingStep())
        assertTrue(app.texts().contains("Before you start"))
    }

    @Test
    fun grantingPermissionsMovesOnToTheNickname() {
        val app = start()
        app.grantPermissions()
        assertEquals(OnboardingStep.NICKNAME_SETUP, app.onboardingStep())
        assertTrue(app.texts().contains("Choose a nickname"))
    }

    @Test
    fun denyingPermissionsKeepsTheExplanation() {
        val app = start()
        app.click("Continue")
        // A refused request leaves the flow where it was, so the explanation and its title stay.
        app.deny()
        assertEquals(OnboardingStep.PERMISSION_EXPLANATION, app.onboardingStep())
        assertTrue(app.texts().contains("Before you start"))
    }

    @Test
    fun bluetoothOffShowsTheBluetoothStepAndSkipCarriesOn() {
        val app = start(bluetooth = false)
        app.grantPermissions()
        assertEquals(OnboardingStep.BLUETOOTH_CHECK, app.onboardingStep())
        app.click("Skip")
        assertEquals(OnboardingStep.NICKNAME_SETUP, app.onboardingStep())
        // The default of true passed to getBoolean makes a missing key fail this assertion, so
        // Skip must actually store false.
        assertEquals(false, context.getSharedPreferences("bitchat_prefs", 0).getBoolean("ble_enabled", true))
        app.type("bob")
        app.click("Continue")
        assertEquals(OnboardingStep.COMPLETE, app.onboardingStep())
    }

    @Test
    fun enablingBluetoothFromTheStepCarriesOn() {
        val app = start(bluetooth = false)
        app.grantPermissions()
        // Allowing this request stands for the user turning Bluetooth on; denying it, as in the
        // next test, keeps the Bluetooth step.
        app.click("Open settings")
        app.allow()
        assertEquals(OnboardingStep.NICKNAME_SETUP, app.onboardingStep())
    }

    @Test
    fun refusingToEnableBluetoothStaysOnTheBluetoothStep() {
        val app = start(bluetooth = false)
        app.grantPermissions()
        app.click("Open settings")
        app.deny()
        assertEquals(OnboardingStep.BLUETOOTH_CHECK, app.onboardingStep())
    }

    @Test
    fun locationOffShowsTheLocationStepUntilItIsTurnedOn() {
        val app = start(location = false)
        app.grantPermissions()
        assertEquals(OnboardingStep.LOCATION_CHECK, app.onboardingStep())
        assertTrue(app.texts().contains("Location services"))
        app.click("Open location settings")
        app.allow()
        assertEquals(OnboardingStep.NICKNAME_SETUP, app.onboardingStep())
    }

    @Test
    fun theNicknameFieldKeepsTheBodyTextStyle() {
        val app = start()
        app.grantPermissions()
        app.type("bob")
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the field's text layout, and the
        // first entry carries the style the field draws "bob" with.
        app.await("bob").config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val style = layouts.first().layoutInput.style
        assertEquals(AppTheme.typography.bodyMedium.lineHeight, style.lineHeight)
        assertEquals(AppTheme.typography.bodyMedium.letterSpacing, style.letterSpacing)
    }

    @Test
    fun theNicknameIsSavedAndOnboardingCompletes() {
        val app = start()
        app.completeWithNickname("alice")
        assertEquals(OnboardingStep.COMPLETE, app.onboardingStep())
        val prefs = context.getSharedPreferences("bitchat_prefs", 0)
        // The nickname has to land in three places: the preferences, the completion flag, and the
        // chat view model's live nickname.
        assertEquals("alice", prefs.getString("nickname", null))
        assertTrue(prefs.getBoolean("nickname_setup_complete", false))
        assertEquals("alice", (app.activity as MainActivity).chatViewModel.nickname.value)
    }

    @Test
    fun aSecondStartSkipsOnboarding() {
        // The first run quits after onboarding; the second AppDriver starts over the same stored
        // preferences, so it should land on COMPLETE without showing either onboarding title.
        start().apply { completeWithNickname("alice") }.quit()
        val again = AppDriver().start().also { it.waitSeconds(2.0) }
        assertEquals(OnboardingStep.COMPLETE, again.onboardingStep())
        assertTrue(again.texts().none { it == "Before you start" || it == "Choose a nickname" })
    }
}
