/*
 * Checks that the install-referrer receiver splits a URL-encoded referrer into separate preference
 * entries, and writes nothing when the referrer extra is absent.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IG_InstallReceiverTest {

	@Test
	public void storesReferrerFieldsAndIgnoresMissingReferrer() throws Exception {
		// PrefsStore keeps a static instance, so it is cleared to make getInstance build one on
		// this test's application.
		Field instance = PrefsStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		PrefsStore prefs = PrefsStore.getInstance(app);
		IG_InstallReceiver receiver = new IG_InstallReceiver();

		receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
		assertFalse(prefs.contains("user"));

		// The whole query is encoded as one value; after decoding, each key=value pair becomes its
		// own entry, and the space in "x y" survives.
		String referrer = URLEncoder.encode("user=a@b.example&chid=7&im=x y", "UTF-8");
		receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		assertEquals("a@b.example", prefs.getString("user"));
		assertEquals("7", prefs.getString("chid"));
		assertEquals("x y", prefs.getString("im"));
	}
}
