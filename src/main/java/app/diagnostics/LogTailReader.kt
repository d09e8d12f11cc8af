/*
 * Reads a file line by line and keeps only its trailing lines in a bounded deque.
 */
package app.diagnostics

import java.io.File

internal class LogTailReader(
    private val file: File,
) {
    // Returns at most the last 100 lines of the file.
    suspend fun read(): List<String> {
        val tail = ArrayDeque<String>(100)
        file.useLines { lines ->
            for (line in lines) {
                if (tail.size == 100) {
                    tail.removeFirst()
                }
                tail.addLast(line)
            }
        }
        return tail.toList()
    }
}
