/*
 * Refreshes geohash people every 30 seconds while a current geohash is set.
 */
package app.chat

import kotlinx.coroutines.delay

suspend fun geohashRefreshJob(viewModel: GeohashViewModel) {
    while (viewModel.geohashes.getCurrentGeohash() != null) {
        delay(30_000L)
        viewModel.geohashes.refreshGeohashPeople()
    }
}
