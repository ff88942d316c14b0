/*
 * Exercises the blocking screens without a server. IG_BlockAppActivity picks its message from the
 * blockMode extra, starts IG_BlockPIPActivity after a delay when picture-in-picture is available,
 * and on OK goes home and finishes both. BlockingPageMommyTimeActivity keeps static allowed
 * packages and a blocking flag. It ignores back, dials only with an allowed dialer, and closes
 * when blocking is switched off. The main looper is advanced by hand, and started activities are
 * read off in order.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

	/**
	 * Takes the next started activity intent from the shadow application, or null when none is
	 * left; each call consumes one intent.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(long ms) {
		// Runs the paused main looper forward by this many milliseconds, running the tasks that
		// fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void blockAppShowsTextByModeStartsPipBlockerAndGoesHome() {
		// Declares picture-in-picture support so the block screen takes the path that starts the
		// PiP blocker.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
		IG_BlockAppActivity a = Robolectric.buildActivity(IG_BlockAppActivity.class, new Intent().putExtra("blockMode", 5)).setup().get();
		assertEquals(a.getString(R.string.quata_limit_block_app_msg), ((TextView) a.findViewById(R.id.message)).getText().toString());
		// The PiP blocker starts only after a delay, so the looper is moved on 100 ms before the
		// intent is read.
		idle(100);
		Intent pip = next();
		assertEquals(IG_BlockPIPActivity.class.getName(), pip.getComponent().getClassName());
		IG_BlockPIPActivity p = Robolectric.buildActivity(IG_BlockPIPActivity.class, pip).setup().get();
		a.findViewById(R.id.button_ok).performClick();
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(a.isFinishing() && p.isFinishing());

		// Without a blockMode extra the general block message shows.
		IG_BlockAppActivity g = Robolectric.buildActivity(IG_BlockAppActivity.class).setup().get();
		assertEquals(g.getString(R.string.block_app_msg), ((TextView) g.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void mommyTimePageBlocksUntilSwitchedOff() {
		// Allowed packages are separated by semicolons; any package not in the list is blocked.
		BlockingPageMommyTimeActivity.setAllowedPackages("a.b;c.d");
		assertFalse(BlockingPageMommyTimeActivity.isPackageBlocked("c.d"));
		assertTrue(BlockingPageMommyTimeActivity.isPackageBlocked("e.f"));

		BlockingPageMommyTimeActivity.setBlockingState(true);
		assertTrue(BlockingPageMommyTimeActivity.isBlockingEnabled());
		BlockingPageMommyTimeActivity.launchBlockingPage();
		Intent launch = next();
		assertEquals(BlockingPageMommyTimeActivity.class.getName(), launch.getComponent().getClassName());
		BlockingPageMommyTimeActivity a = Robolectric.buildActivity(BlockingPageMommyTimeActivity.class, launch).setup().get();

		a.onBackPressed();
		assertFalse(a.isFinishing());
		// the dialer button dials with an allowed dialer; losing focus right after is the dialer opening, later it brings the page back
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Both packages get an activity that handles DIAL on tel and also acts as a launcher; e.f
		// isn't allowed, so the dial must go to c.d.
		for (String pkg : new String[] { "e.f", "c.d" }) {
			ComponentName dialer = new ComponentName(pkg, pkg + ".Dial");
			pm.addActivityIfNotPresent(dialer);
			IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
			dial.addCategory(Intent.CATEGORY_DEFAULT);
			dial.addDataScheme("tel");
			pm.addIntentFilterForActivity(dialer, dial);
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(dialer, launcher);
		}
		a.findViewById(R.id.dialer_button).performClick();
		Intent dialed = next();
		assertEquals(Intent.ACTION_DIAL, dialed.getAction());
		assertEquals("c.d", dialed.getComponent().getPackageName());
		// Losing focus right after dialing starts nothing; after 2000 ms the same event brings the
		// blocking page back.
		a.onWindowFocusChanged(false);
		assertNull(next());
		idle(2000);
		a.onWindowFocusChanged(false);
		assertEquals(BlockingPageMommyTimeActivity.class.getName(), next().getComponent().getClassName());

		// Switching blocking off finishes the open page and sends the user to the home screen.
		BlockingPageMommyTimeActivity.setBlockingState(false);
		assertFalse(BlockingPageMommyTimeActivity.isBlockingEnabled());
		assertTrue(a.isFinishing());
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
	}
}
