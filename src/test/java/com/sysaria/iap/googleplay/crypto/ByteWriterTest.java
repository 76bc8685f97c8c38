/*
 * Checks ByteWriter's output byte for byte against ByteBuffer's big-endian layout. Ints take four
 * bytes, raw bytes follow with no prefix, and strings are an int UTF-8 length followed by the
 * bytes, with null written as length zero.
 */
package com.sysaria.iap.googleplay.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteWriterTest {
	@Test
	public void growingPastFirstBufferKeepsEveryByte() {
		ByteWriter writer = new ByteWriter();
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		writer.writeInt(7);
		writer.writeBytes(bytes);
		writer.writeInt(9);
		assertArrayEquals(ByteBuffer.allocate(3008).putInt(7).put(bytes).putInt(9).array(), writer.toByteArray());
	}

	@Test
	public void stringsArePrefixedWithTheirUtf8Length() {
		ByteWriter writer = new ByteWriter();
		// é is 2 UTF-8 bytes and € is 3, so the length prefix is 5.
		writer.writeString("é€");
		writer.writeString(null);
		assertArrayEquals(new byte[] { 0, 0, 0, 5, (byte) 0xc3, (byte) 0xa9, (byte) 0xe2, (byte) 0x82, (byte) 0xac, 0, 0, 0, 0 },
				writer.toByteArray());
	}
}
