/*
 * Drives the account screens against the server from StandIn: the splash disclosure, verify
 * account, check password and new customer. Each check types into a field, runs the screen's click
 * handler, then waits for either an error dialog or a started activity. The result is the error
 * text, or null when a screen opened. Connection failures come from pointing the server.url system
 * property at an address that doesn't answer. An empty server.requests list proves that a refusal
 * came from the screen's own checks before anything was sent.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.SplashScreen.SplashScreenActivity;

import server.Server;
import server.StandIn;

/** Disclosure, verify account, check password and new customer against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandIn {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read back after a flow to check what the screens stored, such as the account id.
	 */
	private final PuresightAPI api = PuresightAPI.getInstance(app);

	/**
	 * Kept so the disclosure test can pause and resume the last splash it built.
	 */
	private ActivityController<SplashScreenActivity> splashController;

	/**
	 * Builds and sets up a new splash, then waits until it either finishes or shows a dialog with
	 * a body, since the disclosure answer arrives after setup returns.
	 */
	private SplashScreenActivity splash() throws Exception {
		splashController = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		SplashScreenActivity a = splashController.get();
		until(() -> a.isFinishing() || dialogText(R.id.dialog_body) != null);
		return a;
	}

	@Test
	public void disclosure() throws Exception {
		Activity chooser = Robolectric.buildActivity(Activity.class).get();
		// The language is chosen first, through a plain Activity, before any splash is built.
		AppBootstrap.setLanguage(app, "en", chooser);
		next(chooser);
		SplashScreenActivity a = splash();
		// The dialog must show the first disclosure entry in the server's data. Its body is HTML,
		// so it is compared after Html.fromHtml turns it into plain text.
		JSONObject text = server.data.getJSONArray("disclosure").getJSONObject(0);
		assertEquals(Html.fromHtml(text.getString("body")).toString(), dialogText(R.id.dialog_body));
		assertEquals(text.getString("button"), dialogText(R.id.button_agree));
		// leaving and coming back keeps the one dialog
		int shown = ShadowDialog.getShownDialogs().size();
		// Pausing and resuming, then a pre-draw pass, replays leaving and returning; the count of
		// shown dialogs must stay the same, so the dialog is not shown a second time.
		splashController.pause().resume();
		a.findViewById(R.id.logo).getViewTreeObserver().dispatchOnPreDraw();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Agreeing goes on to the permissions screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
		assertEquals(IG_AskForPermissionsActivity.class.getName(), next(a).getComponent().getClassName());

		// A fresh splash shows the dialog again; pressing back on it finishes the activity instead
		// of going on.
		SplashScreenActivity back = splash();
		ShadowDialog.getLatestDialog().onBackPressed();
		until(back::isFinishing);

		// With the disclosure entry removed, and then with the server unreachable, the splash
		// shows no dialog and goes straight to the permissions screen, so neither case holds up
		// start-up.
		server.data.getJSONArray("disclosure").remove(0);
		SplashScreenActivity refused = splash();
		assertEquals(IG_AskForPermissionsActivity.class.getName(), next(refused).getComponent().getClassName());
		System.setProperty("server.url", "http://127.0.0.1:1");
		SplashScreenActivity failed = splash();
		assertEquals(IG_AskForPermissionsActivity.class.getName(), next(failed).getComponent().getClassName());
	}

	/** Types the text into the field, submits, and returns the error shown (null when a screen opened). */
	private String submit(Activity a, int field, String text, Runnable click) throws Exception {
		((EditText) a.findViewById(field)).setText(text);
		// The wait covers both outcomes, an error dialog or a started activity, so it doesn't end
		// early while the server is still answering.
		click.run();
		until(() -> dialogText(R.id.error_dialog_message) != null || shadowOf(a).peekNextStartedActivity() != null);
		String msg = dialogText(R.id.error_dialog_message);
		// Dismissed so that a later submit waits for its own dialog instead of reading this one.
		if (msg != null)
			ShadowDialog.getLatestDialog().dismiss();
		return msg;
	}

	private String verify(IG_VerifayAccountActivity a, String login) throws Exception {
		// Runs the verify handler directly, with a null view.
		return submit(a, R.id.editText_loginEmail, login, () -> a.verifayAccountClicked(null));
	}

	@Test
	public void verifyAccount() throws Exception {
		// A plus-addressed login, used to check that the field accepts it and that the later
		// lookup matches it as typed.
		Server.Account acc = server.addAccount("kid+parent@example.org", "x");
		IG_VerifayAccountActivity a = Robolectric.buildActivity(IG_VerifayAccountActivity.class).setup().get();
		// Only the input class is compared, masked with TYPE_MASK_CLASS, so flag bits on the field
		// don't affect the result.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) a.findViewById(R.id.editText_loginEmail)).getInputType() & InputType.TYPE_MASK_CLASS);
		// Empty and malformed logins are refused on the screen, and the empty request list
		// confirms that neither one reached the server.
		assertEquals(app.getString(R.string.error_msg_login_email), verify(a, ""));
		assertEquals(app.getString(R.string.error_msg_email_format), verify(a, "parent@"));
		assertTrue(server.requests.isEmpty());
		// A well-formed login with no account gets the install-parent-app message. An unreachable
		// server gets the connection timeout message, and then the URL is restored.
		assertEquals(app.getString(R.string.install_parent_app_first), verify(a, "other@example.org"));
		System.setProperty("server.url", "http://127.0.0.1:1");
		assertEquals(app.getString(R.string.error_connection_timeout), verify(a, "kid+parent@example.org"));
		System.setProperty("server.url", server.url());

		// Null means a screen opened: the password screen, which receives the login as EXTRA_TEXT,
		// while the account id is stored in the API.
		assertNull(verify(a, "kid+parent@example.org"));
		Intent next = next(a);
		assertEquals(IG_CheckPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("kid+parent@example.org", next.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(acc.id, api.getAccount());
		// A new verify screen comes up prefilled with the login stored by the successful verify.
		IG_VerifayAccountActivity again = Robolectric.buildActivity(IG_VerifayAccountActivity.class).setup().get();
		assertEquals("kid+parent@example.org", ((EditText) again.findViewById(R.id.editText_loginEmail)).getText().toString());
	}

	private String check(IG_CheckPasswordActivity a, String password) throws Exception {
		return submit(a, R.id.editText_authentication, password, () -> a.onCheckPassword(null));
	}

	@Test
	public void checkPassword() throws Exception {
		// The account's password is stored in the form GetEncryptedPassword produces, so "secret"
		// typed on the screen must match it.
		Server.Account acc = server.addAccount("parent@example.org", api.GetEncryptedPassword("secret"));
		api.changeAppState(0);
		IG_CheckPasswordActivity a = Robolectric.buildActivity(IG_CheckPasswordActivity.class,
				new Intent(app, IG_CheckPasswordActivity.class).putExtra(Intent.EXTRA_TEXT, acc.login)).setup().get();
		// The second child of the privacy layout holds the terms text, which must carry at least
		// one link span.
		TextView terms = (TextView) ((LinearLayout) a.findViewById(R.id.layout_privacy)).getChildAt(1);
		assertTrue(((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class).length > 0);

		// The checks come in order: an empty password, then the unticked privacy box, then a wrong
		// password the server refuses. The last is shown with the message
		// getErrorMessageFromProgress gives for that error.
		assertEquals(app.getString(R.string.enter_parent_password), check(a, ""));
		assertEquals(app.getString(R.string.error_accept_privacy), check(a, "secret"));
		((CheckBox) a.findViewById(R.id.checkbox_privacy)).setChecked(true);
		assertEquals(api.getErrorMessageFromProgress(21, "PS_INVALID_PASSWORD", app), check(a, "wrong"));
		// The right password opens the children list and stores the account's OTP in
		// AuthTokenManager.
		assertNull(check(a, "secret"));
		assertEquals(IG_ChildrenListActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(acc.otp, AuthTokenManager.getInstance().getAuthOtp());
	}

	@Test
	public void newCustomer() throws Exception {
		PS_NewCustomer a = Robolectric.buildActivity(PS_NewCustomer.class).setup().get();
		// 51 characters, one over the 50 allowed for the answer and the device name. new char[51]
		// holds NULs, which replace turns into 'x'.
		String long51 = new String(new char[51]).replace('\0', 'x');
		// Each step sets one field. When its third entry isn't null, it also presses next and
		// expects a dialog starting with that text, given as a string id or as literal text. The
		// form is filled one field at a time, so each message appears in the order the screen
		// checks: once both emails match, the next complaint is the missing password.
		Object[][] steps = {
				{ R.id.editText_login_email, "", R.string.email_address },
				{ R.id.editText_login_email, "bad", R.string.confirm_login_email },
				{ R.id.editText_confirm_login_email, "other", R.string.error_msg_email_not_match },
				{ R.id.editText_confirm_login_email, "bad", R.string.error_msg_email_format },
				{ R.id.editText_login_email, "old@example.org", null },
				{ R.id.editText_confirm_login_email, "old@example.org", R.string.enter_parent_password },
				{ R.id.editText_parent_password, "abc", R.string.confirm_parent_password },
				{ R.id.editText_confirm_parent_password, "abd", R.string.error_msg_password_no_match },
				{ R.id.editText_confirm_parent_password, "abc", R.string.error_msg_password_length },
				{ R.id.editText_parent_password, "abcd", null },
				{ R.id.editText_confirm_parent_password, "abcd", R.string.error_msg_empty_secret_q },
				{ 0, "", R.string.error_msg_empty_secret_q },
				{ R.id.editText_answer, long51, "Secret answer must not be over 50" },
				{ R.id.editText_answer, "Rex", null },
				{ R.id.editText_name_this_device, long51, "Device name must not be over 50" } };
		for (Object[] s : steps) {
			// A field id of 0 marks the secret question step: the spinner's drop-down view is
			// built and item 1 is selected instead of typing text.
			if ((int) s[0] == 0) {
				Spinner q = a.findViewById(R.id.spinner_select_secret_question);
				q.getAdapter().getDropDownView(1, null, q);
				q.setSelection(1);
			} else
				((TextView) a.findViewById((int) s[0])).setText((String) s[1]);
			if (s[2] == null)
				continue;
			a.findViewById(R.id.button_next).performClick();
			String expected = s[2] instanceof Integer ? app.getString((int) s[2]) : (String) s[2];
			// startsWith allows extra text after the expected message, and the expected text also
			// serves as the failure message.
			assertTrue(expected, dialogText(R.id.dialogMessage1).startsWith(expected));
			ShadowDialog.getLatestDialog().dismiss();
		}
		// Every refusal above came from the screen's own checks, so nothing was sent.
		assertTrue(server.requests.isEmpty());

		((TextView) a.findViewById(R.id.editText_name_this_device)).setText("Tablet");
		// With a device name of normal length the form passes and the account is created; its
		// stored fields are then compared, with the password in encrypted form.
		a.findViewById(R.id.button_next).performClick();
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(PS_Launcher.class.getName(), next(a).getComponent().getClassName());
		Server.Account acc = server.account("old@example.org");
		assertEquals(api.GetEncryptedPassword("abcd"), acc.password);
		assertEquals("Rex", acc.answer);
		assertEquals("Tablet", acc.deviceName);
		assertEquals(acc.id, api.getAccount());

		// A second signup with the same login passes every check on the screen, so the wait ends
		// only on the server's already-exists message.
		PS_NewCustomer twice = Robolectric.buildActivity(PS_NewCustomer.class).setup().get();
		for (int id : new int[] { R.id.editText_login_email, R.id.editText_confirm_login_email })
			((TextView) twice.findViewById(id)).setText("old@example.org");
		for (int id : new int[] { R.id.editText_parent_password, R.id.editText_confirm_parent_password })
			((TextView) twice.findViewById(id)).setText("abcd");
		Spinner q = twice.findViewById(R.id.spinner_select_secret_question);
		q.getAdapter().getDropDownView(1, null, q);
		((TextView) twice.findViewById(R.id.editText_answer)).setText("Rex");
		twice.findViewById(R.id.button_next).performClick();
		until(() -> "An account with this login already exists".equals(dialogText(R.id.dialogMessage1)));
	}
}
