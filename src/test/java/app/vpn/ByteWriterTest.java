/*
 * Checks that ByteWriter's chained writes come out big-endian and that the buffer keeps growing.
 */
package app.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteWriterTest {

	@Test
	public void writesBigEndianAndGrowsPastFirst32Bytes() {
		ByteWriter w = new ByteWriter()
				.writeShort((short) 0x0102).writeInt(0x03040506).writeU24(0x7f123456)
				.writeBytePrefixedBytes(new byte[]{9}).writeShortPrefixedBytes(new byte[]{8, 7}).writeByte((byte) 1);
		// writeU24 keeps only 12 34 56 of 0x7f123456; the byte-prefixed array gets length byte 1
		// and the short-prefixed one gets 0, 2.
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 0x12, 0x34, 0x56, 1, 9, 0, 2, 8, 7, 1}, w.toByteArray());
		w.writeBytes(new byte[40]);
		assertEquals(56, w.toByteArray().length);
	}
}
