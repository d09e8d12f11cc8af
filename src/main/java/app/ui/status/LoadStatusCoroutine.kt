/*
 * Wraps the model's load call in a suspending function for coroutine callers.
 */
package app.ui.status

suspend fun loadStatus(model: NotesState) {
    model.load()
}
