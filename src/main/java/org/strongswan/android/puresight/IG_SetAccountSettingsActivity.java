/*
 * Sets up an account-settings form: a secret-question spinner built from a string-array resource
 * and four padded text fields, with the device-name hint taken from the device. The activity
 * listens to the service only between onResume and onPause. A service start or progress callback
 * sends the user back to the launcher. onResume also leaves at once when the app state is anything
 * but 0.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

public class IG_SetAccountSettingsActivity extends Activity implements ServiceListener{

	private EditText passwordField;
	private EditText confirmPasswordField;
	private EditText deviceNameField;
	private EditText secretAnswerField;
	private Spinner secretQuestionSpinner;
	private PuresightAPI puresightApi;
	private MessageDialog dialog;

	private void returnToLauncher() {
		Intent startActivityIntent = new Intent(this, PS_Launcher.class);
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startActivityIntent);
		finish();
	}
	
	@Override
	public void onServiceStart() {
		returnToLauncher();
	}
	
	@Override
	public void onProgress(int progress)
	{
		returnToLauncher();
	}
	@Override
	public void onError(int progress, String prgMsg)
	{		
		String msg = puresightApi.getErrorMessageFromProgress(progress,prgMsg,this);
		// Only progress 3 is recorded in CounterState and shown in a dialog with an empty title.
		// Other error codes produce no dialog here.
		if (progress==3)
		{
			CounterState counterState = CounterState.getInstance();			
			counterState.setErrorMessage(msg);
			counterState.setErrorCode(progress);
			dialog = new MessageDialog(this);
			dialog.setPrimaryMessage(msg);
			dialog.setTitle("");
			dialog.show();
		}
	}
	
	@Override
	public void onFinish() {}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	AppBootstrap.init(this.getBaseContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ig_set_account_settings_activity);

		ImageView headerImage = (ImageView) findViewById(R.id.imageView_logo);
		headerImage.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.headerbgcolor));

		puresightApi = PuresightAPI.getInstance(this);
		
		secretQuestionSpinner=(Spinner) findViewById(R.id.spinner_secretQuestion);
		// The collapsed spinner uses the platform's simple item layout, while the open list uses
		// the app's own multiline layout.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.questios_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		secretQuestionSpinner.setAdapter(adapter);
		
		passwordField=(EditText) findViewById(R.id.editText_password);
		
		// setPadding takes raw pixels, so this is 10 px left and right and 0 top and bottom,
		// regardless of screen density.
		passwordField.setPadding(10, 0, 10, 0);
		confirmPasswordField=(EditText) findViewById(R.id.editText_confirmPassword);
		confirmPasswordField.setPadding(10, 0, 10, 0);
		deviceNameField=(EditText) findViewById(R.id.editText_deviceName);
		deviceNameField.setPadding(10, 0, 10, 0);
		secretAnswerField=(EditText) findViewById(R.id.editText_secretQuestionAnswer);
		secretAnswerField.setPadding(10, 0, 10, 0);
				
		deviceNameField.setHint(AppUtils.getReadableDeviceName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing here and adding in onResume limits service callbacks to the time the screen is
		// in the foreground.
		puresightApi.removeServiceListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		puresightApi.addServiceListener(this);
		// The listener is registered before this check, so a screen that leaves here still has it.
		// onPause then removes it.
		if (puresightApi.getAppState()!=0)
				returnToLauncher();
	}
}
