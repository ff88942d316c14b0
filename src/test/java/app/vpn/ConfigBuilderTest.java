/*
 * Checks that ConfigBuilder nests dotted keys into braced sections and writes plain keys first.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigBuilderTest {

	@Test
	public void dottedKeysBecomeNestedSections() {
		String text = new ConfigBuilder()
				.put("a.b.c", "x\"y\\").putBoolean("a.on", true).putBoolean("off", false).putInteger("n", null)
				.put("bad key", "v").put("x{", "v").put(null, "v").putInteger("a.b.d", 2).build();
		// Booleans become 1 and 0 and a null integer an empty value; quotes and backslashes are
		// escaped, and keys with a space, a brace or null are dropped.
		assertEquals("off=\"0\"\nn=\na {\non=\"1\"\nb {\nc=\"x\\\"y\\\\\"\nd=\"2\"\n}\n}\n", text);
	}
}
