/*
 * Tests XiaomiPermissionUtils: detecting the manufacturer from Build, choosing the MIUI
 * permissions-editor activity by MIUI version, and the autostart and float-window app-op checks.
 * The version is supplied by writing a file that the getprop on the test PATH prints. App-op
 * results are set through the AppOpsManager shadow, or made to fail by removing the service.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

/** The MIUI version comes from getprop: src/test/bin/getprop (on the tests' PATH) prints /tmp/getprop/<name>. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPermissionUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Writes the version for ro.miui.ui.version.name, asks for the editor intent and returns its
	 * activity class name, or null when there is no intent; any intent must carry this package in
	 * extra_pkgname. The finally deletes the file so no version reaches later tests.
	 */
	private String editor(String miuiVersion) throws Exception {
		File prop = new File("/tmp/getprop/ro.miui.ui.version.name");
		prop.getParentFile().mkdirs();
		Files.write(prop.toPath(), miuiVersion.getBytes());
		try {
			Intent i = XiaomiPermissionUtils.getPermissionsEditorIntent(app);
			if (i != null)
				assertEquals(app.getPackageName(), i.getStringExtra("extra_pkgname"));
			return i == null ? null : i.getComponent().getClassName();
		} finally {
			prop.delete();
		}
	}

	@Test
	public void detectsXiaomiAndPicksEditorByMiuiVersion() throws Exception {
		ShadowBuild.setManufacturer("Xiaomi");
		assertTrue(XiaomiPermissionUtils.isXiaomi());
		ShadowBuild.setManufacturer("Google");
		assertFalse(XiaomiPermissionUtils.isXiaomi());

		// V7 and V12 map to two different editor activities; V6 and an empty value map to none.
		assertEquals("com.miui.permcenter.permissions.AppPermissionsEditorActivity", editor("V7\n"));
		assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", editor("V12\n"));
		assertNull(editor("V6\n"));
		assertNull(editor(""));
	}

	@Test
	public void permissionChecksAndTheirFallbacks() {
		AppOpsManager ops = app.getSystemService(AppOpsManager.class);
		// Only op 10021 is set to ignored for this uid and package, which makes the autostart
		// check false while the float-window check still passes.
		shadowOf(ops).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(XiaomiPermissionUtils.checkAutoStartPermission());
		assertTrue(XiaomiPermissionUtils.checkFloatWindowPermission());

		// without the app ops service both checks fail: autostart assumes all is well, the float window does not
		ShadowContextImpl context = Shadow.extract(app.getBaseContext());
		context.removeSystemService(Context.APP_OPS_SERVICE);
		assertTrue(XiaomiPermissionUtils.checkAutoStartPermission());
		assertFalse(XiaomiPermissionUtils.checkFloatWindowPermission());
	}
}
