/*
 * Gives test classes a local server for each test, plus static helpers for waiting and reading
 * results. Before each test, startServer loads stubs/server/data.json and puts the URL from
 * start(0) into server.url; after it, stopServer stops the server and restores the URL read when
 * the instance was built.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Starts the servers' stand-in on a free port for each test and points HttpRequester at it. */
public abstract class StandIn {

	protected Server server;
	private final String before = System.getProperty("server.url", "");

	@Before
	public void startServer() throws Exception {
		server = new Server("stubs/server/data.json");
		System.setProperty("server.url", server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
		System.setProperty("server.url", before);
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// Checks the condition after each idle, every 20 ms, and throws AssertionError after 10
		// seconds.
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
		}
	}

	/** The next activity the given one started, or null. */
	public static Intent next(Activity a) {
		// Each call consumes the intent it returns.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The text of the shown dialog's view with this id, or null. */
	public static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when no dialog was shown, when the latest was dismissed, or when it has no such
		// view.
		TextView t = d == null || !d.isShowing() ? null : d.findViewById(id);
		return t == null ? null : t.getText().toString();
	}
}
