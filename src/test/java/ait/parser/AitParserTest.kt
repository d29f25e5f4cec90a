/*
 * Builds table sections byte by byte, feeds them to AitParser.decode and checks which applications
 * become AitDescriptor entries. application writes one entry: six leading bytes, the control code,
 * then a descriptor loop with its 12-bit length. decode wraps the entries in a section with a
 * three-byte header, fixed leading body bytes, a skipped loop length and four zero CRC bytes. All
 * text is ASCII, so character counts equal byte counts.
 */
package ait.parser

import android.app.Application
import androidx.media3.extractor.metadata.MetadataInputBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AitParserTest {

    /**
     * Writes the low eight bits of each Int, as ByteArrayOutputStream.write(Int) does.
     */
    private fun ByteArrayOutputStream.bytes(vararg values: Int) = values.forEach { write(it) }

    private fun ByteArrayOutputStream.text(value: String) = write(value.toByteArray())

    /** One application: its control code, then a transport descriptor with a base URL and a location path, each optional. */
    private fun application(controlCode: Int, baseUrl: String?, path: String?): ByteArray {
        val descriptors = ByteArrayOutputStream()
        if (baseUrl != null) {
            // HTTP transport (protocol 3), label 0, one URL with one extension, which is skipped
            descriptors.bytes(0x02, 3 + 1 + baseUrl.length + 1 + 1 + 2, 0x00, 0x03, 0x00, baseUrl.length)
            descriptors.text(baseUrl)
            descriptors.bytes(1, 2, 'x'.code, 'y'.code)
        }
        // an unknown descriptor, jumped over by its length
        descriptors.bytes(0x7f, 2, 0xaa, 0xbb)
        if (path != null) {
            // The path descriptor: tag 0x15, a length byte, then the path bytes.
            descriptors.bytes(0x15, path.length)
            descriptors.text(path)
        }
        val loop = descriptors.toByteArray()
        return ByteArrayOutputStream().apply {
            // The loop length goes in 12 bits under 0xf0. For application 1 the loop is 27+4+12 =
            // 43 bytes, giving 0xf0 and 0x2b.
            bytes(0, 0, 0, 1, 0, 1, controlCode, 0xf0 or (loop.size shr 8), loop.size and 0xff)
            write(loop)
        }.toByteArray()
    }

    private fun decode(tableId: Int, vararg applications: ByteArray): androidx.media3.common.Metadata? {
        val body = ByteArrayOutputStream()
        body.bytes(0, 0, 0, 0, 0, 0, 0x02, 0x12, 0x34) // 44 skipped bits, common loop of 2 bytes
        body.bytes(0, 0) // application loop length, skipped
        applications.forEach { body.write(it) }
        body.bytes(0, 0, 0, 0) // CRC
        // Counts every body byte, CRC included, but not the three header bytes.
        val length = body.size()
        val section = ByteArrayOutputStream().apply {
            // The table id, then the 12-bit length under 0xb0. A 300-byte body, for example, gives
            // 0xb1 and 0x2c.
            bytes(tableId, 0xb0 or (length shr 8), length and 0xff)
            write(body.toByteArray())
        }.toByteArray()
        val input = MetadataInputBuffer()
        // The whole section is wrapped as it is, so decode starts reading at the table id.
        input.data = ByteBuffer.wrap(section)
        return AitParser().decode(input)
    }

    @Test
    fun applicationsWithABaseUrlAndAPathBecomeEntries() {
        val metadata = decode(
            0x74,
            application(1, "http://a.example/", "index.html"),
            application(2, null, "lost.html"),
            application(3, "http://c.example/", "start.html"),
        )!!
        // The second application has a path but no base URL, so only the first and third become
        // entries.
        assertEquals(2, metadata.length())
        val first = metadata.get(0) as AitDescriptor
        assertEquals(1, first.controlCode)
        // The entry's url is the base URL followed directly by the path, with nothing inserted
        // between them.
        assertEquals("http://a.example/index.html", first.url)
        assertEquals("http://c.example/start.html", (metadata.get(1) as AitDescriptor).url)
    }

    @Test
    fun otherTablesAndSectionsWithNoCompleteApplicationGiveNothing() {
        // 0x75 is not accepted as the table id, so even a complete application gives null.
        assertNull(decode(0x75, application(1, "http://a.example/", "index.html")))
        // Without a path descriptor the application is incomplete, and with no entries the result
        // is null rather than empty metadata.
        assertNull(decode(0x74, application(1, "http://a.example/", null)))
    }
}
