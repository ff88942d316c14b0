/*
 * Decides where the app starts and, on the normal path, shows a disclosure text the user must
 * accept before reaching the permissions screen. onCreate may redirect at once to language
 * selection or to the permissions screen. Otherwise each onResume either fetches the disclosure on
 * a worker thread or reuses texts already cached in fields. The worker reports through a
 * main-thread Handler: message 0 shows the dialog, and any other value skips to the permissions
 * screen. The dialog is sized from the measured logo and footer views, so it must be built after
 * layout.
 */
package org.strongswan.android.SplashScreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.silknet.purechild.R;

import androidx.appcompat.app.AppCompatActivity;
import bootstrap.AppBootstrap;

import java.util.Locale;

import org.json.JSONObject;
import org.strongswan.android.SelectLanguage.SelectLanguageActivity;
import org.strongswan.android.puresight.AppUtils;
import org.strongswan.android.puresight.HttpRequester;
import org.strongswan.android.puresight.IG_AskForPermissionsActivity;
import org.strongswan.android.puresight.PuresightAPI;

public class SplashScreenActivity extends AppCompatActivity
{
	static final String TAG = "SplashScreenActivity";
	/**
	 * Both texts are written by the worker thread in loadDisclosure and read on the main thread;
	 * once both are set, later resumes show the dialog without another request.
	 */
	private Spanned bodyText = null;
	private Spanned buttonText = null;
	/**
	 * Kept so showDisclosureDialog can tell whether a dialog is already on screen.
	 */
	private Dialog disclosureDialog = null;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Both texts must be present; if either is missing, the whole fetch runs again.
		if(bodyText != null && buttonText != null)
			waitForLogoLayout();
		else
			showLoadingAndFetch();
	}
	
	/**
	 * Runs on the worker thread started by showLoadingAndFetch and touches no views. It reports
	 * only through the handler: 0 when both texts were decoded; 1 on a failed send, a null
	 * response or a nonzero status; 2 on any exception, such as a missing JSON key or bad Base64.
	 */
	private void loadDisclosure(Handler handler)
	{
		try
		{
			JSONObject jo = new JSONObject()
			.put("productId", getApplicationContext().getResources().getInteger(R.integer.ps_brand_id))
			.put("langId", getApplicationContext().getResources().getString(R.string.language_id));
			// The host name embeds the ps_brand_id resource plus the ps_apk_domain_diff resource,
			// formatted with Locale.US so the digits stay ASCII.
			int domainId = getApplicationContext().getResources().getInteger(R.integer.ps_brand_id) +
					getApplicationContext().getResources().getInteger(R.integer.ps_apk_domain_diff);
			
			String url =
				String.format(Locale.US,
						"https://e%denforcerappapi.puresight.com/cgi-bin/EnforcerAppApi/GetDisclosurePopUpMessage.py?data=%s",
					domainId,
					jo.toString());
			
			HttpRequester requester = new HttpRequester(false);
			boolean sent = requester.send(url, false, null);
			String resp = requester.getResponse();
			
			if(sent && resp != null)
			{
				// parse response to JSON Obj,
				jo = new JSONObject(resp);
				// Only a status of 0 counts as success; the body and button arrive as
				// Base64-encoded HTML, which is decoded with the platform default charset and then
				// parsed into styled text.
				if(jo.getJSONObject("status").getLong("status") == 0)
				{
					jo = jo.getJSONObject("popupMessage");
					// Extract and decode body text
					bodyText = Html.fromHtml(
							new String(Base64.decode(jo.getString("body"), Base64.DEFAULT))
					);
					// then button text
					buttonText = Html.fromHtml(
							new String(Base64.decode(jo.getString("button"), Base64.DEFAULT))
					);
					// now start the dialog
					handler.sendEmptyMessage(0);
					return;
				}
			}
			// on failure or refusal, go on to the permissions screen
			handler.sendEmptyMessage(1);
		}
		catch(Exception e)
		{
			AppUtils.logException(TAG, "Get device special settings  failed", e);
			// Exceptions take the same non-zero path as a refusal, so the user still reaches the
			// permissions screen.
			handler.sendEmptyMessage(2);
		}
	}
	
	private void onDisclosureCancelled(DialogInterface di)
	{
		// Touching outside the dialog does not cancel it, so this runs on other cancels such as
		// the back key; the activity closes without moving on.
		finish();
	}
	
	private void onAgreeClicked(Dialog dialog, View v)
	{
		dialog.dismiss();
		// NEW_TASK with CLEAR_TASK starts the permissions screen as the root of a fresh task, so
		// back does not return here.
		startActivity(new Intent(this, IG_AskForPermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		this.finish();
	}
	
	private void showLoadingAndFetch()
	{
		findViewById(R.id.loading_indication).setVisibility(View.VISIBLE);
		findViewById(R.id.loading_text).setVisibility(View.VISIBLE);

		// Created on the thread running onResume, which is the main thread, so handleMessage runs
		// there and may touch views and start activities.
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what == 0)
					showDisclosureDialog();
				else
				{
					startActivity(new Intent(SplashScreenActivity.this, IG_AskForPermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					SplashScreenActivity.this.finish();
				}
			}
		};
		
		// Each call starts a new thread; a resume while a fetch is still running starts a second
		// fetch, and the guard in showDisclosureDialog keeps the screen to one dialog.
		new Thread(()->{loadDisclosure(handler);}).start();
	}
	
	private void showDisclosureDialog()
	{
		// One dialog at a time: a resume or a second fetch while it shows builds no other
		if(disclosureDialog != null && disclosureDialog.isShowing())
			return;
		// get window size
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		
		// The field and the local hold the same dialog; the agree-button lambda captures the final
		// local.
		final Dialog dialog = disclosureDialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.splash_screen_disclosure_dialog);
		dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		// Measured heights are valid only after layout, which is why resumes go through
		// waitForLogoLayout. Example: a 2000-pixel-high screen with a 400-pixel logo and a
		// 200-pixel footer gives y 400 and height 1400, and a 1080-pixel-wide screen gives width
		// 1020.
		lp.y = this.findViewById(R.id.logo).getMeasuredHeight();
		lp.height = size.y - lp.y - this.findViewById(R.id.footer).getMeasuredHeight();
		lp.width = size.x - 60;
		
		// assign texts
		((TextView) dialog.findViewById(R.id.dialog_body)).setText(bodyText);
		((TextView) dialog.findViewById(R.id.button_agree)).setText(buttonText);
		
		dialog.setOnCancelListener(d -> onDisclosureCancelled(d));
		// for these language ids, put the scrollbar on the left side
		switch(getApplicationContext().getString(R.string.language_id))
		{
		// Language ids 13 and 1 get the scrollbar on the left; every other id keeps the default
		// position.
		case "13":
		case "1":
			dialog.findViewById(R.id.body_scroller).setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
			break;
		}
		dialog.findViewById(R.id.button_agree).setOnClickListener(v->onAgreeClicked(dialog, v));
		
		// hide loading indication
		if(!isFinishing())
		{
			findViewById(R.id.loading_indication).setVisibility(View.GONE);
			findViewById(R.id.loading_text).setVisibility(View.GONE);
			dialog.show();
		}
	}
	
	/**
	 * Defers the dialog until the view tree is about to draw, when the logo and footer have been
	 * measured. The listener removes itself first so it fires once, and it returns true so that
	 * frame still draws.
	 */
	private void waitForLogoLayout()
	{
		ImageView logo = findViewById(R.id.logo);
		ViewTreeObserver vto = logo.getViewTreeObserver();
		vto.addOnPreDrawListener(
			new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					logo.getViewTreeObserver().removeOnPreDrawListener(this);
					showDisclosureDialog();
					return true;
				}
			}
		);
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // if language selection is enabled, check that a language is selected
        if(AppBootstrap.isLanguageSelectionEnabled(getBaseContext()))
        {
        	// if none selected, then language selector activity
        	if(AppBootstrap.getSelectedLanguage(getBaseContext()) == null)
        	{
        		startActivity(new Intent(SplashScreenActivity.this, SelectLanguageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
            	this.finish();
            	return;
        	}
        	else
        		AppBootstrap.applyLanguage(getBaseContext());
        }
        
        // if any state other than default one, start the permissions activity to handle it
        if(PuresightAPI.getInstance(getApplicationContext()).getAppState() != 100)
        {
        	startActivity(new Intent(SplashScreenActivity.this, IG_AskForPermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
        	this.finish();
        	return;
        }
        
        
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.splash_screen_activity);
    }
}
