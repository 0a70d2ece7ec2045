package app.http.headers

import bc.s

import java.io.IOException

import oc.h_2

/**
 * Reads header lines from a source until an empty line is read.
 */
class HeadersReader(private val source: h_2) {
    /** Number of bytes left before we should give up.  */
    private var remainingByteCount = (256 * 1024).toLong()

    @Throws(IOException::class)
    fun readHeaders(): s {
        val result = s.a_2()
        while (true) {
            // The budget shrinks across lines, so it limits all headers together, not each line.
            val line = source.F(remainingByteCount)
            // For example, 262144 minus a 20-character line leaves 262124.
            remainingByteCount -= line.length.toLong()
            // The empty line ends the block and is not added to the result.
            if (line.isEmpty()) {
                break
            }
            result.b(line)
        }
        return result.d()
    }
}
