/*
 * Holds a range as two unsigned BigIntegers plus the address length in bytes: 4 for IPv4, 16 for
 * IPv6. The public constructor parses text. merge, remove and toSubnets compute on the numbers and
 * build results through the private constructor, and format turns a number back into text for
 * toString. Ranges of different lengths never merge or overlap.
 */
package org.strongswan.android.utils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An inclusive range of IPv4 or IPv6 addresses, parsed from a CIDR subnet, a single address or
 * "from-to".
 */
public class IPRange implements Comparable<IPRange>
{
	private final BigInteger from, to;
	private final int bytes;

	public IPRange(String range) throws UnknownHostException
	{
		String[] parts = range.split("-", -1);
		if (parts.length == 2)
		{
			byte[] a = parse(parts[0]), b = parse(parts[1]);
			if (a.length != b.length)
			{
				throw new IllegalArgumentException("mixed address families: " + range);
			}
			bytes = a.length;
			BigInteger x = new BigInteger(1, a), y = new BigInteger(1, b);
			from = x.min(y);
			to = x.max(y);
			return;
		}
		if (parts.length != 1)
		{
			throw new IllegalArgumentException("invalid range: " + range);
		}
		String[] subnet = range.split("/", -1);
		byte[] a = parse(subnet[0]);
		bytes = a.length;
		int prefix = subnet.length == 1 ? bytes * 8 : Integer.parseInt(subnet[1]);
		if (subnet.length > 2 || prefix < 0 || prefix > bytes * 8)
		{
			throw new IllegalArgumentException("invalid subnet: " + range);
		}
		BigInteger hostMask = BigInteger.ONE.shiftLeft(bytes * 8 - prefix).subtract(BigInteger.ONE);
		from = new BigInteger(1, a).andNot(hostMask);
		to = from.or(hostMask);
	}

	private IPRange(BigInteger from, BigInteger to, int bytes)
	{
		this.from = from;
		this.to = to;
		this.bytes = bytes;
	}

	/**
	 * Only numeric addresses are accepted, so no name is ever looked up.
	 */
	private static byte[] parse(String address) throws UnknownHostException
	{
		if (address.contains(":"))
		{
			return InetAddress.getByName(address).getAddress();
		}
		String[] octets = address.split("\\.", -1);
		byte[] raw = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			if (octets.length != 4 || !octets[i].matches("\\d{1,3}") || Integer.parseInt(octets[i]) > 255)
			{
				throw new UnknownHostException("not an IP address: " + address);
			}
			raw[i] = (byte)Integer.parseInt(octets[i]);
		}
		return raw;
	}

	private String format(BigInteger value)
	{
		byte[] raw = value.toByteArray(), address = new byte[bytes];
		int n = Math.min(raw.length, bytes);
		System.arraycopy(raw, raw.length - n, address, bytes - n, n);
		try
		{
			return InetAddress.getByAddress(address).getHostAddress();
		}
		catch (UnknownHostException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Merges with an overlapping or adjacent range of the same family; null when they don't touch.
	 */
	public IPRange merge(IPRange other)
	{
		if (bytes != other.bytes || from.compareTo(other.to.add(BigInteger.ONE)) > 0 ||
			other.from.compareTo(to.add(BigInteger.ONE)) > 0)
		{
			return null;
		}
		return new IPRange(from.min(other.from), to.max(other.to), bytes);
	}

	/**
	 * What is left after removing the other range: this range unchanged when they don't overlap,
	 * nothing when it is covered, else one or two parts.
	 */
	public List<IPRange> remove(IPRange other)
	{
		List<IPRange> remainder = new ArrayList<IPRange>();
		if (bytes != other.bytes || from.compareTo(other.to) > 0 || other.from.compareTo(to) > 0)
		{
			remainder.add(this);
			return remainder;
		}
		if (from.compareTo(other.from) < 0)
		{
			remainder.add(new IPRange(from, other.from.subtract(BigInteger.ONE), bytes));
		}
		if (to.compareTo(other.to) > 0)
		{
			remainder.add(new IPRange(other.to.add(BigInteger.ONE), to, bytes));
		}
		return remainder;
	}

	/**
	 * Splits the range into the fewest CIDR subnets, lowest first.
	 */
	public List<IPRange> toSubnets()
	{
		List<IPRange> subnets = new ArrayList<IPRange>();
		BigInteger start = from;
		while (start.compareTo(to) <= 0)
		{
			int size = start.signum() == 0 ? bytes * 8 : start.getLowestSetBit();
			BigInteger end;
			while ((end = start.add(BigInteger.ONE.shiftLeft(size)).subtract(BigInteger.ONE)).compareTo(to) > 0)
			{
				size--;
			}
			subnets.add(new IPRange(start, end, bytes));
			start = end.add(BigInteger.ONE);
		}
		return subnets;
	}

	@Override
	public int compareTo(IPRange other)
	{
		// Length is compared first, so every IPv4 range sorts before every IPv6 range; equals and
		// hashCode rest on the same three fields.
		int diff = Integer.compare(bytes, other.bytes);
		if (diff == 0)
		{
			diff = from.compareTo(other.from);
		}
		return diff == 0 ? to.compareTo(other.to) : diff;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof IPRange && compareTo((IPRange)o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(new Object[]{from, to, bytes});
	}

	/**
	 * A range that is one subnet prints as address/prefix, any other as from-to.
	 */
	@Override
	public String toString()
	{
		List<IPRange> subnets = toSubnets();
		if (subnets.size() == 1)
		{
			// A single subnet spans a power of two, so the bit length of to minus from is its host
			// bit count: a /24 differs by 255, 8 bits, giving 32-8 = 24.
			int prefix = bytes * 8 - to.subtract(from).bitLength();
			return format(from) + "/" + prefix;
		}
		return format(from) + "-" + format(to);
	}
}
