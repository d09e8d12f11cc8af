package sync

import app.diagnostics.FileItemState

/** A sync slider's change (UpdateContent kind 4): [index] 0, 1 or 2 picks the setting it writes. */
class SliderChange(val model: FileItemState, val index: Int) : Function1<Float, Unit> {
    override fun invoke(value: Float) = model.setSyncSetting(index, value)
}
