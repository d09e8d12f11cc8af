/*
 * Collects chatViewModel.appStart, resetting nickname onboarding on every emission.
 */
package app.callbacks

import com.pelrofen.zemzeme.MainActivity

suspend fun appStartCoroutine(activity: MainActivity) {
    activity.chatViewModel.appStart.collect(ActionHandler(0, activity))
}
