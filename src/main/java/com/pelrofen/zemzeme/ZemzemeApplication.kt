/*
 * Runs the app-wide startup sequence once per process, before any activity is created. Most steps
 * are wrapped in their own try/catch that drops the exception, so a failing step is skipped and
 * later steps still run. Each helper below hands a named preference file or the context to a
 * global holder. Lifecycle callbacks then keep AppPreferences.isAppInBackground in step with the
 * visible activity.
 */
package com.pelrofen.zemzeme

import android.app.Application
import com.pelrofen.zemzeme.favorites.FavoritesPersistenceService
import com.pelrofen.zemzeme.nostr.GeohashAliasRegistry
import com.pelrofen.zemzeme.nostr.GeohashConversationRegistry
import com.pelrofen.zemzeme.nostr.LocationNotesInitializer
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import com.pelrofen.zemzeme.nostr.RelayDirectory
import com.pelrofen.zemzeme.service.MeshForegroundService
import app.diagnostics.prefs
import app.mesh.MeshServicePrefs
import network.ConnectionStatsLogger
import tor.TorManager
import app.p2p.AppPreferences
import p2p.P2pBootstrap
import p2p.P2pSetup
import theme.ThemeManager
import app.lock.AppLock
import app.mesh.PinManager
import network.NetworkModePreferences

class ZemzemeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set as the very first step, so every later step in this method already finds the
        // property set.
        System.setProperty("FILES_DIR", filesDir.absolutePath)
        AppLaunchLogger.log(this)
        ConnectionStatsLogger.updateAndLogNetworkAccess(this)
        ConnectionStatsLogger.startBackgroundLogging(applicationContext)
        // If Tor fails to start, the exception is dropped and startup goes on without it.
        try { TorManager.controller().start(this) } catch (_: Exception) {}
        // This call is not guarded, so an exception here stops the rest of onCreate.
        RelayDirectory.initialize(this)
        try { LocationNotesInitializer.initialize(this) } catch (_: Exception) {}
        try { FavoritesPersistenceService.initialize(this) } catch (_: Exception) {}
        try { NostrIdentityBridge.getCurrentNostrIdentity(this) } catch (_: Exception) {}
        ThemeManager.applyStoredMode(getSharedPreferences("bitchat_settings", MODE_PRIVATE))
        initializeDebugLogging()
        initializeLocationAliasRegistry()
        // One try covers both calls, so P2pSetup.install runs only if P2pBootstrap.start returned
        // without throwing.
        try {
            P2pBootstrap.start(this)
            P2pSetup.install(this)
        } catch (_: Exception) {}
        initializeMeshServicePreferences()
        prepareForegroundService()
        // This runs last and outside any try, so a throw from PinManager or the settings loads
        // ends onCreate.
        initializeAppLock()

        // Register lifecycle callbacks to track foreground/background state
        registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            // Pause always comes before the next resume. When activity A hands off to B, A's pause
            // sets the flag to true and B's resume sets it back to false. The flag stays true only
            // when nothing resumes.
            override fun onActivityResumed(activity: android.app.Activity) {
                AppPreferences.isAppInBackground = false
            }
            override fun onActivityPaused(activity: android.app.Activity) {
                AppPreferences.isAppInBackground = true
            }
            override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) {}
            override fun onActivityStarted(activity: android.app.Activity) {}
            override fun onActivityStopped(activity: android.app.Activity) {}
            override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: android.app.Activity) {}
        })
    }

    /**
     * Hands the debug preference file to the top-level prefs holder imported from app.diagnostics.
     */
    private fun initializeDebugLogging() {
        try {
            val debugPrefs = getSharedPreferences("bitchat_debug_settings", MODE_PRIVATE)
            prefs = debugPrefs
        } catch (_: Exception) {}
    }

    /**
     * The alias registry is set up first. If it throws, the conversation registry is skipped as
     * well.
     */
    private fun initializeLocationAliasRegistry() {
        try {
            GeohashAliasRegistry.initialize(this)
            GeohashConversationRegistry.initialize(this)
        } catch (_: Exception) {}
    }

    private fun initializeMeshServicePreferences() {
        try {
            MeshServicePrefs.prefs = getSharedPreferences("bitchat_mesh_service_prefs", MODE_PRIVATE)
        } catch (_: Exception) {}
    }

    // App lock and Tor settings: the PIN's encrypted prefs, the lock at start, the stored Tor mode.
    private fun initializeAppLock() {
        // PinManager.init runs before AppLock.lockIfEnabled, so the PIN state is loaded before the
        // lock decision.
        PinManager.init(this)
        AppLock.lockIfEnabled()
        app.mesh.MeshSettings.load()
        NetworkModePreferences.load(this)
    }

    /**
     * A failure to create the channel is ignored.
     */
    private fun prepareForegroundService() {
        try {
            MeshForegroundService.createNotificationChannel(this)
        } catch (_: Exception) {}
    }

}
