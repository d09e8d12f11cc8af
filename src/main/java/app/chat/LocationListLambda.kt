package app.chat

import android.content.Context
import app.callbacks.ActionTask
import app.graphics.ColorFactory
import app.graphics.Colors
import app.lambdas.ComposableLambdas
import app.layout.Arrangements
import app.layout.ColumnPolicy
import app.lists.LazyItemScope
import app.node.NodeSetters
import app.resources.StringResources
import app.runtime.Composer
import app.runtime.ComposerCompanion
import app.runtime.MutableValue
import app.runtime.Updater
import app.state.Button
import app.state.ContentColorProvider
import app.state.Text
import app.theme.AppFonts
import app.ui.Alignments
import app.ui.ComposedModifiers
import app.ui.EmptyModifier
import app.units.TextSizes
import app.util.ComposerUtils
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.ContextAction
import com.pelrofen.zemzeme.nostr.LocationNotesManager

/**
 * Uses [tag] to pick which list item `invoke` draws.
 * [capture] is the state read by every item; [seed] is the second captured value
 * (a [Context], a [LocationChannelManager] or a string, depending on [tag]).
 */
class LocationListLambda(
    val color: Long,
    val capture: MutableValue,
    val seed: Any?,
    val tag: Int,
) : (Any?, Any?, Any?) -> Any? {

    /** Builds the notes item (tag 2). */
    constructor(seed: String, color: Long, capture: MutableValue) : this(color, capture, seed, 2)

    /**
     * capture.value has a different type for each tag: PermissionState for 0, Boolean for 1,
     * LocationNotesManager.State otherwise. A mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope: LazyItemScope
        val composer: Composer
        val changed: Int

        when (tag) {
            // Tag 0 shows the permission state inside a padded column spaced 4 units apart.
            0 -> {
                scope = p1 as LazyItemScope
                composer = p2 as Composer
                changed = p3 as Int
                if (composer.shouldCompose(changed and 1, (changed and 0x11) != 16)) {
                    val padded = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.c_2.c(EmptyModifier.instance, 1f),
                            24.0f, 0f, 2,
                        ),
                        0f, 0f, 0f, 8.0f, 7,
                    )
                    val spacing = 4.0f
                    val box = ColumnPolicy.of(
                        Arrangements.spacedBy(spacing),
                        Alignments.horizontalStart,
                        composer,
                        6,
                    )
                    val key = composer.keyHash
                    val slots = composer.currentLocals()
                    val next = ComposedModifiers.materialize(composer, padded)
                    val init = NodeSetters.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(init) else composer.useNode()
                    Updater.set(composer, NodeSetters.setMeasurePolicy, box)
                    Updater.set(composer, NodeSetters.setLocals, slots)
                    val u = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != key) {
                        ComposerUtils.applyKeyHash(key, composer, key, u)
                    }
                    Updater.set(composer, NodeSetters.setModifier, next)
                    val permission = capture.value as LocationChannelManager.PermissionState
                    when (permission) {
                        LocationChannelManager.PermissionState.DENIED -> {
                            // Each branch uses a distinct replace-group key, so a change in
                            // permission state replaces the content instead of reusing it.
                            composer.startReplaceGroup(318964778)
                            val column = ColumnPolicy.of(
                                Arrangements.spacedBy(spacing),
                                Alignments.horizontalStart,
                                composer, 6,
                            )
                            val innerKey = composer.keyHash
                            val innerSlots = composer.currentLocals()
                            val innerModifier = ComposedModifiers.materialize(composer, EmptyModifier.instance)
                            composer.startNode()
                            if (composer.inserting) composer.createNode(init) else composer.useNode()
                            Updater.set(composer, NodeSetters.setMeasurePolicy, column)
                            Updater.set(composer, NodeSetters.setLocals, innerSlots)
                            if (composer.inserting || composer.rememberedValue() != innerKey) {
                                ComposerUtils.applyKeyHash(innerKey, composer, innerKey, u)
                            }
                            Updater.set(composer, NodeSetters.setModifier, innerModifier)
                            Text.render(
                                StringResources.string(2131755602, composer),
                                null,
                                Colors.withAlpha(Colors.neutral, 0.8f, 14),
                                TextSizes.sp(11),
                                null,
                                null,
                                AppFonts.family,
                                0L, null, 0L, 0,
                                false, 0, 0, null,
                                composer,
                                1576320, 0, 130994,
                            )
                            // seed must be a Context for tag 0. The action is remembered per
                            // Context instance.
                            val ctx = seed as Context
                            val refresh = composer.changedInstance(ctx)
                            var callback = composer.rememberedValue()
                            if (refresh || callback == ComposerCompanion.empty) {
                                callback = ContextAction(ctx, 9)
                                composer.updateRememberedValue(callback)
                            }
                            @Suppress("UNCHECKED_CAST")
                            Button.textButton(
                                callback as () -> Unit,
                                null, false, null, null, null,
                                ResourceIcons.deniedButtonContent,
                                composer, 805_306_368, 510,
                            )
                            // end(true) closes the inner column node. The following end(false)
                            // closes the replace group.
                            composer.end(true)
                            composer.end(false)
                        }
                        LocationChannelManager.PermissionState.AUTHORIZED -> {
                            composer.startReplaceGroup(320610909)
                            Text.render(
                                StringResources.string(2131755603, composer),
                                null,
                                color,
                                TextSizes.sp(11),
                                null,
                                null,
                                AppFonts.family,
                                0L, null, 0L, 0,
                                false, 0, 0, null,
                                composer,
                                1575936, 0, 130994,
                            )
                            composer.end(false)
                        }
                        else -> {
                            // Any state other than DENIED or AUTHORIZED closes its group and then
                            // throws NoWhenBranchMatchedException.
                            composer.startReplaceGroup(1_811_401_653)
                            composer.end(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // Closes the outer padded column opened before the permission branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Tag 1 needs seed to be a LocationChannelManager and capture to hold a Boolean.
            1 -> {
                scope = p1 as LazyItemScope
                composer = p2 as Composer
                val changed2 = p3 as Int
                if (composer.shouldCompose(changed2 and 1, (changed2 and 0x11) != 16)) {
                    val padded = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.c_2.c(EmptyModifier.instance, 1f),
                            24.0f, 0f, 2,
                        ),
                        0f, 8.0f, 0f, 0f,
                        13,
                    )
                    val box = ColumnPolicy.of(
                        Arrangements.top,
                        Alignments.horizontalStart, composer, 0,
                    )
                    val innerKey = composer.keyHash
                    val innerSlots = composer.currentLocals()
                    val innerModifier = ComposedModifiers.materialize(composer, padded)
                    val init = NodeSetters.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(init) else composer.useNode()
                    Updater.set(composer, NodeSetters.setMeasurePolicy, box)
                    Updater.set(composer, NodeSetters.setLocals, innerSlots)
                    val u = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != innerKey) {
                        ComposerUtils.applyKeyHash(innerKey, composer, innerKey, u)
                    }
                    Updater.set(composer, NodeSetters.setModifier, innerModifier)
                    val resolved = ContentColorProvider.contentPadding
                    val selected = LocationPickerContent.isActive(capture)
                    // While active, the button takes a faint neutral tint. Otherwise it uses color
                    // at 12% alpha.
                    val chrome = if (selected) Colors.withAlpha(Colors.neutral, 0.08f, 14)
                                 else Colors.withAlpha(color, 0.12f, 14)
                    // The content colour switches to a fixed colour only while capture holds true.
                    val toggled = if (capture.value as Boolean) ColorFactory.fromArgb(4290714138L) else color
                    val buttonColors = ContentColorProvider.colors(chrome, toggled, composer, 12)
                    val clickModifier = androidx.compose.foundation.layout.c_2.c(EmptyModifier.instance, 1f)
                    // The click action is rebuilt when either capture or the manager instance
                    // changes, so it never holds a stale pair.
                    val stateChanged = composer.changed(capture)
                    val manager = seed as LocationChannelManager
                    val dep = stateChanged or composer.changedInstance(manager)
                    var callback = composer.rememberedValue()
                    if (dep || callback == ComposerCompanion.empty) {
                        callback = ActionTask(8, manager, capture)
                        composer.updateRememberedValue(callback)
                    }
                    @Suppress("UNCHECKED_CAST")
                    Button.button(
                        callback as () -> Unit,
                        clickModifier, false, null, buttonColors, null, null, null,
                        ComposableLambdas.create(1324463364, ActionButtonContent2(5, capture), composer),
                        composer, 805_306_416, 492,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any other tag draws the notes section. seed must be a String here.
                val itemScope: LazyItemScope = p1 as LazyItemScope
                val comp: Composer = p2 as Composer
                val idx = p3 as Int
                if (comp.shouldCompose(idx and 1, (idx and 0x11) != 16)) {
                    LocationNotesSection.content(
                        seed as String,
                        capture.value as LocationNotesManager.State,
                        color,
                        comp, 0,
                    )
                } else {
                    comp.skipToGroupEnd()
                }
                return Unit
            }
        }
        return Unit
    }
}
