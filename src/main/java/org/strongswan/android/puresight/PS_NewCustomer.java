/*
 * Runs the sign-up screen for a new parent account. A click on Next reads the e-mail, password,
 * secret question, answer and device-name fields and checks them in a fixed order. The first check
 * that fails shows a dialog and stops; when all pass, the entries go to registerNewUser. The
 * result comes back through the ServiceListener callbacks, which this activity receives only
 * between onResume and onPause. The secret-question spinner keeps a hint flag in its adapter, and
 * the click handler reads that flag to decide whether a question was picked at all.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

/**
 * Registration screen for a new customer account.
 */
public class PS_NewCustomer extends Activity implements ServiceListener,
	OnItemSelectedListener {

	/**
	 * Shared instance from PuresightAPI.getInstance, used for validation settings, registration,
	 * listener registration and the app-state check.
	 */
	private PuresightAPI api;

	// Save instance of the email field for getting access later.
	private EditText loginEmailField;

	/**
	 * Assigned in onCreate before the spinner is set up; the adapter uses it each time it builds a
	 * row view.
	 */
	private LayoutInflater inflater;

	/**
	 * The spinner positions follow this order, so position 0 is parent_question1, and so on up to
	 * position 3 for the fourth question.
	 */
	private final int[] questionIds = { R.string.parent_question1,
        R.string.parent_question2, R.string.parent_question3,
        R.string.parent_question4 };

	/**
	 * Initialize the security questions and set adaptor for the spinner UI.
	 */
	private void setupSecretQuestionSpinner() {
		// Row views are built at layout time, after onCreate has also assigned loginEmailField,
		// whose text colours the adapter copies.
		Spinner spinner = (Spinner) findViewById(R.id.spinner_select_secret_question);
		spinner.setOnItemSelectedListener(this);
		spinner.setAdapter(new SecretQuestionAdapter(questionIds,
			R.string.secret_question_hint));
	}

	/**
	 * Adaptor implementation handling secret questions selection.
	 */
	private class SecretQuestionAdapter extends BaseAdapter {

	    private int[] questionIds;
	    private int hintResId;

	    /**
	     * Starts false, so the closed spinner shows the hint text and the Next handler treats the
	     * secret question as unset. It becomes true the first time a drop-down row is built, which
	     * is when the user opens the list.
	     */
	    private boolean hintShown;

	    public SecretQuestionAdapter(int[] questionIds, int hintResId) {
	        this.questionIds = questionIds;
	        this.hintResId = hintResId;
        }

        public boolean isHintShown() {
	        return hintShown;
        }

        public void setHintShown(boolean hintShown) {
	        this.hintShown = hintShown;
	        // Redraws the closed spinner so it switches from the hint to the selected question.
	        notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			return questionIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the resolved text rather than the resource ID, which is why the click
			// handler can cast getSelectedItem() to String.
			return getString(this.questionIds[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// The platform drop-down layout has a TextView as its root, which makes the cast
				// below valid.
				view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
			} else {
				view = convertView;
			}
			TextView txtView = (TextView) view;
			txtView.setSingleLine(false);
			txtView.setMaxLines(2);
			txtView.setText(getString(this.questionIds[position]));
			// The single-argument setTextAppearance exists only from API 23; older devices need
			// the overload that takes a Context.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				txtView.setTextAppearance(android.R.style.TextAppearance_Small);
			} else {
				txtView.setTextAppearance(PS_NewCustomer.this, android.R.style.TextAppearance_Small);
			}
			// Copying the e-mail field's colours makes the list rows match the form's input text.
			txtView.setTextColor(PS_NewCustomer.this.loginEmailField.getTextColors());

			setHintShown(true);

			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = inflater
					.inflate(android.R.layout.simple_spinner_item, null);
			} else {
				view = convertView;
			}
			TextView txtView = (TextView) view;
			txtView.setSingleLine(false);
			txtView.setMaxLines(2);
			// Show first item as a hint, for example,
			// 'Select secret question'
			ColorStateList stateList;
			// Until the list has been opened, the hint is shown in the e-mail field's hint colour
			// whatever the position. For example, the default selection of position 0 displays the
			// hint, not parent_question1.
			if (!isHintShown()) {
				txtView.setText(getString(this.hintResId));
				stateList = PS_NewCustomer.this.loginEmailField.getHintTextColors();
			} else {
				txtView.setText(getString(this.questionIds[position]));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					txtView.setTextAppearance(android.R.style.TextAppearance_Small);
				} else {
					txtView.setTextAppearance(PS_NewCustomer.this, android.R.style.TextAppearance_Small);
				}
				stateList = PS_NewCustomer.this.loginEmailField.getTextColors();
			}
			txtView.setTextColor(stateList);
			return view;
		}
	};

	/**
	 * Show error message.
	 * @param message
	 */
	private void showErrorDialog(String message) {
		MessageDialog dlg = new MessageDialog(this);
		dlg.setPrimaryMessage(message);
		dlg.show();
	}

	/**
	 * Create the in-progress dialog.
	 */
	private void showProgressDialog() {
		// Builds an indeterminate dialog with the in-progress text, and marks it non-cancelable so
		// Back cannot dismiss it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.in_progress_msg));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
	}

	/**
	 * Show validation error message.
	 * @param message
	 */
	private void showValidationError(String message) {
		MessageDialog dlg = new MessageDialog(this);
		dlg.setPrimaryMessage(message);
		dlg.show();
	}

	private void openLauncher() {
		Intent intent = new Intent(this, PS_Launcher.class);
		// CLEAR_TOP removes any activities stacked above an existing launcher, and finish() then
		// drops this screen, so Back does not return to sign-up.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onServiceStart() {
		openLauncher();
	}

	@Override
	public void onProgress(int progress) {
		// Any progress report also leaves this screen, the same as onServiceStart.
		openLauncher();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onError(int error, String message) {
		// Shows the service's own message text; the error code is not used here.
		showErrorDialog(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBootstrap.init(this.getBaseContext());

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ps_new_customer);

		api = PuresightAPI.getInstance(this);

		final ImageView companyLogo = (ImageView) findViewById(R.id.imageView_logo);
		companyLogo
			.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.headerbgcolor));

		// Has to be set before the spinner is set up, because the adapter inflates its rows with
		// it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		setupSecretQuestionSpinner();

		loginEmailField = (EditText) findViewById(R.id.editText_login_email);

		final TextView tvCreateAccounTAndSelectLicAgg = (TextView) findViewById(R.id.textView_select_create_account);
		// Makes the terms-of-use phrase inside the text clickable. A tap opens PS_WebView and
		// passes the page title and address as extras; the privacy-policy link below works the
		// same way.
		AppUtils.linkify(tvCreateAccounTAndSelectLicAgg,
			getString(R.string.terms_of_use), new AppUtils.ClickableLinkSpan.OnSpanClickListener() {

				@Override
				public void onSpanClicked() {
					final Intent intent = new Intent(PS_NewCustomer.this, PS_WebView.class);
					intent.putExtra("com.puresight.purebrowser.WEB_VIEW_TITLE",
						getString(R.string.terms_of_use));
					intent.putExtra("com.puresight.purebrowser.WEB_URL",
						"http://vendor.example/src/Languages_Localizer/Gui/License_Agreement.html");
					startActivity(intent);
				}
			});

		AppUtils.linkify(tvCreateAccounTAndSelectLicAgg,
			getString(R.string.privacy_policy), new AppUtils.ClickableLinkSpan.OnSpanClickListener() {

				@Override
				public void onSpanClicked() {
					final Intent intent = new Intent(PS_NewCustomer.this, PS_WebView.class);
					intent.putExtra("com.puresight.purebrowser.WEB_VIEW_TITLE",
						getString(R.string.privacy_policy));
					intent.putExtra("com.puresight.purebrowser.WEB_URL",
						"http://vendor.example/privacy-policy.html");
					startActivity(intent);
				}
			});

		final EditText deviceName = (EditText) findViewById(R.id.editText_name_this_device);
		// The hint shows the model name that the handler uses when this field is left blank.
		deviceName.setHint(AppUtils.getDeviceModel());

		final Button nextBtn = (Button) findViewById(R.id.button_next);
		nextBtn.setOnClickListener(new OnClickListener() {

			//
			// Overrides OnClickListener.onClick()
			//
			public void onClick(View v) {
				// The views are looked up on every click rather than cached.
				final TextView tvLoginEmail = (TextView) findViewById(R.id.editText_login_email);
				final TextView tvConfirmLoginEmail = (TextView) findViewById(R.id.editText_confirm_login_email);
				final TextView tvParentPwd = (TextView) findViewById(R.id.editText_parent_password);
				final TextView tvConfirmParentPwd = (TextView) findViewById(R.id.editText_confirm_parent_password);
				final Spinner secretQuestion =
					(Spinner) findViewById(R.id.spinner_select_secret_question);
				final SecretQuestionAdapter secretQuestionAdapter =
					(SecretQuestionAdapter) secretQuestion.getAdapter();

				final TextView tvAnswer =
					(TextView) findViewById(R.id.editText_answer);
				final TextView deviceNameTextView = (TextView) findViewById(R.id.editText_name_this_device);

				// Stays null unless the drop-down has been opened. In that case the empty-question
				// check rejects the form even though a question appears selected.
				String secretQuest = null;

				// If any of these views is missing from the layout, the click does nothing at all.
				if (tvLoginEmail != null && tvConfirmLoginEmail != null
					&& tvParentPwd != null && tvConfirmParentPwd != null
					&& tvAnswer != null && deviceNameTextView != null) {

					// E-mails and passwords are trimmed, but the answer and device name are not.
					// So " ab " keeps its spaces, and they count toward the 50-character limits.
					final String loginEmail = tvLoginEmail.getText().toString().trim();
					final String confirmLoginEmail = tvConfirmLoginEmail
						.getText().toString().trim();
					final String parentPwd = tvParentPwd.getText().toString().trim();
					final String confirmParentPwd = tvConfirmParentPwd
						.getText().toString().trim();
					if (secretQuestionAdapter.isHintShown()) {
						secretQuest = (String) secretQuestion.getSelectedItem();
					}
					final String answer = tvAnswer.getText().toString();
					String deviceModel = deviceNameTextView.getText().toString();
					// Only the first failing check shows a message. The e-mail format check runs
					// only when the API reports the e-mail login format; otherwise any non-empty
					// pair of matching strings passes.
					if (TextUtils.isEmpty(loginEmail)) {
						showValidationError(getString(R.string.email_address));
					} else if (TextUtils.isEmpty(confirmLoginEmail)) {
						// Check for email
						showValidationError(getString(R.string.confirm_login_email));
					} else if (!loginEmail.equals(confirmLoginEmail)) {
						// Compare the emails
						showValidationError(getString(R.string.error_msg_email_not_match));
					} else if ((api.CheckEmailFormat() == PureSightConfig.LoginFormat.IG_LOGIN_FORMAT_EMAIL.getValue())
						&& (!AppUtils.isValidEmail(loginEmail))) {
						// Validate for Email address
						showValidationError(getString(R.string.error_msg_email_format));
					} else if (TextUtils.isEmpty(parentPwd)) {
						showValidationError(getString(R.string.enter_parent_password));
					} else if (TextUtils.isEmpty(confirmParentPwd)) {
						showValidationError(getString(R.string.confirm_parent_password));
					} else if (!parentPwd.equals(confirmParentPwd)) {
						showValidationError(getString(R.string.error_msg_password_no_match));
					} else if (!(parentPwd.length() >= 4
						&& parentPwd.length() <= 10)) {
						// Accepts 4 to 10 characters inclusive: "abc" fails, "abcd" and a
						// 10-character password pass, and 11 characters fail. The message is built
						// as the first string, then " 4-10 ", then the second string.
						showValidationError(getString(R.string.error_msg_password_length)
							+ String.format(" %d-%d ", 4, 10)
							+ getString(R.string.error_msg_password_length_2));
					} else if (TextUtils.isEmpty(secretQuest)) {
						showValidationError(getString(R.string.error_msg_empty_secret_q));
					} else if (TextUtils.isEmpty(answer)) {
						showValidationError(getString(R.string.error_msg_empty_secret_q));
					} else if (answer.length() > 50) {
						showValidationError("Secret answer must not be over 50 characters long");
					} else {
					    // An empty device name falls back to the default value
                        String userDeviceModel;
                        if (TextUtils.isEmpty(deviceModel)) {
                            userDeviceModel = AppUtils.getDeviceModel();
                        } else {
                            userDeviceModel = deviceModel;
                        }
                        // The limit also applies to the model-name fallback, not just to text the
                        // user typed.
                        if (userDeviceModel.length() > 50) {
                            showValidationError("Device name must not be over 50 characters long");
                        } else {

                            // The outcome arrives through the ServiceListener methods: onError
                            // shows the message, while onServiceStart and onProgress open the
                            // launcher.
                            api.registerNewUser(loginEmail, parentPwd, secretQuest, answer, userDeviceModel);

                            showProgressDialog();
                        }
					}
				}
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener here means callbacks that arrive while the screen is paused are
		// not handled by it.
		api.removeServiceListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		api.addServiceListener(this);

		// Any app state other than 0 sends the user straight to the launcher on every resume,
		// including the first one after onCreate.
		if (api.getAppState() != 0) {
			openLauncher();
		}
	}
}
