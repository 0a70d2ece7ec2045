package app.http.headers

import okhttp3.Headers
import okhttp3.internal.addHeaderLenient

import java.io.IOException

import okio.BufferedSource

/**
 * Reads header lines from a source until an empty line is read.
 */
class HeadersReader(private val source: BufferedSource) {
    /** Number of bytes left before we should give up.  */
    private var remainingByteCount = (256 * 1024).toLong()

    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            // The budget shrinks across lines, so it limits all headers together, not each line.
            val line = source.readUtf8LineStrict(remainingByteCount)
            // For example, 262144 minus a 20-character line leaves 262124.
            remainingByteCount -= line.length.toLong()
            // The empty line ends the block and is not added to the result.
            if (line.isEmpty()) {
                break
            }
            addHeaderLenient(result, line)
        }
        return result.build()
    }
}
