/*
 * Asks the parent for the account password and checks it against the account service. The login
 * field is filled from config, and terms text with links sits next to an approval checkbox.
 * Submitting with a non-empty password and the box checked starts CheckPasswordTask, which builds
 * a GET URL, sends it with HttpRequester and parses the status. Status 0 saves the returned token,
 * stores the credentials in PureSightConfig and opens IG_ChildrenListActivity. Any other result
 * shows an error. While checkTask is non-null a check is in progress, and further submissions are
 * ignored.
 */
package org.strongswan.android.puresight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

import bootstrap.AppBootstrap;

public class IG_CheckPasswordActivity extends Activity {
	
	private PuresightAPI api;
	private IG_FontedEditText passwordField;
	private ProgressBar progressBar;
	private CheckPasswordTask checkTask;
	/**
	 * Read from the Intent.EXTRA_TEXT extra and passed as the task's email argument. It stays null
	 * when there are no extras, and String.valueOf in the task then sends the text "null".
	 */
	private String token;


	/* This function is used to show the terms (Privacy and T&C) */
	@SuppressLint("StringFormatInvalid")
	private void styleTermsText()
	{
		LinearLayout termLayout = findViewById(R.id.layout_privacy);

		// Assumes the layout's first child is the checkbox and its second the text view.
		CheckBox checkBox = (CheckBox) termLayout.getChildAt(0);
		TextView tv = (TextView) termLayout.getChildAt(1);

		// For language ids 13 and 1, the checkbox is moved after the text.
		switch (getApplicationContext().getString(R.string.language_id)) {
			case "13":
			case "1":
				termLayout.removeViewAt(0);
				termLayout.addView(checkBox); // Move the checkbox to the end
				break;
		}

		checkBox.setChecked(getApplicationContext().getResources().getBoolean(R.bool.privacy_approve_checkbox_default)); // get default value

		SpannableStringBuilder sb = new SpannableStringBuilder();

		final Resources res = getResources();
		// Either one combined link to the privacy policy, or two links, one to the license
		// agreement and one to the privacy policy. Both cases are placed by finding the link text
		// inside the formatted statement.
		if (res.getBoolean(R.bool.privacy_terms_single_link)) {
			String linkText = res.getString(R.string.sign_up_privacy_terms_and_license_agreement);
			final String termsStatement = res.getString(R.string.sign_up_license_agreement_privacy_terms_statement_single_link, linkText);
			sb.append(termsStatement);
			int start = termsStatement.indexOf(linkText);
			if ( start < 0 ) {
				start = 0;
			}

			sb.setSpan(new URLSpan(res.getString(R.string.url_privacy_policy)), start, termsStatement.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
			// White text covers the whole statement, including the link ranges.
			sb.setSpan(fcs, 0, termsStatement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			String termsLink = res.getString(R.string.sign_up_privacy_terms);
			String agreementLink = res.getString(R.string.sign_up_license_agreement);
			final String linksStatement = res.getString(R.string.sign_up_license_agreement_privacy_terms_statement, termsLink, agreementLink);

			sb.append(linksStatement);
			int agreementLinkStart = linksStatement.indexOf(agreementLink);
			if ( agreementLinkStart < 0 ) {
				agreementLinkStart = 0;
			}

			sb.setSpan(new URLSpan(res.getString(R.string.url_license_agreement)), agreementLinkStart, linksStatement.indexOf(agreementLink) + agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new URLSpan(res.getString(R.string.url_privacy_policy)), linksStatement.indexOf(termsLink), linksStatement.indexOf(termsLink) + termsLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
			sb.setSpan(fcs, 0, linksStatement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		tv.setText(sb);
		// LinkMovementMethod makes the URLSpans respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void showError(String message) {
		ErrorDialogs.showError(this, message);
	}
	
	private void openLauncher() {
        Intent intentlauncher = new Intent(this, PS_Launcher.class) ;
        intentlauncher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentlauncher );

        finish();// this activity is done, we can finish it;
	}

	public void onCheckPassword(View view) {

		// A check is already running.
		if (checkTask != null)
			return;
		
		String password = passwordField.getText().toString();
		if (password.isEmpty()) {
			showError(getResources().getString(R.string.enter_parent_password));
			return;
		}
		
		CheckBox cbPersonal = findViewById(R.id.checkbox_privacy);
		if ( ! cbPersonal.isChecked() ) {
			showError(getResources().getString(R.string.error_accept_privacy));
			return;
		}

		// Arguments go in the order device name, token, password.
		checkTask = new CheckPasswordTask(AppUtils.getReadableDeviceName(), token, password);
		checkTask.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppBootstrap.init(getBaseContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ig_check_password_activity);
		
		api = PuresightAPI.getInstance(this);

		IG_FontedEditText loginField = findViewById(R.id.sign_in_user_EditText);
		passwordField = findViewById(R.id.editText_authentication);
		loginField.setText(api.GetConfigData("account", "accountLogin"));
		progressBar = findViewById(R.id.next_loading_indication);
		checkTask = null;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			token = extras.getString(Intent.EXTRA_TEXT);
		}
		
		this.styleTermsText();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any non-zero app state sends the user on to the launcher. onResume runs after onCreate
		// and on every return to the front, so this also skips the screen once setup has moved
		// past it.
		if (api.getAppState() != 0) {
			openLauncher();
		}
	}


	public class CheckPasswordTask extends AsyncTask<Void, Void, Integer> {

		private String deviceName;
		private String email;
		private String password;
		private String errorMessage;
		
		protected CheckPasswordTask(String deviceName, String email, String password) {
			this.deviceName = deviceName;
			this.email = email;
			this.password = password;
		}

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // Locale.US keeps the %d digits ASCII on every device locale. A raw + in the
                // encrypted password would read as a space in a query, so it becomes %2B. The
                // Base64 device name has its line breaks stripped so the URL stays on one line, and
                // is URL-encoded for the same reason as the password.
                String url = String.format(
                        Locale.US,
                        "https://e%dupp.account-service.example/cgi-bin/CheckAccountPassword.py?admPass=%s&email=%s&password=%s&productId=%s&deviceType=0&accountId=%d&deviceName=%s%s",
                        PureSightConfig.formatVersion,
						"ADMIN_PASSWORD_PLACEHOLDER",
						URLEncoder.encode(String.valueOf(email), "UTF-8"),
                        api.GetEncryptedPassword(password).replace("+","%2B"),
                        api.GetBrandId(),
                        0, // accountId
                        URLEncoder.encode(AppUtils.encodeBase64(deviceName).replaceAll("\\r\\n|\\r|\\n", "" ), "UTF-8"),
                        "&install=1");

                // A false result from send and a null response are both reported as 5.
                HttpRequester requester = new HttpRequester(false);
                boolean httpError = !requester.send(url, false, null);
                String response = requester.getResponse();

                if (!httpError && response != null) {
					final ResponseParser rp = new ResponseParser(response);
					final int progressStatus = rp.parseStatus();
					// Status 0 still counts as a failure (7) when the CGI_MESSAGES token attribute
					// is missing or empty.
					if (progressStatus == 0) { // Good response
						String authToken = rp.findAttribute("CGI_MESSAGES", "token", null);
						if ( authToken == null || authToken.isEmpty() ) {
							AppUtils.logError("CheckPasswordActivity", "doInBackground: OTP NOT FOUND IN RESPONSE MESSAGE (CheckAccountPassword.py)!!!");
							return 7;
						}
						AuthTokenManager.getInstance().saveAuthOtp(authToken);
					}
					else {
						// Stored here for onPostExecute, whose default branch shows it.
						errorMessage = api.getErrorMessageFromProgress(progressStatus, rp.getStatus(), getApplicationContext());
					}
					return progressStatus;
				}
				else {
                    return 5;
                }
           } catch (IOException | XmlPullParserException e) {
                AppUtils.logException("CheckPasswordActivity", "CHECK PASSWORD doInBackground failed", e);
                return 7;
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A server status that happens to equal 5 or 7 also lands in those cases, so it shows
            // the local message instead of errorMessage.
            switch (result) {
                case 0:
					Intent intent = new Intent(getApplicationContext(), IG_ChildrenListActivity.class);
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
					PureSightConfig.loginPassword = password;
					PureSightConfig.loginDeviceName = deviceName;
					PureSightConfig.loginEmail = email;
					IG_CheckPasswordActivity.this.startActivity(intent);
					IG_CheckPasswordActivity.this.finish();
                    // Returns without clearing checkTask or hiding the progress bar, because this
                    // activity is finishing.
                    return;

                case 5: // Connection asynctask problem
                    showError( getApplicationContext().getString(R.string.error_connection_timeout) );
                    break;

                case 7: // Internal error
                    showError( "Internal error !!" );
                    break;

                default: // progressStatus
                    showError(errorMessage);
                    break;
            }
			// Clearing the task lets the parent try again after an error.
			checkTask = null;
			progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
			// A cancelled task resets the same state as a failed one.
			checkTask = null;
			progressBar.setVisibility(View.GONE);
        }
    }
}
