/*
 * Shows a summary of filter presets for a profile being set up. onCreate reads age, gender and
 * profile name from the launching intent, then calls loadPolicyDescription, which blocks until the
 * web reply arrives and fills the shared PresetGroup. populatePresets then turns each preset into
 * a PresetItemView and sets the header and footer. The Next button starts a login through the API,
 * and the service callbacks usually send the user back to the launcher. A "finish_activity"
 * broadcast closes the screen.
 */
package org.strongswan.android.puresight;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class IG_PresetOverviewActivity extends Activity implements ServiceListener {
	private PuresightAPI puresightApi;
	private ProgressBar loadingIndicator;
	/**
	 * Starts non-null and is filled only by loadPolicyDescription. If loading fails, it stays
	 * empty, and populatePresets adds no item views.
	 */
	private PresetGroup policyData = new PresetGroup();
	private String profileName;
	private LinearLayout presetList;
	private IG_FontedTextView footerText;
	private BroadcastReceiver finishReceiver = null;
	MessageDialog alertDialog;
	

	private void populatePresets() {
		if (policyData == null)
			return;
		footerText.setText(policyData.getName());

		// Starting at 1 keeps the first existing child of presetList above the presets, which
		// follow in server order: three items land at positions 1, 2 and 3. The layout must
		// already hold at least one child, because addView throws IndexOutOfBoundsException for an
		// index past the child count.
		int index=1;
		for (PresetItem item : policyData.getItems()) {
			PresetItemView presetItem = new PresetItemView(getApplicationContext());
			presetItem.bind(item, profileName);
			presetList.addView(presetItem,index++);
		}
		IG_FontedTextView headerTextView = (IG_FontedTextView) findViewById(R.id.preset_title);
		headerTextView.setText(policyData.getDescription());
	}
	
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
		int appState = puresightApi.getAppState();
		// in app state 4 stay here and stop listening
		if (appState == 4)
			puresightApi.removeServiceListener(this);
		else
			returnToLauncher();		
	}
	/*
	 *  handle an error reported by the service
	 */
	@Override
	public void onError(int progress, String prgMsg)
	{
		String msg = puresightApi.getErrorMessageFromProgress(progress,prgMsg,this);
		loadingIndicator.setVisibility(View.GONE);
		// Only progress 3 records the message and code in the CounterState singleton and uses a
		// MessageDialog with an empty title. Every other code goes to the generic error dialog.
		if (progress==3)
		{
			CounterState counterState = CounterState.getInstance();
			counterState.setErrorMessage(msg);
			counterState.setErrorCode(progress);
			alertDialog = new MessageDialog(this);
			alertDialog.setPrimaryMessage(msg);
			alertDialog.setTitle("");
			alertDialog.show();
		}
		else ErrorDialogs.showError(this,msg);
	}
	@Override
	public void onFinish() {}
	

	/**
	 * Returns true only when a reply arrived, its status parsed as 0 and its JSON root held the
	 * summary. Parse and I/O failures propagate to the caller. A gender that is null or not
	 * numeric makes parseInt throw NumberFormatException, which onCreate's catch also handles.
	 * Example: extras without PROFILE_GENDER give null here, the load aborts and the list stays
	 * empty.
	 */
	public boolean loadPolicyDescription(String age, String gender, String inName) throws IOException, JSONException, XmlPullParserException {
		boolean exeResult=false;
		
		String defLocal = this.getApplicationContext().getString(R.string.language_id); // get localization
		JSONObject json = new JSONObject();
		json.put("productId", puresightApi.GetBrandId());
		json.put("age", age);
		json.put("language", defLocal);
		json.put("gender", Integer.parseInt(gender));

		String data1 = json.toString();
		
		loadingIndicator.setVisibility(View.VISIBLE);
		// Locale.US keeps formatVersion in ASCII digits. The JSON text goes into the data
		// parameter as produced by toString.
		String uriAPI = String.format(Locale.US,"https://e%dparentappapi.service.example/cgi-bin/ParrentAppAPI/GetPolicyDesc.py?data=%s",
				PureSightConfig.formatVersion,data1);
		HttpRequester httpRequester = new HttpRequester();
		boolean taskDone = httpRequester.sendAndWait(uriAPI, null);
		String response = httpRequester.getResponse();

		if (taskDone && (response != null)) {
			ResponseParser responseParser = new ResponseParser(response, 1);
			int status = responseParser.parseStatus();
			// The spinner is hidden once a reply has come back; onCreate hides it on the other paths.
			loadingIndicator.setVisibility(View.GONE);

			if (status != 0) // 0 = success
				return exeResult;

			// Clearing first means a repeated call replaces the items instead of appending a
			// second copy.
			policyData.clearItems();

			JSONObject root = new JSONObject(response);
			// These keys must match the reply exactly as spelled here. A missing key throws
			// JSONException out of this method.
			JSONObject policySummary = root.getJSONObject("policySummery");
			String pHead = policySummary.getString("title");
			policyData.setDescription(pHead);
			JSONArray policyItems = policySummary.getJSONArray("policyItems");
			// Each item is parsed on its own, so one bad entry is logged and skipped while the
			// rest are kept. For example, if the second of three items lacks "footer", the first
			// and third are still added.
			for (int i = 0; i < policyItems.length(); i++) {
				try {
					JSONObject pItem = policyItems.getJSONObject(i);
					String pListBody = pItem.getString("desc");
					String pListFoot = pItem.getString("footer");
					String pListHead = pItem.getString("title");
					int pListID = pItem.getInt("id");
					PresetCategory tmpCat = PresetCategory.fromId(pListID);
					PresetItem presetItem = new PresetItem(tmpCat, pListBody, pListFoot, pListHead);
					policyData.addItem(presetItem);
				} catch (JSONException e) {
					AppUtils.logException("PresetOverviewAct", "GetPolicyDesc: failed to get policy item #=" + i, e);
				}
			}
			exeResult=true;
		}
		return exeResult;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	AppBootstrap.init(this.getBaseContext());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_protection_preset_overview);

		puresightApi = PuresightAPI.getInstance(this);

		Intent inIntent = getIntent();
		// These defaults apply only when the intent has no extras. When extras exist, any missing
		// key yields null instead.
		String age = PureSightConfig.defaultProfileAge;
		String gender="2";
		Bundle extras = inIntent.getExtras();
		loadingIndicator = (ProgressBar) findViewById(R.id.next_loading_indication);
		loadingIndicator.setVisibility(View.VISIBLE);	
		if (extras != null) {
			age = extras.getString(Intent.EXTRA_TEXT);
			gender = extras.getString("PROFILE_GENDER");
			profileName = extras.getString("PROFILE_NAME");
		}
		
		// A failed load is only logged. The activity still builds its views and shows whatever the
		// preset group holds.
		try {
			loadPolicyDescription(age, gender, profileName);
		} catch (Exception ex) {
			AppUtils.logException("PresetOverviewAct", "onCreate: GetPolicyDesc terminated with error", ex);
		}
		loadingIndicator.setVisibility(View.GONE);

		footerText = (IG_FontedTextView) findViewById(R.id.preset_footer);
		presetList = (LinearLayout) findViewById(R.id.preset_list);
        // enableTransitionType exists from API 16. Only CHANGING is animated, so rows resize
        // smoothly while adding or removing rows does not animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            presetList.setLayoutTransition(transition);
        }	
        
		// The receiver unregisters itself and nulls the field, so onDestroy does not unregister it
		// a second time. A second unregister would throw IllegalArgumentException.
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (finishReceiver != null)
					unregisterReceiver(finishReceiver);
				finishReceiver = null;
				finish();
			}};
			
		registerReceiver(finishReceiver, new IntentFilter("finish_activity"));        
		// Must run after footerText and presetList are looked up, since populatePresets writes to
		// both.
		populatePresets();
	}
    
    @Override
	public void onDestroy() {
		try {
			if (finishReceiver != null)
				unregisterReceiver(finishReceiver);
			finishReceiver = null;
			puresightApi.removeServiceListener(this);

		} catch (Exception ex) {
			AppUtils.logException("PresetOverviewAct", "onDestroy: Receiver mBroadcastReciever unregisterReceiver",
					ex);
		}
		super.onDestroy();
	}
    
    public void onNextButtonClick(View v) {
		loadingIndicator.setVisibility(View.VISIBLE);		
		// The language id resource must parse as an integer. The login outcome arrives through the
		// ServiceListener callbacks, not from this call.
		puresightApi.loginUser(PureSightConfig.loginEmail,PureSightConfig.loginPassword,PureSightConfig.loginDeviceName,Integer.parseInt(getString(R.string.language_id)));
	}
    
	@Override
	public void onResume() {
		super.onResume();
		puresightApi.addServiceListener(this);
	}
}
