/*
 * Copies the input stream into the output in 8 KiB chunks until read returns -1, closing neither
 * stream.
 */
package app.collection

import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyStream(output: OutputStream) {
    val bufferSize = 8 * 1024
    val buffer = ByteArray(bufferSize)
    var bytesRead = read(buffer)
    while (bytesRead >= 0) {
        output.write(buffer, 0, bytesRead)
        bytesRead = read(buffer)
    }
}
