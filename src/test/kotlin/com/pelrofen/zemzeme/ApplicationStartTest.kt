/*
 * Checks that starting the application, which Robolectric does from the manifest before each test,
 * leaves its shared state ready. That state is the files-directory property, the preference
 * objects held by the diagnostics and mesh modules, the foreground notification channel and the
 * peer-to-peer setup. Further tests run single start-up steps by hand: creating the Nostr
 * identity, applying a stored theme and reading relays from a system property. The relay test
 * clears its property and re-runs initialization, so later tests see the empty default list.
 */
package com.pelrofen.zemzeme

import android.app.NotificationManager
import android.content.Context
import app.diagnostics.prefs as diagnosticsPrefs
import app.mesh.MeshServicePrefs
import launcher.PhoneKeyStore
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import com.pelrofen.zemzeme.nostr.RelayDirectory
import com.pelrofen.zemzeme.service.MeshForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p2p.P2pSetup
import theme.ThemeManager
import theme.ThemeMode

/** ZemzemeApplication.onCreate: each start-up step, as Robolectric starts the app from the manifest. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    /**
     * A getter, so each read returns the application Robolectric built for the current test rather
     * than one kept from an earlier test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun everyStartupStepRuns() {
        assertTrue(context is ZemzemeApplication)
        assertEquals(context.filesDir.absolutePath, System.getProperty("FILES_DIR"))
        // Android gives out one cached SharedPreferences object per name within a process, so
        // assertSame proves the module holds the object for exactly this file.
        assertSame(context.getSharedPreferences("bitchat_debug_settings", 0), diagnosticsPrefs)
        assertSame(context.getSharedPreferences("bitchat_mesh_service_prefs", 0), MeshServicePrefs.prefs)
        assertNotNull(context.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(MeshForegroundService.CHANNEL_ID))
        assertTrue(P2pSetup.installed)
    }

    @Test
    fun theNostrIdentityIsCreatedOnceKeptEncryptedThenLoaded() {
        PhoneKeyStore.install(null)
        val first = NostrIdentityBridge.getCurrentNostrIdentity(context)
        val kept = context.getSharedPreferences(NostrIdentityBridge.SECURE_PREFS_NAME, 0).all
        assertTrue(kept.isNotEmpty())
        // No stored value contains the private key's hex text, so the key is never kept there in
        // that readable form.
        assertFalse(kept.values.any { first.privateKeyHex in it.toString() })
        assertNull(context.getSharedPreferences(NostrIdentityBridge.PREFS_NAME, 0).getString(NostrIdentityBridge.KEY_PRIVATE_KEY, null))
        // A second call returns the same public key, so the identity is loaded from storage and
        // not created anew.
        assertEquals(first.publicKeyHex, NostrIdentityBridge.getCurrentNostrIdentity(context).publicKeyHex)
    }

    @Test
    fun theStoredThemeModeIsAppliedAndAnUnknownOneFallsBackToSystem() {
        val prefs = context.getSharedPreferences("bitchat_settings", 0)
        prefs.edit().putString(ThemeManager.KEY_THEME_MODE, "Dark").commit()
        ThemeManager.applyStoredMode(prefs)
        assertEquals(ThemeMode.Dark, ThemeManager.themeMode.value)
        prefs.edit().putString(ThemeManager.KEY_THEME_MODE, "Purple").commit()
        // "Purple" names no ThemeMode, so applying it resets the mode to System instead of keeping
        // the Dark set just before.
        ThemeManager.applyStoredMode(prefs)
        assertEquals(ThemeMode.System, ThemeManager.themeMode.value)
    }

    @Test
    fun relaysComeOnlyFromTheSetting() {
        // The value has a leading space, a blank entry and a repeated address; the expected list
        // shows entries trimmed, blanks dropped, the repeat removed and first-seen order kept.
        System.setProperty(RelayDirectory.RELAYS_PROPERTY, " ws://127.0.0.1:7777, ,ws://127.0.0.1:7777,ws://localhost:7778")
        try {
            RelayDirectory.initialize(context)
            assertEquals(listOf("ws://127.0.0.1:7777", "ws://localhost:7778"), RelayDirectory.relays)
        } finally {
            System.clearProperty(RelayDirectory.RELAYS_PROPERTY)
            // Re-initializing with the property cleared resets the shared directory, so other
            // tests do not inherit these relays.
            RelayDirectory.initialize(context)
        }
        assertEquals(emptyList<String>(), RelayDirectory.relays)
    }
}
