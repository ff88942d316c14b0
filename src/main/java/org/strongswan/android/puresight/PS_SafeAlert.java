/*
 * Displays one of two alerts, chosen by the int extra "action". The value 4, or an intent with no
 * extras at all, shows a blocked-app notice with a single OK button. Any other value shows a
 * prompt with two buttons: one opens the account-verification screen with the browser flag, and
 * the other closes the alert. Every button clears the API's banned-process flag before leaving.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

public class PS_SafeAlert extends Activity {

	private PuresightAPI api;

	private void openLoginScreen() {
		Intent intent = new Intent(this, IG_VerifayAccountActivity.class);
		// Passes a boolean extra for the verification screen to read; finish() then removes the
		// alert from the back stack.
		intent.putExtra("BundleParameterStartBrowser", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBootstrap.init(this.getBaseContext());

		// Has to precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ps_alert_dialog);

		api = PuresightAPI.getInstance(this);

		final TextView title = (TextView) findViewById(R.id.alertTitle);
		final TextView message = (TextView) findViewById(R.id.message);

		final Button positiveButton = (Button) findViewById(R.id.button1);
		final Button neutralButton = (Button) findViewById(R.id.button3);
		final Button negativeButton = (Button) findViewById(R.id.button2);

		final Bundle extras = getIntent().getExtras();
		// Only a missing extras bundle defaults to 4. If extras exist but have no "action" key,
		// getInt returns 0, which selects the two-button prompt.
		final int action = (extras != null)
			? extras.getInt("action")
			: 4;
		// Banned process is detected
		if (action == 4) {
			neutralButton.setText(getString(R.string.ok_button));
			neutralButton.setOnClickListener(new OnClickListener() {

				//
				// Implements View.OnClickListener.onClick()
				//
				public void onClick(View v) {
					api.setBannedProcessDetected(false);
					finish();
				}
			});
			positiveButton.setVisibility(View.GONE);
			negativeButton.setVisibility(View.GONE);
			message.setText(getString(R.string.block_app_msg));
			title.setText(getString(R.string.block_app_msg_title));
		} else {
			message.setText(getString(R.string.ps_safe_message));
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(getString(R.string.ps_safe_positive));
			title.setText(getString(R.string.ps_safe_title));

			positiveButton.setOnClickListener(new OnClickListener() {

				//
				// Implements View.OnClickListener.onClick()
				//
				public void onClick(View v) {
					api.setBannedProcessDetected(false);
					openLoginScreen();
				}
			});

			neutralButton.setVisibility(View.GONE);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(getString(R.string.ps_safe_negative));
			negativeButton.setOnClickListener(new OnClickListener() {

				//
				// Implements View.OnClickListener.onClick()
				//
				public void onClick(View v) {
					api.setBannedProcessDetected(false);
					finish();
				}
			});
		}
	}
}
