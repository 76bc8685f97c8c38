/*
 * Builds a big-endian byte array from ints and from length-prefixed byte arrays and strings,
 * growing its backing array as needed. toByteArray returns only the bytes written so far.
 */
package com.sysaria.iap.googleplay.crypto;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteWriter {

	private byte[] mBuffer = new byte[1024];
	private ByteBuffer mByteBuffer = ByteBuffer.wrap(mBuffer).order(ByteOrder.BIG_ENDIAN);

	public ByteWriter() {
	}

	/**
	 * Doubles the size until the space past the current position covers the request. With a
	 * 1024-byte buffer holding 1000 bytes and a request for 3000, a size of 2048 leaves only 1048,
	 * so 4096 is chosen.
	 */
	private void ensureCapacity(int capacity) {
		int newCapacity = mBuffer.length * 2;
		while (newCapacity - mByteBuffer.position() < capacity) {
			newCapacity *= 2;
		}
		byte[] newBuffer = new byte[newCapacity];
		ByteBuffer newByteBuffer = ByteBuffer.wrap(newBuffer).order(ByteOrder.BIG_ENDIAN);
		newByteBuffer.put(mBuffer, 0, mByteBuffer.position());
		mBuffer = newBuffer;
		mByteBuffer = newByteBuffer;
	}
	
	public void writeInt(int value) {
		if (mByteBuffer.remaining() < Integer.BYTES) {
			ensureCapacity(Integer.BYTES);
		}
		mByteBuffer.putInt(value);
	}
	
	public void writeString(String value) {
		// A null string writes only a zero length, which is the same output as an empty string.
		if (value == null) {
			writeByteArray(null);
		} else {
			try {
				writeByteArray(value.getBytes("UTF-8"));
			} catch(UnsupportedEncodingException e) {
				writeByteArray(new byte[0] );
			}
		}
	}

	public void writeBytes(byte[] src) {
		if (src != null) {
			if (mByteBuffer.remaining() < src.length) {
				ensureCapacity(src.length);
			}
			mByteBuffer.put(src);
		}
	}

	public byte[] toByteArray() {
		byte[] res = new byte[mByteBuffer.position()];
		System.arraycopy(mBuffer, 0, res, 0, mByteBuffer.position());
		return res;
	}

	public void writeByteArray(byte[] value) {
		if (value == null) {
			writeInt(0);
		} else {
			writeInt(value.length);
			writeBytes(value);
		}
	}
}
