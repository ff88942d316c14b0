/*
 * Shared base for screen tests. It inherits StandIn's server setup and adds helpers that start
 * activities through Robolectric's lifecycle, read started intents, answer runtime permission
 * prompts, and read or click views. The application's queue of started intents is shared: each
 * nextIntent or next call uses up entries, so calls must follow the order in which screens started
 * things.
 */
package org.strongswan.android.puresight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandIn;

/** Starts screens as Android does and follows where they lead. */
public abstract class ScreenBase extends StandIn {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final PuresightAPI api = PuresightAPI.getInstance(app);

	/** Creates the activity and, unless it finished in onCreate, brings it to the front. */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		ActivityController<T> ac = Robolectric.buildActivity(c, i).create();
		// Resuming an activity that already finished in onCreate would run the rest of its
		// lifecycle on a closing screen, so those are returned as they are.
		if (!ac.get().isFinishing())
			ac.start().postCreate(null).resume().visible();
		return ac.get();
	}

	static <T extends Activity> T start(Class<T> c) {
		return start(c, null);
	}

	/** The next started activity's intent, past permission prompts. */
	static Intent nextIntent() {
		Intent i;
		// Permission requests also pass through this queue, so they are skipped until a real
		// screen or the end of the queue is reached.
		do
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
		return i;
	}

	/** The next started activity's class name, or the action of an implicit intent. */
	static String next() {
		Intent i = nextIntent();
		// Explicit intents give their target class; implicit ones, such as opening a URL, give
		// their action instead.
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	/** Answers the activity's last permission prompt as the system does; returns the permissions asked. */
	String[] answer(Activity a, boolean grant) {
		// Takes the activity's latest request-for-result, which must be a permission prompt, since
		// its names extra is read without a null check.
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		String[] p = req.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		int[] r = new int[p.length];
		// 0 and -1 are PackageManager's granted and denied values, one per permission asked.
		Arrays.fill(r, grant ? 0 : -1);
		// Granting the permissions on the application as well means later permission checks agree
		// with the result delivered.
		if (grant)
			shadowOf(app).grantPermissions(p);
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", p)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", r));
		return p;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(int id) {
		// Acts on the most recently shown dialog, not on any activity, so it is meant for use
		// right after a dialog opens.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
