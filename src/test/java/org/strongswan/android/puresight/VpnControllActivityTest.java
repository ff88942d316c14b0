/*
 * Tests the VPN consent-and-connect step. OK on the screen asks VpnService.prepare for consent,
 * then either connects through the recording VPN binding, moves the app state and opens the
 * launcher, or shows an error dialog. setUp binds a recording service, creates a profile and makes
 * prepare return null, which by the platform's contract means consent is already held. Tests that
 * need a consent dialog set a prepare result intent instead. Two nested shadows replace prepare
 * with throwing versions to reach the lockdown and missing-service errors.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.silknet.purechild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import app.vpn.VpnBinding;
import app.vpn.VpnProfileHelper;
import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VpnControllActivityTest {

	/**
	 * Makes prepare throw IllegalStateException, which the screen reports as the lockdown error.
	 */
	@Implements(VpnService.class)
	public static class LockdownVpn {
		@Implementation
		protected static Intent prepare(Context context) {
			throw new IllegalStateException("always-on VPN");
		}
	}

	/**
	 * Makes prepare throw NullPointerException, which the screen reports as the plain unsupported
	 * error.
	 */
	@Implements(VpnService.class)
	public static class MissingVpnService {
		@Implementation
		protected static Intent prepare(Context context) {
			throw new NullPointerException();
		}
	}

	/**
	 * Records each connect request as a Bundle; tests read the profile UUID from its _uuid key.
	 */
	private VpnBinding.RecordingService vpn;

	@Before
	public void setUp() throws Exception {
		vpn = VpnBinding.bind(true);
		VpnProfileHelper.setupProfile();
		ShadowVpnService.setPrepareResult(null);
	}

	/**
	 * Builds a fully set-up screen and presses OK, which starts the consent check.
	 */
	private VpnControllActivity clickOk() {
		VpnControllActivity activity = Robolectric.buildActivity(VpnControllActivity.class).setup().get();
		activity.onClickOK(null);
		return activity;
	}

	/**
	 * Checks both that the error is shown and that nothing connected.
	 */
	private void assertDialog(int message) {
		assertEquals(RuntimeEnvironment.getApplication().getString(message), StandIn.dialogText(R.id.error_dialog_message));
		assertTrue(vpn.connects.isEmpty());
	}

	@Test
	public void consentHeldConnectsAndOpensLauncher() {
		VpnControllActivity activity = clickOk();
		// With consent held, the connect uses the stored profile, the state becomes 103, and the
		// screen opens the launcher and finishes.
		assertEquals(VpnProfileHelper.getProfile().getUUID().toString(), vpn.connects.get(0).getString("_uuid"));
		assertEquals(103, PuresightAPI.getInstance(activity).getAppState());
		assertEquals(PS_Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedConsentShowsNoPermission() {
		ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
		VpnControllActivity activity = clickOk();
		// The consent intent is started for a result; a cancelled result ends in the no-permission
		// dialog.
		Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
		assertDialog(R.string.vpn_not_supported_no_permission);
	}

	@Test
	public void waitingSurvivesRecreationAndLaterExtrasReplaceStored() {
		ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
		// with no later extras, the re-created screen connects with the stored ones
		ActivityController<VpnControllActivity> first = Robolectric.buildActivity(VpnControllActivity.class).setup();
		first.get().onClickOK(null);
		// The result arrives at a re-created screen with request code 10 and still connects, so
		// the pending wait and its profile data survive recreation.
		first.recreate().get().onActivityResult(10, Activity.RESULT_OK, null);
		assertEquals(VpnProfileHelper.getProfile().getUUID().toString(), vpn.connects.remove(0).getString("_uuid"));
		// Drains the consent requests left from the first screen so the second half starts clean.
		while (shadowOf(first.get()).getNextStartedActivityForResult() != null)
			;

		ActivityController<VpnControllActivity> controller = Robolectric.buildActivity(VpnControllActivity.class).setup();
		controller.get().onClickOK(null);
		shadowOf(controller.get()).getNextStartedActivityForResult();
		VpnControllActivity recreated = controller.recreate().get();
		Bundle later = VpnBinding.profileInfo();
		// A later prepare call while consent is pending starts no second consent request, yet its
		// extras replace the stored ones: the connect receives that very Bundle.
		recreated.prepareVpnService(later);
		assertNull(shadowOf(recreated).getNextStartedActivityForResult());
		recreated.onActivityResult(10, Activity.RESULT_OK, null);
		assertSame(later, vpn.connects.get(0));
	}

	@Test
	@Config(shadows = LockdownVpn.class)
	public void lockdownShowsItsError() {
		clickOk();
		assertDialog(R.string.vpn_not_supported_during_lockdown);
	}

	@Test
	@Config(shadows = MissingVpnService.class)
	public void missingServiceShowsItsError() {
		clickOk();
		assertDialog(R.string.vpn_not_supported);
	}
}
