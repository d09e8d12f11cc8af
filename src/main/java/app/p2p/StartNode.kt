/*
 * Starts the node by delegating to its start loop and returns that loop's result unchanged.
 */
package app.p2p

suspend fun Node.startNode(): Result<Unit> {
    return this.startLoop()
}
