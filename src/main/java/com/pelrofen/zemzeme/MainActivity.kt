package com.pelrofen.zemzeme

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.action.BluetoothStatus
import app.action.LocationStatus
import app.action.OnboardingScreensKt
import app.action.OnboardingStep
import app.action.PermissionType
import app.callbacks.ActionCallback
import app.callbacks.ActionReceiver
import app.callbacks.ActivityValueProvider
import app.callbacks.AppLog
import app.callbacks.DispatchingLambda
import app.callbacks.LifecycleCollectCoroutine
import app.callbacks.MainActivityCallback
import app.callbacks.MeshServiceStarter
import app.callbacks.OnboardingActions
import app.callbacks.OnboardingCallback
import app.callbacks.destroyedStateWatcher
import app.callbacks.permissionCheckCoroutine
import app.ble.advertise.GattRepositoryHolder
import app.mesh.HandlerExtensions.registerHandler
import app.mesh.startMeshService
import app.chat.ChatViewModel
import app.core2.TaggedHolder
import app.core.MultiCallback
import app.service.SessionGuard
import app.splash.SplashScreenActivityHelper
import app.core3.KeysetStore
import app.ui.compose.invokeComposable
import core.PermissionManager
import kotlinx.coroutines.launch

/**
 * The app's one screen: onboarding (permissions, Bluetooth, location, nickname) and then the main
 * content. Each onboarding step is a state of [mainViewModel]; the managers below check the
 * device and ask the system, and their callbacks move the steps on.
 */
class MainActivity : ComponentActivity() {
    // The two view models are built lazily through the activity's store, factory and extras.
    private val mainViewModelLazy = TaggedHolder(
        MainViewModel::class, ActivityValueProvider(this, 1), ActivityValueProvider(this, 0),
        ActivityValueProvider(this, 2), null, 12
    )
    private val chatViewModelLazy = TaggedHolder(
        ChatViewModel::class, ActivityValueProvider(this, 3), OnboardingActions(this, 14),
        ActivityValueProvider(this, 4), null, 12
    )

    val mainViewModel: MainViewModel get() = mainViewModelLazy.value as MainViewModel
    val chatViewModel: ChatViewModel get() = chatViewModelLazy.value as ChatViewModel

    lateinit var meshService: GattRepositoryHolder
    lateinit var permissionManager: PermissionManager
    lateinit var bluetoothStatusManager: TaggedHolder
    lateinit var locationStatusManager: KeysetStore
    lateinit var batteryOptimizationManager: BatteryOptimizationManager
    lateinit var onboardingCoordinator: TaggedHolder

    /** The permission groups asked for so far in this onboarding. */
    val requestedPermissionTypes: MutableCollection<PermissionType> = LinkedHashSet()

    /** Set when the nickname step comes before the Bluetooth and location checks are done; the
     *  nickname asked for by [initializeApp] comes after them, so saving it completes onboarding. */
    var continueOnboardingAfterNickname = false

    private val receivers = mutableListOf<ActionReceiver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The platform splash screen is installed before the content; when it leaves, its view goes.
        SplashScreenActivityHelper(this).run {
            applyThemeBars()
            attachExitListener { it.provider.removeSplash() }
        }
        super.onCreate(savedInstanceState)
        SessionGuard.counter.incrementAndGet()
        meshService = GattRepositoryHolder.getInstance(applicationContext)
        permissionManager = PermissionManager(this)
        bluetoothStatusManager = TaggedHolder(this, this, ActionCallback(0, this), MainActivityCallback(1, this))
        locationStatusManager = KeysetStore().also {
            it.source = this
            it.service = getSystemService(LOCATION_SERVICE)
            it.store = ActionCallback(1, this)
            it.key = MainActivityCallback(2, this)
            it.result = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(16, it))
        }
        batteryOptimizationManager = BatteryOptimizationManager(this)
        onboardingCoordinator = TaggedHolder(this, permissionManager, ActionCallback(2, this), MainActivityCallback(0, this))
        mainViewModel.updateBluetoothStatus(bluetoothStatusManager.getBluetoothStatus())
        mainViewModel.updateLocationStatus(locationStatusManager.checkLocationStatus())

        register(ActionReceiver(0, this), IntentFilter("com.example.zemzeme.ACTION_FORCE_FINISH"))

        setContent(content = DispatchingLambda(0, this) as @Composable () -> Unit)
        // Back closes an open private chat (drawn in the chat screen, not in a sheet); else the activity's back.
        onBackPressedDispatcher.registerHandler(this) {
            if (chatViewModel.selectedPrivateChatPeer.value != null) chatViewModel.endPrivateChat()
            else { isEnabled = false; onBackPressedDispatcher.onBackPressed(); isEnabled = true }
        }

        lifecycleScope.launch { LifecycleCollectCoroutine(this@MainActivity) }
        lifecycleScope.launch { destroyedStateWatcher(this@MainActivity) }
        if (mainViewModel.onboardingState.value == OnboardingStep.CHECKING) {
            lifecycleScope.launch { permissionCheckCoroutine(this@MainActivity) }
        }
        lifecycleScope.launch(block = MeshServiceStarter(this))
        // The Bluetooth status follows the adapter each time the mesh applies its transports.
        lifecycleScope.launch {
            meshService.runtimeState.collect { mainViewModel.updateBluetoothStatus(bluetoothStatusManager.getBluetoothStatus()) }
        }
        // The mesh runs once onboarding is complete, on this start or a later one.
        lifecycleScope.launch {
            mainViewModel.onboardingState.collect {
                if (it == OnboardingStep.COMPLETE) {
                    meshService.startServices()
                    startMeshService(this@MainActivity)
                }
            }
        }
    }

    override fun onDestroy() {
        receivers.forEach { runCatching { unregisterReceiver(it) } }
        receivers.clear()
        super.onDestroy()
    }

    private fun register(receiver: ActionReceiver, filter: IntentFilter) {
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        receivers += receiver
    }

    /** Half a second after start: follow system location changes while the app runs. */
    fun runDeferredStartup() {
        AppLog.debug("Running deferred startup")
        val locationFilter = IntentFilter("android.location.MODE_CHANGED")
        locationFilter.addAction("android.location.PROVIDERS_CHANGED")
        register(ActionReceiver(3, locationStatusManager), locationFilter)
    }

    fun proceedToPermissionExplanation() {
        mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_EXPLANATION)
    }

    /** After location was turned on: permissions decide whether onboarding goes on. */
    fun checkPermissions() {
        if (permissionManager.hasRequiredPermissions()) {
            continueOnboarding()
        } else {
            proceedToPermissionExplanation()
        }
    }

    /** Checks Bluetooth, then location, then initializes the app. */
    fun continueOnboarding() {
        ActionCallback(2, this).invoke()
    }

    /** Bluetooth came on: go on with the remaining checks. */
    fun continueStartup() {
        continueOnboarding()
    }

    /** Bluetooth was skipped: only location is left to check. */
    fun proceedAfterBluetooth() {
        val status = locationStatusManager.checkLocationStatus()
        mainViewModel.updateLocationStatus(status)
        if (status != LocationStatus.ENABLED) {
            mainViewModel.updateOnboardingState(OnboardingStep.LOCATION_CHECK)
        } else {
            mainViewModel.updateOnboardingState(OnboardingStep.INITIALIZING)
            initializeApp()
        }
    }

    fun retryBluetoothSetup() {
        val status = bluetoothStatusManager.getBluetoothStatus()
        mainViewModel.updateBluetoothStatus(status)
        bluetoothStatusManager.onBluetoothStateChanged(status)
    }

    fun retryLocationSetup() {
        val status = locationStatusManager.checkLocationStatus()
        mainViewModel.updateLocationStatus(status)
        if (status == LocationStatus.ENABLED) {
            checkPermissions()
        }
    }

    /** Asks for a nickname first if none was saved; otherwise onboarding is complete. */
    fun initializeApp() {
        val prefs = getSharedPreferences("bitchat_prefs", MODE_PRIVATE)
        if (!prefs.getBoolean("nickname_setup_complete", false)) {
            AppLog.info("No nickname yet, showing nickname setup")
            mainViewModel.updateOnboardingState(OnboardingStep.NICKNAME_SETUP)
            return
        }
        AppLog.info("Initializing app")
        chatViewModel.refresh()
        mainViewModel.updateOnboardingState(OnboardingStep.COMPLETE)
    }

    /** What the screen shows for the current onboarding step. */
    @Composable
    fun MainContent(modifier: Modifier) {
        val step by mainViewModel.onboardingState.collectAsState()
        val bluetoothStatus by mainViewModel.bluetoothStatus.collectAsState()
        val locationStatus by mainViewModel.locationStatus.collectAsState()
        val bluetoothLoading by mainViewModel.isBluetoothLoading.collectAsState()
        val locationLoading by mainViewModel.isLocationLoading.collectAsState()
        val errorMessage by mainViewModel.errorMessage.collectAsState()
        when (step) {
            OnboardingStep.CHECKING, OnboardingStep.INITIALIZING ->
                OnboardingScreensKt.InitializingScreen(modifier)
            OnboardingStep.PERMISSION_EXPLANATION, OnboardingStep.PERMISSION_REQUESTING ->
                OnboardingScreensKt.PermissionExplanationScreen(
                    modifier, permissionManager.getCategorizedPermissions(),
                    OnboardingCallback(this, 0), OnboardingActions(this, 7)
                )
            OnboardingStep.BLUETOOTH_CHECK ->
                OnboardingScreensKt.BluetoothCheckScreen(
                    modifier, bluetoothStatus, bluetoothLoading,
                    OnboardingActions(this, 8), OnboardingActions(this, 9), app.callbacks.ActionTask(0, this, this)
                )
            OnboardingStep.LOCATION_CHECK ->
                OnboardingScreensKt.LocationCheckScreen(
                    modifier, locationStatus, locationLoading,
                    OnboardingActions(this, 10), OnboardingActions(this, 11)
                )
            OnboardingStep.NICKNAME_SETUP ->
                OnboardingScreensKt.NicknameSetupScreen(modifier, OnboardingCallback(this, 1))
            OnboardingStep.ERROR ->
                OnboardingScreensKt.ErrorScreen(modifier, errorMessage, OnboardingActions(this, 6))
            OnboardingStep.COMPLETE -> androidx.compose.foundation.layout.Box(modifier) {
                app.chat.ChatComposablesKt.showChatScreen(
                    chatViewModel, true, { chatViewModel.endPrivateChat() }, { chatViewModel.locationSheetVisible.value = true },
                    { chatViewModel.state.sidebarVisible.value = !chatViewModel.state.sidebarVisible.value }, null,
                    androidx.compose.runtime.currentComposer, 0
                )
            }
        }
    }

    /** MainContent in its compiled form, as the composable glue calls it. */
    @JvmName("MainContentCompiled")
    fun MainContent(modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { MainContent(modifier) }

    companion object {
        /** The activity's window flags as the glue reads them (StateReset kind 2). */
        @JvmField
        var flags: Int = 0

        /** Shows a status message from the onboarding callbacks; a denied permission keeps the explanation up. */
        @JvmStatic
        fun handleStatusMessage(activity: MainActivity, message: String) {
            AppLog.info("Status: $message")
            activity.mainViewModel.updateErrorMessage(message)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            if (activity.mainViewModel.onboardingState.value != OnboardingStep.COMPLETE) {
                activity.proceedToPermissionExplanation()
            }
        }
    }
}
