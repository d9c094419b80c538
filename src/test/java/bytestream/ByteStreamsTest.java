/*
 * Round-trips data through ByteStreams' okio adapters. A buffered sink over a byte array stream
 * writes a string, an int and raw bytes, and a buffered source over those bytes reads them back in
 * the same order.
 */
package bytestream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okio.BufferedSink;
import okio.BufferedSource;

import org.junit.Test;

public class ByteStreamsTest {

    @Test
    public void bufferedSinkAndSourceRoundTripBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink sink = ByteStreams.bufferedSink(ByteStreams.sink(out));
        sink.writeUtf8("panic").writeInt(42).write(new byte[] {1, 2, 3});
        // Closing flushes the buffered sink; without it the bytes can stay in the buffer and the
        // reads below would come up short.
        sink.close();

        BufferedSource source = ByteStreams.bufferedSource(ByteStreams.source(new ByteArrayInputStream(out.toByteArray())));
        // readUtf8(5) takes exactly five bytes, the UTF-8 length of "panic"; readInt then takes
        // the next four bytes, big-endian.
        assertEquals("panic", source.readUtf8(5));
        assertEquals(42, source.readInt());
        assertArrayEquals(new byte[] {1, 2, 3}, source.readByteArray());
        // exhausted confirms that nothing follows the three raw bytes.
        assertTrue(source.exhausted());
    }
}
