/*
 * Starts the Server built from stubs/server/data.json on port 0, puts its URL in the server.url
 * system property, and builds the manifest's launcher activity in Robolectric. It waits until the
 * activity finishes, starts another or shows a dialog. It then prints the server's address and
 * request count, every visible text of the window and any showing dialog, and the next started
 * activity. At the end it stops the server and clears the property.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import server.StandIn;

/**
 * The start command: starts the servers' stand-in on a free port and the app from the manifest's
 * launcher, as Android would, then prints what the screen shows and which activity comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Server server = new Server("stubs/server/data.json");
		System.setProperty("server.url", server.start(0));
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
		// as Android does, an activity that finishes in onCreate is not started or resumed
		if (!c.get().isFinishing())
			c.start().postCreate(null).resume().visible();
		Activity a = c.get();
		try {
			// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
			// still reports it.
			StandIn.until(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null
					|| ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		} catch (AssertionError e) {
			// still waiting on its own: print what shows
		}
		StringBuilder out = new StringBuilder("Servers' stand-in: " + server.url() + " answered " + server.requests + "\n");
		out.append("Launcher: ").append(a.getClass().getName()).append("\nScreen shows:\n");
		int start = out.length();
		texts(a.getWindow().getDecorView(), out);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			texts(d.getWindow().getDecorView(), out);
		// Nothing appended since the header means no visible text; the note tells apart a screen
		// that finished at once from one that shows no text.
		if (out.length() == start)
			out.append(a.isFinishing() ? "  (nothing: it finished at once)\n" : "  (no text)\n");
		Intent next = shadowOf(a).getNextStartedActivity();
		out.append("Next activity: ").append(next == null ? "none yet (the screen waits for the user)" : next.getComponent().getClassName());
		System.out.println(out);
		server.stop();
		System.clearProperty("server.url");
	}

	private static void texts(View v, StringBuilder out) {
		// Hidden views are skipped together with their children; texts come out depth-first in
		// child order, one indented line each.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("  ").append(((TextView) v).getText()).append("\n");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
