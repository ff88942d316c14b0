/*
 * Verifies the account login the user types. The required format is either exactly ten digits or a
 * valid email, depending on the login format the API reports. ValidateAccountTask sends the login
 * to a web service off the main thread. On success it stores the account id and login through the
 * API and opens the password-check screen with the login as EXTRA_TEXT. Otherwise it shows an
 * error dialog. The screen finishes whenever it stops, and also on a "finish_activity" broadcast.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class IG_VerifayAccountActivity extends Activity {

	private PuresightAPI puresightApi;
	private IG_FontedEditText emailField;
	private ProgressBar progressBar;
	private ValidateAccountTask validationTask = null;
	private String enteredEmail;
	/**
	 * Holds the outer activity so the task's callbacks can use it as a Context.
	 */
	private IG_VerifayAccountActivity selfActivity=this;
	private BroadcastReceiver finishReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppBootstrap.init(this.getBaseContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ig_verifay_account_activity);
		puresightApi = PuresightAPI.getInstance(this);

		progressBar = (ProgressBar) findViewById(R.id.next_loading_indication);

		emailField = (IG_FontedEditText) findViewById(R.id.editText_loginEmail);
		emailField.setPadding(10, 0, 10, 0);
		
		// For any other format value, the field keeps the input type set in the layout.
		if (puresightApi.CheckEmailFormat() == PureSightConfig.LoginFormat.IG_LOGIN_FORMAT_PHONE_NUMBER.getValue())
			emailField.setInputType(InputType.TYPE_CLASS_NUMBER);
		else if (puresightApi.CheckEmailFormat() == PureSightConfig.LoginFormat.IG_LOGIN_FORMAT_EMAIL.getValue())
			emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		// check if the account was  already set.
		String defAccount = puresightApi.GetConfigData("account","accountLogin");
		// GetConfigData must not return null here, since isEmpty on null would throw
		// NullPointerException.
		if (!defAccount.isEmpty())
			emailField.setText(defAccount);

		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (finishReceiver != null)
					unregisterReceiver(finishReceiver);
				finishReceiver = null;
				finish();
			}};
			
		registerReceiver(finishReceiver, new IntentFilter("finish_activity"));

	}
	
    @Override
	public void onDestroy() {

		if (finishReceiver != null)
			unregisterReceiver(finishReceiver);
		finishReceiver = null;		
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on every stop means that opening the next screen, or leaving the app, removes
		// this one from the back stack.
		finish();
	}
	
	public void verifayAccountClicked(View v) {
		// validationTask is non-null while a check runs, so extra taps are ignored until
		// onPostExecute or onCancelled clears it.
		if (validationTask != null) {
			return;
		}
		enteredEmail = emailField.getText().toString();
		if (TextUtils.isEmpty(enteredEmail)) {
			ErrorDialogs.showError(this, getString(R.string.error_msg_login_email));
			return;
		} else if (puresightApi.CheckEmailFormat() == PureSightConfig.LoginFormat.IG_LOGIN_FORMAT_PHONE_NUMBER.getValue()) {
			// matches tests the whole string: "1234567890" passes, while nine digits or
			// "123-4567890" fail.
			if (!enteredEmail.matches("[0-9]{10}")) {
				ErrorDialogs.showError(this, getString(R.string.error_invalid_email));
				return;
			}
		} else if (puresightApi.CheckEmailFormat() == PureSightConfig.LoginFormat.IG_LOGIN_FORMAT_EMAIL.getValue()) {
			if (!AppUtils.isValidEmail(enteredEmail)) {
				ErrorDialogs.showError(this, getString(R.string.error_msg_email_format));
				return;
			}
		}
		validationTask = new ValidateAccountTask();
		validationTask.execute((Void) null);
	}

	public class ValidateAccountTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Result codes: 5 stays when no reply arrives, 7 means an I/O or XML failure, and 20
			// means the reply marked the account invalid. Any other value is the status parsed
			// from the reply.
			int result = 5;
			try {
				String uriAPI = String.format(Locale.US,"https://e%dupp.service.example/cgi-bin/ValidateAccount.py?admPass=%s" +
						"&email=%s&productId=%s&deviceId=%s&checkReg=%s&userId=%s&deviceType=0&ttttttttttttt=1",
						PureSightConfig.formatVersion,"ADM_PASS_PLACEHOLDER",URLEncoder.encode(enteredEmail, "UTF-8"),puresightApi.GetBrandId(),"1","1","NA");
				HttpRequester httpRequester = new HttpRequester(false);
				boolean taskDone = httpRequester.sendAndWait(uriAPI, null);			
				String response = httpRequester.getResponse();
				if(taskDone && response != null){
					ResponseParser responseParser = new ResponseParser(response);
					
					result = responseParser.parseStatus();
					if (result == 0) {
						String valid = responseParser.findAttribute("DATA", "valid", "");
						if (valid.equals("1")) {
							// When the reply has no accountId attribute, "1" is used.
							String accountId = responseParser.findAttribute("DATA", "accountId", "1");
							puresightApi.setAccount(Integer.parseInt(accountId));
							puresightApi.SetConfigData("account", "accountLogin",enteredEmail);
						} else {
							result = 20; // account not valid
						}
					}
					// Runs only when a reply was received, after any attribute reads.
					responseParser.closeAndReset(); 
				}
			} catch (IOException | XmlPullParserException ex) {
				AppUtils.logException("VerifayAccountActivity", "doInBackground(): faile to verifay account", ex);
				result = 7;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
				// Code 20 gets its own message. Any other nonzero code is turned into text by
				// getErrorMessageFromProgress with an empty message.
				if (result != 0) {
				if (result == 20) {
					ErrorDialogs.showError(selfActivity, getString(R.string.install_parent_app_first));
												
				} else {
					String msg = puresightApi.getErrorMessageFromProgress(result,"",selfActivity);
					ErrorDialogs.showError(selfActivity, msg);
				}
			} else {
				Intent startActivityIntent = new Intent(selfActivity, IG_CheckPasswordActivity.class);
				startActivityIntent.putExtra(Intent.EXTRA_TEXT, enteredEmail);
				startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startActivityIntent);
			}
			// Clearing the task lets the button start a new check.
			validationTask = null;
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			// The cancel path also resets the guard and the spinner, so the screen stays usable.
			validationTask = null;
			progressBar.setVisibility(View.GONE);
		}

		
	}
}
