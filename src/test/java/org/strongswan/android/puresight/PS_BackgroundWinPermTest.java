/*
 * Walks the background-window permission screen through both of its paths. While
 * hasBackgroundPermission reads false, the screen forwards straight to PS_Launcher. With the
 * manufacturer set and the UI version property present, it opens the permission editor for a
 * result. An OK result both records the grant, so the check reads false again, and moves on to
 * PS_Launcher.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class PS_BackgroundWinPermTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shownOnlyWhenNeededRecordsGrantAndOpensLauncher() throws Exception {
		// no app ops service: the float window permission reads as not granted
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService(Context.APP_OPS_SERVICE);
		// With no app ops service the permission cannot be confirmed, and under the default
		// manufacturer the check reads false.
		assertFalse(PS_BackgroundWinPerm.hasBackgroundPermission(app));
		PS_BackgroundWinPerm screen = Robolectric.buildActivity(PS_BackgroundWinPerm.class).setup().get();
		assertEquals(PS_Launcher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		ShadowBuild.setManufacturer("Xiaomi");
		// Only the manufacturer changes between this check and the one above, and that alone turns
		// the result true.
		assertTrue(PS_BackgroundWinPerm.hasBackgroundPermission(app));
		// The property file exists only while the screen is created and is deleted in finally, so
		// later tests never see it.
		File prop = new File("/tmp/getprop/ro.miui.ui.version.name");
		prop.getParentFile().mkdirs();
		Files.write(prop.toPath(), "V12\n".getBytes());
		try {
			screen = Robolectric.buildActivity(PS_BackgroundWinPerm.class).setup().get();
		} finally {
			prop.delete();
		}
		Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
		// Returning OK from the editor must lead to the launcher and leave the check false.
		shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, null);
		assertEquals(PS_Launcher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(PS_BackgroundWinPerm.hasBackgroundPermission(app));
	}
}
