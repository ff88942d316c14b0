/*
 * Shows an "almost done" screen whose texts turn __PS_NL__ markers into line breaks, with a hidden
 * profile link and a footer in the brand colour. Pressing OK stores 1 under the ALMOST_DONE_SHOWN
 * preference key and returns to the launcher. A service start or progress callback while the
 * screen is resumed also returns there. Each return marks the step completed in the API before
 * finishing. Service errors do not leave the screen.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

public class PS_AlmostDone extends Activity implements ServiceListener {
	PuresightAPI puresightApi;
	
	/**
	 * Assigned in onCreate. markAlmostDoneShown is only reachable afterwards, through the OK
	 * button.
	 */
	PrefsStore preferences  = null;
	
	private void markAlmostDoneShown()
	{
		// The preference is written before leaving, so it is stored even though the activity
		// finishes right after.
		preferences.putInt("com.puresight.purebrowser.ALMOST_DONE_SHOWN",1);
		returnToLauncher();
	}
	
	private void showError(final String errorString)
	{
	}
	
	private void returnToLauncher()
	{
		Intent startActivityIntent = new Intent(this,PS_Launcher.class);
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startActivityIntent);
		// Every exit through this method marks the step completed, whether it came from the button
		// or a service callback.
		puresightApi.setAlmostDoneCompleted(true);
		finish();
	}

	//---------------------------------------------------------------------------------------
	@Override
	public void onServiceStart() {
		returnToLauncher();
	}

	//-------------------------------------------------------------------------------------
	@Override
	public void onProgress(int progress)
	{
		returnToLauncher();
	}
	
	//-------------------------------------------------------------------------------------
	@Override
	public void onError(int progress, String prgMsg)
	{
		showError(prgMsg);
	}
	
	//-------------------------------------------------------------------------------------
	@Override
	public void onFinish() {}

	
	//-------------------------------------------------------------------------------------
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        AppBootstrap.init(this.getBaseContext());
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ps_almost_done);
		
		ImageView headerImage = (ImageView) findViewById(R.id.imageView_logo);
		// Used below as the footer background. The header uses the separate header colour.
		int brandColor = ContextCompat.getColor(this.getApplicationContext(),R.color.brand_color_1); 
		headerImage.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(),R.color.headerbgcolor));

		preferences = PrefsStore.getInstance(this);
		puresightApi = PuresightAPI.getInstance(this);
		
		TextView mInstallText = (TextView) findViewById(R.id.select_default_browser);
		// The literal marker is replaced by a newline, so "A__PS_NL__B" displays as two lines.
		mInstallText.setText(getResources().getString(R.string.select_default_browser).replace("__PS_NL__","\n"));
		TextView mProfileLink = (TextView)findViewById(R.id.create_new_profile_link);
		// LinkMovementMethod makes links in the text clickable, although the view is hidden just
		// below.
		mProfileLink.setMovementMethod(LinkMovementMethod.getInstance());
		// The profile link is kept hidden.
		mProfileLink.setVisibility(View.INVISIBLE);
		TextView mFooter = (TextView)findViewById(R.id.footer);
		mFooter.setBackgroundColor(brandColor);
		mFooter.setText(getResources().getString(R.string.footer_exp).replace("__PS_NL__","\n"));		
		Button okButton = (Button)findViewById(R.id.button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAlmostDoneShown();
			}});
	}
	
	//-------------------------------------------------------------------------------------
	@Override
    public void onPause()
    {
        super.onPause();
        // Paired with the add in onResume, so service callbacks reach this screen only while it is
        // in the foreground.
        puresightApi.removeServiceListener(this);
    }
	
	//-------------------------------------------------------------------------------------
	@Override
    public void onResume()
    {
    	super.onResume();
        puresightApi.addServiceListener(this);
    }
}
