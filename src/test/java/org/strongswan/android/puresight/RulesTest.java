/*
 * Each test builds its subject directly on the Robolectric application context, with no server or
 * screens involved. Every fromValue shown falls back to a fixed member for values it does not
 * know, and PrefsStore falls back to fixed defaults for missing keys.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.silknet.purechild.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.puresight.PureSightConfig.Gender;

/** The rules the background jobs rest on: config files and enums, preferences, server answers, presets. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void configFilesGeoFenceBuilderAndEnumFallbacks() {
		// A missing file reads as an empty string rather than failing.
		assertEquals("", PureSightConfig.readFile(ctx, "missing"));
		PureSightConfig.writeFile(ctx, "f", "a\nb");
		// The second write replaces the first, and reading drops the line breaks, so "c\nd" comes
		// back as "cd".
		PureSightConfig.writeFile(ctx, "f", "c\nd");
		assertEquals("cd", PureSightConfig.readFile(ctx, "f"));

		PureSightConfig.GeoFenceBuilder b = new PureSightConfig.GeoFenceBuilder();
		b.address = "home";
		// With only an address set, transitionTypes defaults to 3 and the request id falls back to
		// the address; setting mode to 1 gives 1.
		assertEquals(3, b.build().transitionTypes);
		assertEquals("home", b.build().getRequestId());
		b.mode = 1;
		assertEquals(1, b.build().transitionTypes);

		// Unknown values fall back: Gender 9 to UNKNOWN, status 300 to NA, mode 7 to AUTO; for
		// ServerNotification, 2 gives NA while 123 names a member.
		assertEquals(Gender.UNKNOWN, Gender.fromValue(9));
		assertEquals(Gender.GIRL, Gender.fromValue(2));
		assertEquals(PureSightConfig.GeoFenceStatus.IG_GEO_FENCE_STATUS_NA, PureSightConfig.GeoFenceStatus.fromValue(300));
		assertEquals(PureSightConfig.GeoFenceMode.IG_GEO_FENCE_MODE_AUTO, PureSightConfig.GeoFenceMode.fromValue(7));
		assertEquals(PureSightConfig.ServerNotification.IG_SERVER_NOTIFICATION_NA, PureSightConfig.ServerNotification.fromValue(2));
		assertEquals(PureSightConfig.ServerNotification.MOMMY_TIME_TURN_ON, PureSightConfig.ServerNotification.fromValue(123));
	}

	@Test
	public void prefsStoreDefaults() throws Exception {
		// The static instance is cleared so the defaults are read from a fresh store.
		Field instance = PrefsStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PrefsStore p = PrefsStore.getInstance(ctx);
		// Missing keys read as -1 for ints and "" for strings.
		assertEquals(-1, p.getInt("k"));
		assertEquals("", p.getString("k"));
		assertFalse(p.isBackgroundWinPermOk());
		// The flag counts only when stored as the int 1; the string "1" under the same key does
		// not.
		p.putString("XIAOMI_BACKGROUND_WIN_PERM", "1");
		assertFalse(p.isBackgroundWinPermOk());
		p.putInt("XIAOMI_BACKGROUND_WIN_PERM", 1);
		assertTrue(p.isBackgroundWinPermOk());
	}

	@Test
	public void responseParserReadsStatusAndAttributes() throws Exception {
		ResponseParser p = new ResponseParser("<CGI_MESSAGES status=\"PS_INVALID_PASSWORD\">"
				+ "<CHILD id=\"1\" name=\"a\"/><CHILD id=\"2\" name=\"b\"/><FLAG on=\"true\"/></CGI_MESSAGES>");
		// The status name maps to code 21, and getStatus keeps the raw name.
		assertEquals(21, p.parseStatus());
		assertEquals("PS_INVALID_PASSWORD", p.getStatus());
		// Searches return the first match, so the first CHILD gives id 1.
		assertEquals(1, p.findIntAttribute("CHILD", "id", 0));
		assertTrue(p.findBooleanAttribute("FLAG", "on", false));
		// The searches move forward through the document, and FLAG comes after both CHILD
		// elements. Looking for CHILD again therefore gives the default "x", and reset is needed
		// before collecting.
		assertEquals("x", p.findAttribute("CHILD", "id", "x"));
		p.reset();
		HashSet<String> values = new HashSet<>();
		assertTrue(p.collectAttributes("CHILD", values));
		// Each element is flattened into "name:value*" pairs in attribute order, one string per
		// element.
		assertEquals(new HashSet<>(Arrays.asList("id:1*name:a*", "id:2*name:b*")), values);

		// An unrecognised XML status gives 7. With the second constructor argument the text is
		// read as JSON: status 0 gives 0, 7 gives 22, 3 gives 7, and a missing status gives 7.
		assertEquals(7, new ResponseParser("<CGI_MESSAGES status=\"OTHER\"/>").parseStatus());
		assertEquals(0, new ResponseParser("{\"status\":{\"status\":0}}", 1).parseStatus());
		assertEquals(22, new ResponseParser("{\"status\":{\"status\":7}}", 1).parseStatus());
		assertEquals(7, new ResponseParser("{\"status\":{\"status\":3}}", 1).parseStatus());
		assertEquals(7, new ResponseParser("{}", 1).parseStatus());
	}

	@Test
	public void presetStringsAndCategories() {
		String[] q = ctx.getResources().getStringArray(R.array.questios_array);
		// The array is indexed by gender: GIRL picks entry 1, NA_AKA_IT entry 2, and null entry 0.
		assertEquals(q[1], PresetStrings.getStringFromArray(R.array.questios_array, Gender.GIRL, ctx));
		assertEquals(q[2], PresetStrings.getStringFromArray(R.array.questios_array, Gender.NA_AKA_IT, ctx));
		assertEquals(q[0], PresetStrings.getStringFromArray(R.array.questios_array, null, ctx));
		// For this id the test expects null instead of an exception.
		assertNull(PresetStrings.getStringFromArray(0x7f0effff, Gender.BOY, ctx));

		// An unknown id maps to UNKNOWN, whose icon is the location one.
		assertEquals(PresetCategory.UNKNOWN, PresetCategory.fromId(42));
		assertEquals(PresetCategory.WEB, PresetCategory.fromId(4));
		assertEquals(R.drawable.preset_location, PresetCategory.fromId(42).getIconResource());
		assertEquals(R.drawable.preset_mobile, PresetCategory.INSTALL_SOCIAL.getIconResource());
		assertEquals(R.drawable.preset_time, PresetCategory.TIME.getIconResource());
	}
}
