/*
 * Checks the device admin receiver under Robolectric: the text returned when disabling is
 * requested must equal the warning string, and isAdminActive must follow whatever the shadow
 * DevicePolicyManager holds as the active admin.
 */
package org.strongswan.android.deviceAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.silknet.purechild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminReceiverTest {

	@Test
	public void disableWarningAndAdminState() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getText(R.string.puresight_disable_warning), new DeviceAdminReceiver().onDisableRequested(app, new Intent()));
		// Nothing has been made active yet, so the receiver must report inactive until the shadow
		// registers its component.
		assertFalse(DeviceAdminReceiver.isAdminActive());
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminReceiver.getComponent());
		assertTrue(DeviceAdminReceiver.isAdminActive());
	}
}
