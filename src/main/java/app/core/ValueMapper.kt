/*
 * Turns one argument into a result according to kind. Its uses include releasing owners and views,
 * building battery or context views, logging a failure, drawing a random int, filtering a
 * coroutine context element, and converting bytes or geohash entries into text or sort keys.
 * Branches that only act end without a return and yield Unit.
 */
package app.core

import android.content.Context
import app.callbacks.AppLog
import app.context.BatteryView
import app.context.ContextView
import app.coroutines.AbortContinuation
import app.model.TabOwner
import app.value.Defaults
import app.view.Releasable
import com.pelrofen.zemzeme.favorites.FavoriteRelationshipData
import com.pelrofen.zemzeme.favorites.FavoritesPersistenceService
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/**
 * kind is fixed at construction, so one instance always performs the same mapping.
 */
class ValueMapper(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(sample: Any?): Any? {
        when (this.kind) {
            0 -> {
                val owner = sample as TabOwner
                owner.release()
            }
            1 -> {
                // The Void? argument is only cast; this kind always returns Defaults.VALUE.
                val moved = sample as Void?
                return Defaults.VALUE
            }
            2 -> {
                val message = sample as String
                AppLog.log("Battery optimization failed: $message")
            }
            3 -> {
                val ctx = sample as Context
                return BatteryView(ctx)
            }
            4 -> {
                val context = sample as Context
                return ContextView(context)
            }
            // The bound view's handle is released and its parent detached at most once, guarded by
            // released. attachedState is cleared even when nothing was bound.
            5 -> {
                val view = sample as ContextView
                val attached = view.attachedState
                if (attached != null) {
                    val contextView = attached.binding
                    if (contextView != null && !contextView.released) {
                        (contextView.handle as Releasable).release()
                        contextView.parent.detach()
                        contextView.released = true
                    }
                }
                view.attachedState = null
            }
            6 -> {
                // nextInt yields 0 to 2147418111, and adding 65536 gives 65536 to 2147483647, so
                // the sum never overflows Int.
                return Random.nextInt(2147418112) + 65536
            }
            7 -> return sample
            8 -> {
                val key = sample as CoroutineContext.Element
                // The element is returned only when it is an AbortContinuation; any other element
                // maps to null.
                return if (key is AbortContinuation) key else null
            }
            9 -> {
                val visible = sample as Boolean
            }
            // Kinds 10 to 18 delegate byte formatting to the favorites classes, and kinds 19 to 21
            // build sort keys through CountryAreaRepository.
            10 -> return FavoriteRelationshipData.formatByte((sample as Byte))
            11 -> return FavoritesPersistenceService.formatByte((sample as Byte))
            12 -> return FavoritesPersistenceService.hexByte((sample as Byte))
            13 -> return FavoritesPersistenceService.encodeByte((sample as Byte))
            14 -> return FavoritesPersistenceService.renderByte((sample as Byte))
            15 -> return FavoritesPersistenceService.byteToText((sample as Byte))
            16 -> return FavoritesPersistenceService.describeByte((sample as Byte))
            17 -> return FavoritesPersistenceService.convertByte((sample as Byte))
            18 -> return FavoritesPersistenceService.mapByte((sample as Byte))
            19 -> return CountryAreaRepository.globalAreaSortKey(sample as Pair<*, *>)
            20 -> return CountryAreaRepository.countrySortKey(sample as Country)
            21 -> return CountryAreaRepository.areaSortKey(sample as Area)
            22 -> {
                val b = sample as Byte
                // %02x on a Byte gives two lowercase hex digits. A negative byte prints unsigned,
                // so -1 gives ff and 10 gives 0a. Kinds 22 to 28 and the default share this
                // result.
                return java.lang.String.format("%02x", b)
            }
            23 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            24 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            25 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            26 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            27 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            28 -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
            else -> {
                val b = sample as Byte
                return java.lang.String.format("%02x", b)
            }
        }
        // The acting kinds (0, 2, 5 and 9) reach this point and return Unit.
        return Unit
    }
}
