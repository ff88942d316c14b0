/*
 * Runs PuresightAPI against the server that StandIn provides. The first test maps progress codes
 * to user-facing strings. The second registers a ServiceListener that records every progress and
 * error report as text, then drives login and registration. These calls answer asynchronously, so
 * each step waits for the event list to grow before reading it.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.silknet.purechild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Server;
import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PuresightAPITest extends StandIn {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PuresightAPI api = PuresightAPI.getInstance(app);

	@Test
	public void errorMessagesByProgress() {
		// Each pair is a progress code and the string resource it must produce.
		int[][] map = { { 2, R.string.error_wrong_login }, { 3, R.string.error_account_inactive }, { 4, R.string.error_account_full },
				{ 5, R.string.error_connection_timeout }, { 7, R.string.server_connection }, { 20, R.string.install_parent_app_first },
				{ 21, R.string.error_invalid_password }, { 22, R.string.duplicate_name_error } };
		for (int[] m : map)
			assertEquals(app.getString(m[1]), api.getErrorMessageFromProgress(m[0], "", app));
		// A code outside the table returns the raw message passed in, unchanged.
		assertEquals("raw", api.getErrorMessageFromProgress(99, "raw", app));
	}

	@Test
	public void loginAndRegisterReportToListeners() throws Exception {
		List<String> events = new ArrayList<>();
		api.addServiceListener(new ServiceListener() {
			public void onServiceStart() {}
			public void onProgress(int progress) { events.add("progress " + progress); }
			public void onFinish() {}
			public void onError(int error, String message) { events.add(error + " " + message); }
		});
		// The account holds the password in the form GetEncryptedPassword produces, and a login
		// with "secret" must match it.
		Server.Account a = server.addAccount("p@example.org", api.GetEncryptedPassword("secret"));
		server.addChild(a, "Dana", 10, 1);
		// A wrong password must report error 21 with the invalid-password text, the same pairing
		// as in the table above.
		api.loginUser("p@example.org", "wrong", "Phone", 1);
		until(() -> events.size() == 1);
		assertEquals("21 " + app.getString(R.string.error_invalid_password), events.get(0));
		api.loginUser("p@example.org", "secret", "Phone", 1);
		until(() -> events.size() == 2);
		// A successful login reports progress 102, stores that state, loads the child profile and
		// leaves a device id behind.
		assertEquals("progress 102", events.get(1));
		assertEquals(102, api.getAppState());
		assertEquals("Dana", api.getProfiles().get(0).entity.mName);
		assertFalse(api.GetPureSightDeviceId().isEmpty());

		// A new login creates an account on the server, and its id becomes the API's current
		// account.
		api.registerNewUser("new@example.org", "pw12", "q", "a", "Phone");
		until(() -> events.size() == 3);
		assertEquals(server.account("new@example.org").id, api.getAccount());
		// Registering the same login again must report error 1, carrying the server's message as
		// it was sent.
		api.registerNewUser("new@example.org", "pw12", "q", "a", "Phone");
		until(() -> events.size() == 4);
		assertEquals("1 An account with this login already exists", events.get(3));
	}
}
