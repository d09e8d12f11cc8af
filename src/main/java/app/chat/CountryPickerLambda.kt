/*
 * Runs a country or area picker screen through one class whose kind selects a step. Kind 0 wraps
 * kind 1 in AppTheme. Kind 1 passes kind 2 as content along with a full-width modifier and the
 * theme's background colour. Kind 2 shows the picker with remembered pick and back handlers. The
 * pick handler, created with kind 3, returns the chosen geohash and name to the caller as an OK
 * result and closes the activity; back closes it without setting a result.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.theme.AppTheme
import com.pelrofen.zemzeme.ui.CountryAreaPickerActivity

class CountryPickerLambda(
    private val activity: CountryAreaPickerActivity,
    private val kind: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * For kinds 0 to 2, p1 is the Composer and p2 the flag word; for the pick step, p1 is the
     * geohash and p2 the name, both Strings.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val unit = Unit
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                val activity = this.activity
                // The body runs unless the low two bits of flags equal 2 and the composer is
                // skipping. Flags 2 while skipping goes to skipToGroupEnd; flags 3 always runs.
                if ((3 and flags) != 2 || !composer.skipping) {
                    AppTheme(
                        S0.j.d(
                            -986775213,
                            CountryPickerLambda(
                                kind = 1,
                                activity = activity,
                            ),
                            composer,
                        ),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                val activity = this.activity
                if ((3 and flags) != 2 || !composer.skipping) {
                    H0.J3_2.a(
                        Modifier.fillMaxWidth(),
                        null,
                        (composer.consume(H0.j0_2.a) as ColorScheme).background,
                        0L,
                        0f,
                        0f,
                        null,
                        S0.j.d(
                            -1883591954,
                            CountryPickerLambda(
                                kind = 2,
                                activity = activity,
                            ),
                            composer,
                        ),
                        composer,
                        12582918,
                        122,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                val activity = this.activity
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Each handler is rebuilt when the activity changed since the last composition
                    // or its slot is still empty; otherwise the remembered one is reused. The two
                    // rememberedValue reads take consecutive slots, so their order must stay
                    // fixed.
                    val changedActivity = composer.changed(activity)
                    var onPick = composer.rememberedValue()
                    if (changedActivity || onPick == Composer.Empty) {
                        onPick = CountryPickerLambda(
                            kind = 3,
                            activity = activity,
                        )
                        composer.updateRememberedValue(onPick)
                    }
                    val pick = onPick as Function2<String, String, Any>
                    val changedActivity2 = composer.changed(activity)
                    var onBack = composer.rememberedValue()
                    if (changedActivity2 || onBack == Composer.Empty) {
                        // Closes the screen without calling setResult, so the caller receives the
                        // activity's default result.
                        onBack = {
                            activity.finish()
                        }
                        composer.updateRememberedValue(onBack)
                    }
                    ResourceIcons.CountryAreaPicker(
                        pick,
                        onBack as Function0<Unit>,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // The result Intent carries the geohash and name under fixed keys; setResult must
                // run before finish for the caller to receive it.
                val geohash = p1 as String
                val name = p2 as String
                val activity = this.activity
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("result_geohash", geohash)
                        .putExtra("result_name", name),
                )
                activity.finish()
                return unit
            }
        }
    }
}
