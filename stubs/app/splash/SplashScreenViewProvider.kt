// Stands for core-splashscreen's SplashScreenViewProvider, whose view implementation is private to
// the library. The inlined splash copies name it app.bridge.CompatWrapper, a name the tree also
// gives the P2P chunk assembler; here it has the library's own name.
package app.splash

import app.provider.SplashViewProvider
import com.pelrofen.zemzeme.MainActivity

class SplashScreenViewProvider(activity: MainActivity) {
    /** The view implementation: the platform splash screen view (API 31 and up). */
    val provider: SplashViewProvider = SplashScreenPlatformView(activity, 0)
}
