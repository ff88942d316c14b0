package app.vpn;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Utility class to write data in network byte order into a byte array.
 */
public class ByteWriter
{
	/**
	 * A ByteBuffer defaults to big-endian order, which gives network byte order for every
	 * multi-byte write.
	 */
	private ByteBuffer bb;
	private byte[] buffer;

	/**
	 * Constructor.
	 */
	public ByteWriter()
	{
		this(0);
	}

	/**
	 * Constructor.
	 *
	 * @param size initial size of buffer
	 */
	public ByteWriter(int size)
	{
		// A size of 4 or less, including the default of 0, starts the buffer at 32 bytes.
		size = size <= 4 ? 32 : size;
		buffer = new byte[size];
		bb = ByteBuffer.wrap(buffer);
	}

	/**
	 * Resize buffer if the given size is greater than the remaining bytes.
	 *
	 * @param size number of size bytes
	 */
	private void ensureCapacity(int size)
	{
		int remaining = bb.remaining();
		if (remaining < size)
		{
			// The new length is twice the old length plus the request. For example, a full 32-byte
			// buffer that needs 4 more bytes grows to 72, so the request always fits.
			byte[] newBuffer = new byte[(buffer.length + size) * 2];
			// Only the bytes written so far are copied, and the position is carried over so
			// writing resumes at the same offset.
			System.arraycopy(buffer, 0, newBuffer, 0, bb.position());
			buffer = newBuffer;
			ByteBuffer newBB = ByteBuffer.wrap(buffer);
			((Buffer) newBB).position(bb.position());
			bb = newBB;
		}
	}

	/**
	 * Write a single byte into the buffer.
	 *
	 * @param value byte to write
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeByte(byte value)
	{
		ensureCapacity(Byte.BYTES);
		bb.put(value);
		return this;
	}

	/**
	 * Write an array of bytes into the buffer.
	 *
	 * @param value byte array
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeBytes(byte[] value)
	{
		ensureCapacity(value.length);
		bb.put(value);
		return this;
	}

	/**
	 * Write a short into the buffer.
	 * 
	 * @param value short value to write
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeShort(short value)
	{
		ensureCapacity(Short.BYTES);
		bb.putShort(value);
		return this;
	}

	/**
	 * Write an unsigned 24 bit value into the buffer
	 *
	 * @param value 24 bit unsigned value
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeU24(int value)
	{
		ensureCapacity(3);
		// Writes the low 24 bits, high byte first and then the low 16 bits; bits above 23 are
		// dropped. For example, 0x123456 is written as 12 34 56.
		bb.put((byte)(value >> 16));
		bb.putShort((short)value);
		return this;
	}


	/**
	 * Write an integer into the buffer.
	 * 
	 * @param value integer value to write
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeInt(int value)
	{
		ensureCapacity(Integer.BYTES);
		bb.putInt(value);
		return this;
	}

	/**
	 * Write an array of bytes prefixed by their length as 16-bit short value into
	 * the buffer.
	 * 
	 * @param value byte array
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeShortPrefixedBytes(byte value[])
	{
		ensureCapacity(Short.BYTES + value.length);
		// The prefix holds only the low 16 bits of the array length.
		bb.putShort((short)value.length);
		bb.put(value);
		return this;
	}

	/**
	 * Write an array of bytes prefixed by their length as byte into the buffer.
	 *
	 * @param value byte array
	 * @return ByteWriter to allow chaining
	 */
	public ByteWriter writeBytePrefixedBytes(byte value[])
	{
		ensureCapacity(Byte.BYTES + value.length);
		// The prefix holds only the low 8 bits of the array length.
		bb.put((byte)value.length);
		bb.put(value);
		return this;
	}

	/**
	 * Return a copy of all bytes written to the buffer in a new byte array.
	 */
	public byte[] toByteArray()
	{
		// The position marks the end of the written data; anything after it is unused capacity.
		int size = bb.position();
		byte[] cpy = new byte[size];
		System.arraycopy(buffer, 0, cpy, 0, size);
		return cpy;
	}
}
