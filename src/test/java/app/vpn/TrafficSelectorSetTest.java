/*
 * Checks TrafficSelectorSet parsing, merging, removal and flattening into subnets.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.strongswan.android.utils.IPRange;

import java.util.ArrayList;
import java.util.List;

public class TrafficSelectorSetTest {

	@Test
	public void parseMergesAndRejectsBadParts() {
		TrafficSelectorSet set = TrafficSelectorSet.parse("10.0.1.0/24 fec1::/64 10.0.0.0/24  10.0.2.0-10.0.2.255 10.0.2.128/25 10.0.3.5 10.0.9.9-10.0.9.8");
		assertEquals(4, set.size());
		assertEquals("10.0.0.0-10.0.2.255", set.iterator().next().toString());
		assertEquals(0, TrafficSelectorSet.parse(null).size());
		// One bad token makes the whole parse return null, whereas null input gives an empty set.
		assertNull(TrafficSelectorSet.parse("10.0.0.1 example.org"));
		assertNull(TrafficSelectorSet.parse("10.0.0.256"));
		assertNull(TrafficSelectorSet.parse("10.0.0.0/33"));
		assertNull(TrafficSelectorSet.parse("10.0.0.1-fec1::1"));
		assertNull(TrafficSelectorSet.parse("fec1::zz"));
	}

	@Test
	public void removeSplitsAndFlattenYieldsSubnets() throws Exception {
		TrafficSelectorSet set = TrafficSelectorSet.parse("10.0.0.0-10.0.2.255 10.0.3.5");
		// Cutting out the middle /24 splits the range in two.
		set.remove(new IPRange("10.0.1.0/24"));
		set.remove(new IPRange("10.0.3.5"));
		assertEquals("10.0.0.0/24 10.0.2.0/24", set.toString());
		set.removeAll(TrafficSelectorSet.parse("10.0.0.0/25"));
		set.add(new IPRange("10.0.3.0/25"));
		List<String> subnets = new ArrayList<>();
		for (IPRange subnet : set.flatten())
			subnets.add(subnet.toString());
		assertEquals("[10.0.0.128/25, 10.0.2.0/24, 10.0.3.0/25]", subnets.toString());
		assertEquals("10.0.0.128/25 10.0.2.0-10.0.3.127", set.toString());
	}
}
