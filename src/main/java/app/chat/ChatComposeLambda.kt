/*
 * Builds one of two text-input layouts for the Compose runtime, chosen by kind; any other kind
 * just stores its two arguments into the two held states. Kinds 0 and 1 each open a layout node
 * with 4-unit spacing and centre alignment. They fill it with an InputField bound to textState and
 * show an error label only when errorState holds a non-null string. Each input's change handler is
 * created once and kept in the composer's remembered slot, so later passes reuse it. The two kinds
 * differ in group keys, icons, label and handler kind, and the flag integers passed to InputField.
 */
package app.chat

/**
 * kind is fixed at construction and picks the branch on every invoke; textState and errorState are
 * read while composing in kinds 0 and 1 and written in the fallback branch.
 */
class ChatComposeLambda(
    private val textState: androidx.compose.runtime.MutableState<Any?>,
    private val errorState: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * What p1 and p2 hold depends on kind: a Composer and an Int flag word for kinds 0 and 1, an
     * Int and a Long otherwise. A mismatch fails the cast with ClassCastException, and every
     * branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                // The body runs only when shouldExecute accepts bit 0 of flags together with
                // whether the low two bits differ from 2. For flags 3 those are 1 and true, and
                // for flags 2 they are 0 and false. Otherwise the else branch skips to the group
                // end.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val spacing = Spacing.spacedBy(4)
                    val modifier = Modifier
                    val measurePolicy = BoxMeasurePolicy(spacing, Alignment.center, composer, 6)
                    // The key hash is read before startNode so it can be compared with the
                    // remembered value further down.
                    val currentCompositeKeyHash = composer.currentCompositeKeyHash
                    val slots = composer.currentSlots()
                    val modifierApplied = ComposedModifiers.materialize(composer, modifier)
                    composer.startNode()
                    val inserting = composer.inserting
                    // On first composition a fresh node is created; on recomposition the existing
                    // node is reused and the setters below are applied to it.
                    if (inserting) {
                        composer.createNode(ComposeNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, ComposeNode.SetMeasurePolicy, measurePolicy)
                    Updater.set(composer, ComposeNode.SetResolvedCompositionLocals, slots)
                    // The key hash is pushed to the node only when inserting or when it differs
                    // from the remembered value. It sits between the locals and the modifier
                    // setters.
                    if (inserting || currentCompositeKeyHash != composer.rememberedValue()) {
                        NodeUpdates.applyCompositeKeyHash(
                            currentCompositeKeyHash,
                            composer,
                            currentCompositeKeyHash,
                            ComposeNode.SetCompositeKeyHash,
                        )
                    }
                    Updater.set(composer, ComposeNode.SetModifier, modifierApplied)
                    // textState must hold a String here, or the cast throws.
                    val value = textState.value as String
                    val keyboardOptions = KeyboardConfig(3, 7, 115)
                    val inputState = ComposeNodeSetter()
                    // The error flag and the label both come from errorState: null means no error
                    // and no label, and any string turns both on.
                    val hasError = errorState.value as String? != null
                    val errorText = errorState.value as String?
                    val errorContent =
                        if (errorText == null) {
                            // Both outcomes open a replace group with its own key, so composition
                            // can tell the label and no-label layouts apart. The empty group is
                            // closed at once and yields null content.
                            composer.startReplaceGroup(531701338)
                            composer.end(false)
                            null
                        } else {
                            // The label lambda gets kind 2 and the current error text, and its
                            // group is closed before the content is returned.
                            composer.startReplaceGroup(531701339)
                            val content =
                                composableLambda(
                                    1624930064,
                                    LocationLabelContent(
                                        kind = 2,
                                        errorText = errorText,
                                    ),
                                    composer,
                                )
                            composer.end(false)
                            content
                        }
                    // The handler is built only while the remembered slot is empty, so one
                    // ClickableIconLambda bound to textState lasts across recompositions. It
                    // captures only textState, which is fixed for this object, so no change check
                    // guards it.
                    var onChange = composer.rememberedValue()
                    if (onChange == Composer.Companion.Empty) {
                        onChange =
                            ClickableIconLambda(
                                kind = 2,
                                textState = textState,
                            )
                        composer.updateRememberedValue(onChange)
                    }
                    // Passes the value, the remembered handler, the primary leading and trailing
                    // icons, the error content and flag, the setter and keyboard config, then the
                    // composer and three flag integers.
                    InputField(
                        value,
                        onChange as Function1<
                            String,
                            Unit,
                            >,
                        null,
                        false,
                        null,
                        ResourceIcons.primaryLeadingIcon,
                        ResourceIcons.primaryTrailingIcon,
                        null,
                        null,
                        errorContent,
                        hasError,
                        inputState,
                        keyboardOptions,
                        null,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        14155824,
                        196608,
                        8326972,
                    )
                    // Pairs with startNode above and closes the node group.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same steps as kind 0, with other group keys, label and handler kind 3, only the
            // secondary leading icon and no trailing icon, and other flag integers.
            1 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val spacing = Spacing.spacedBy(4)
                    val modifier = Modifier
                    val measurePolicy = BoxMeasurePolicy(spacing, Alignment.center, composer, 6)
                    val currentCompositeKeyHash = composer.currentCompositeKeyHash
                    val slots = composer.currentSlots()
                    val modifierApplied = ComposedModifiers.materialize(composer, modifier)
                    composer.startNode()
                    val inserting = composer.inserting
                    if (inserting) {
                        composer.createNode(ComposeNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, ComposeNode.SetMeasurePolicy, measurePolicy)
                    Updater.set(composer, ComposeNode.SetResolvedCompositionLocals, slots)
                    if (inserting || currentCompositeKeyHash != composer.rememberedValue()) {
                        NodeUpdates.applyCompositeKeyHash(
                            currentCompositeKeyHash,
                            composer,
                            currentCompositeKeyHash,
                            ComposeNode.SetCompositeKeyHash,
                        )
                    }
                    Updater.set(composer, ComposeNode.SetModifier, modifierApplied)
                    val value = textState.value as String
                    val keyboardOptions = KeyboardConfig(3, 7, 115)
                    val inputState = ComposeNodeSetter()
                    val hasError = errorState.value as String? != null
                    val errorText = errorState.value as String?
                    val errorContent =
                        if (errorText == null) {
                            composer.startReplaceGroup(-1661904733)
                            composer.end(false)
                            null
                        } else {
                            composer.startReplaceGroup(-1661904732)
                            val content =
                                composableLambda(
                                    1457581767,
                                    LocationLabelContent(
                                        kind = 3,
                                        errorText = errorText,
                                    ),
                                    composer,
                                )
                            composer.end(false)
                            content
                        }
                    var onChange = composer.rememberedValue()
                    if (onChange == Composer.Companion.Empty) {
                        onChange =
                            ClickableIconLambda(
                                kind = 3,
                                textState = textState,
                            )
                        composer.updateRememberedValue(onChange)
                    }
                    InputField(
                        value,
                        onChange as Function1<
                            String,
                            Unit,
                            >,
                        null,
                        false,
                        null,
                        ResourceIcons.secondaryLeadingIcon,
                        null,
                        null,
                        null,
                        errorContent,
                        hasError,
                        inputState,
                        keyboardOptions,
                        null,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1572912,
                        196608,
                        8327100,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Fallback for any kind other than 0 or 1: writes p1 into textState and p2 into
                // errorState with no composition work.
                val integer = p1 as Int
                val l = p2 as Long
                textState.value = integer
                errorState.value = l
                return Unit
            }
        }
    }
}
