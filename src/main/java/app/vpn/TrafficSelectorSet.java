package app.vpn;

import org.strongswan.android.utils.IPRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Sorted set of entries that merges entries where possible to keep their number low.
 */
public class TrafficSelectorSet implements Iterable<IPRange>
{
	private TreeSet<IPRange> entries = new TreeSet<IPRange>();

	/**
	 * Parse a list of entries separated by whitespace. Returns null if any parsing
	 * failed.
	 *
	 * @param input input string
	 * @return TrafficSelectorSet or null
	 */
	public static TrafficSelectorSet parse(String input)
	{
		TrafficSelectorSet set = new TrafficSelectorSet();
		if (input != null)
		{
			// A null input gives an empty set, while any part that throws makes the whole result
			// null.
			for (String part : input.split("\\s+"))
			{
				try
				{
					set.add(new IPRange(part));
				}
				catch (Exception ex)
				{
					return null;
				}
			}
		}
		return set;
	}

	/**
	 * Adds entries of another set to this.
	 *
	 * @param set set to add
	 */
	public void addAll(TrafficSelectorSet set)
	{
		// Adding a set to itself changes nothing, and doing so would change the set while it is
		// being iterated.
		if (set == this)
		{
			return;
		}
		for (IPRange entry : set.entries)
		{
			add(entry);
		}
	}

	/**
	 * Add a new entry to the set, merging it with existing entries where possible.
	 *
	 * @param ts entry to add
	 */
	public void add(IPRange ts)
	{
		if (!entries.contains(ts))
		{
			// Each pass merges the entry with one existing entry and removes that entry. The loop
			// repeats with the merged result until nothing merges, and only then inserts it.
			while (true)
			{
				// A fresh iterator is needed on each pass because the merged entry may now merge
				// with entries that were already passed over.
				Iterator<IPRange> it = entries.iterator();
				IPRange mergedTs = null;
				while (it.hasNext())
				{
					IPRange next = it.next();
					mergedTs = next.merge(ts);
					if (mergedTs != null)
					{
						it.remove();
						break;
					}
				}
				if (mergedTs == null)
				{
					entries.add(ts);
					return;
				}
				else
				{
					ts = mergedTs;
				}
			}
		}
	}

	/**
	 * Add entries to this set.
	 *
	 * @param tss entries to add
	 */
	public void addAllFrom(Collection<? extends IPRange> tss)
	{
		for (IPRange ts : tss)
		{
			add(ts);
		}
	}

	/**
	 * Remove all entries of given set from this.
	 *
	 * @param set set to remove
	 */
	public void removeAll(TrafficSelectorSet set)
	{
		// Removing a set from itself empties it, and doing so avoids changing the set while it is
		// being iterated.
		if (set == this)
		{
			entries.clear();
			return;
		}
		for (IPRange entry : set.entries)
		{
			remove(entry);
		}
	}

	/**
	 * Removes a specific entry from this set, replacing affected entries with what remains of them.
	 *
	 * @param ts entry to remove
	 */
	public void remove(IPRange ts)
	{
		ArrayList<IPRange> tss = new ArrayList<IPRange>();
		Iterator<IPRange> it = entries.iterator();
		while (it.hasNext())
		{
			IPRange entry = it.next();
			// An empty remainder means the entry is fully covered. When the first part equals the
			// entry, the entry was untouched and it stays.
			List<IPRange> remainder = entry.remove(ts);
			if (remainder.size() == 0)
			{
				it.remove();
			}
			else if (!remainder.get(0).equals(entry))
			{
				it.remove();
				tss.addAll(remainder);
			}
		}
		// Remainders are added only after the loop so the set is not changed during iteration;
		// they bypass add and are not merged again.
		entries.addAll(tss);
	}

	/**
	 * Returns an iterable over the parts each entry in this set is split into.
	 *
	 * @return iterable over the parts
	 */
	public Iterable<IPRange> flatten()
	{
		return new Iterable<IPRange>() {
			@Override
			public Iterator<IPRange> iterator()
			{
				return new Iterator<IPRange>()
				{
					private Iterator<IPRange> remaining = entries.iterator();
					private List<IPRange> current;
					@Override
					public boolean hasNext()
					{
						// Returns true while parts of the current entry are left or while more
						// entries remain.
						return current != null && current.size() > 0 || remaining.hasNext();
					}
					@Override
					public IPRange next()
					{
						// Each entry is split into parts only when the parts of the previous entry
						// are used up.
						if (current == null || current.size() == 0)
						{
							current = remaining.next().toSubnets();
						}
						return current.remove(0);
					}
					@Override
					public void remove()
					{
						throw new UnsupportedOperationException();
					}

				};
			}
		};
	}

	@Override
	public Iterator<IPRange> iterator()
	{
		return entries.iterator();
	}

	/**
	 * Number of entries in the set.
	 *
	 * @return size of set
	 */
	public int size()
	{
		return entries.size();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (IPRange entry : entries)
		{
			if (sb.length() > 0)
			{
				sb.append(" ");
			}
			sb.append(entry.toString());
		}
		return sb.toString();
	}
}
