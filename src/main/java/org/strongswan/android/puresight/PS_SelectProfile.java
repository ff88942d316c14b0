package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Profile selection screen.
 * The parent can select which profile he wants to enable from a drop down list.
 */
public class PS_SelectProfile extends Activity implements ServiceListener,
	OnItemSelectedListener {
	PuresightAPI api;
	ArrayList<ProfileGroup> profiles;
	private LayoutInflater inflater;
	/**
	 * A position in profiles and in the spinner, not an entity ID.
	 */
	private int selectedIndex;
	private boolean fromSettings = false;

	/**
	 * Notify PS Service about user's choice.
	 */
	private void activateSelectedProfile() {
		// Turns the list position into the entity ID the API expects. Without profiles there is
		// nothing to activate.
		if (!hasProfiles())
			return;
		ProfileGroup profile = this.profiles.get(selectedIndex);
		api.profileSelected(profile.entity.mID);
	}

	/**
	 * Retrieve entities which are available for selected profile.
	 * @param index
	 * @return
	 */
	private ArrayList<PuresightEntity> getAvailableEntities(int index) {
		return this.profiles.get(index).entities;
	}

	/**
	 * Retrieve entities which are not available for selected profile.
	 * @param index
	 * @return
	 */
	private ArrayList<PuresightEntity> getUnavailableEntities(int index) {
		return this.profiles.get(index).otherEntities;
	}

	/**
	 * Retrieve list of available profile names.
	 * @return
	 */
	private String[] getProfileNames() {
		// Names are added in list order, so spinner position i matches profiles index i.
		String[] profileNames = new String[this.profiles.size()];
		for (int i = 0; i < this.profiles.size(); i++) {
			ProfileGroup profile = this.profiles.get(i);
			profileNames[i] = profile.entity.mName;
		}
		return profileNames;
	}

	/**
	 * Check whether any profiles are available.
	 * @return profiles.size() > 0
	 */
	private boolean hasProfiles() {
		// Covers both a null list and an empty one from getProfiles.
		return this.profiles != null && this.profiles.size() > 0;
	}

	/**
	 * Initialize drop down list for selecting profile(s), with enables the
	 * parent to check which apps are available based on profile selection.
	 * @param index
	 */
	private void setupProfileSpinner(int index) {
		Spinner spinner = ((Spinner) findViewById(R.id.spinner_available_profiles));
	    spinner.setOnItemSelectedListener(this);

	    String[] profileNames = getProfileNames();

	    // Create a simple array adapter for the profile names
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	        android.R.layout.simple_spinner_item, profileNames);

	    // Set drop down list choosing behavior
	    adapter.setDropDownViewResource(
	    		android.R.layout.simple_spinner_dropdown_item);
	    // Set adapter for profile list
	    spinner.setAdapter(adapter);

	    // The listener set above may also be called for this position, which redraws the summary
	    // with the same index.
	    spinner.setSelection(index);
	    // When opened from settings the spinner is disabled, so the screen only shows the summary.
	    spinner.setEnabled(!this.fromSettings);
	}

	/**
	 * Launch PS main screen unless opened from settings, and finish this
	 * activity.
	 */
	private void finishWithLauncher() {
		// When opened from settings, the activity just finishes and returns to the screen that
		// opened it.
		if (!this.fromSettings) {
			Intent intent = new Intent(PS_SelectProfile.this,
					PS_Launcher.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.puresight.purebrowser.FROM_PROFILE", true);
			startActivity(intent);
		}
		finish();
	}
	/**
	 * Show profile summary based on selected user profile. The difference
	 * between available and unavailable profile summary is about green/red
	 * signs.
	 * @param index
	 */
	private void showProfileSummary(int index) {
		ArrayList<PuresightEntity> availableEntities = getAvailableEntities(index);
		ArrayList<PuresightEntity> unavailableEntities = getUnavailableEntities(index);

    	int nAvailableProfiles = availableEntities.size();
		int nUnavailableProfiles = unavailableEntities.size();
		int nCategories = nAvailableProfiles + nUnavailableProfiles;

		ViewGroup profileSummaryContainer =
				(ViewGroup) findViewById(R.id.profile_summary);
		// The container is cleared so that changing the selection replaces the rows instead of
		// adding to them.
		profileSummaryContainer.removeAllViews();

		TextView profileSummaryTitle =
				(TextView) findViewById(R.id.textView_profile_summary);
		// Special case: there is exactly one entity in total, and it is either the available
		// locationIntervalSeconds entity or the unavailable alternateIntervalSeconds entity.
		if (nCategories == 1 &&
			((availableEntities.size() == 1 &&
				availableEntities.get(0).mID ==
					PureSightConfig.locationIntervalSeconds) ||
			(unavailableEntities.size() == 1 &&
				unavailableEntities.get(0).mID ==
					PureSightConfig.alternateIntervalSeconds))) {
			// Single special entity: show the mode explanation
			String profileModeExplanation;
			if (availableEntities.size() == 1) {
				// The resource marks line breaks with __PS_NL__, e.g. "a__PS_NL__b" becomes
				// "a\r\nb".
				profileModeExplanation = getResources()
					.getString(R.string.empty_cat_allow_mode_exp)
				.replace("__PS_NL__", "\r\n");
			} else {
				profileModeExplanation = getResources()
					.getString(R.string.empty_cat_block_mode_exp)
				.replace("__PS_NL__", "\r\n");
			}
			profileSummaryTitle.setText(profileModeExplanation);
		} else {
			profileSummaryTitle
				.setText(getResources().getString(R.string.profile_summary));

			int availableItemImageRID = 0;
			// Unavailable entities first, then the available ones
			for (int i = 0; i < nCategories; i++) {
				View profileItemView = inflater
					.inflate(R.layout.ps_profile_item, null);
				ImageView imageView = (ImageView) profileItemView
					.findViewById(R.id.imageView_item);
				TextView textView = (TextView) profileItemView.findViewById(R.id.textView_item);

				if (imageView != null && textView != null) {
					PuresightEntity item;
					if (i < nUnavailableProfiles) {
						item = unavailableEntities.get(i);
						availableItemImageRID =
							R.drawable.ps_unavailable_profile_item;
					} else {
						item = availableEntities.get(i - nUnavailableProfiles);
						availableItemImageRID =
							R.drawable.ps_available_profile_item;
					}
					textView.setText(item.mName);
				}

				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				imageView.setImageResource(availableItemImageRID);

				profileSummaryContainer.addView(profileItemView);
			}
		}
	}

	@Override
	public void onServiceStart() {
		// Both service callbacks leave the screen through finishWithLauncher, which skips the
		// launcher when opened from settings.
		finishWithLauncher();
	}

	@Override
	public void onProgress(int progress) {
		finishWithLauncher();
	}

	@Override
	public void onError(int error, String errorMessage) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBootstrap.init(this.getBaseContext());

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ps_select_profile);
		ImageView companyLogo = (ImageView) findViewById(R.id.imageView_logo);
		companyLogo.setBackgroundColor (ContextCompat.getColor(
			getApplicationContext(), R.color.headerbgcolor));

		// When opened from settings the profile can't be changed here
		this.fromSettings =
				getIntent().getBooleanExtra("com.puresight.purebrowser.FROM_SETTINGS", false);

		// Obtain all profiles available for this user.
		api = PuresightAPI.getInstance(this);
		profiles = api.getProfiles();

		inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		if (hasProfiles() == true) {
			// Holds an entity ID (compared with mID), not a position. A negative value or an ID
			// that is not found keeps position 0.
			int selectedProfileId = api.getProfileSelected();
			int selIndex = 0;

			if (selectedProfileId >= 0) {
				for (int i = 0; i < profiles.size(); i++) {
					if (profiles.get(i).entity.mID == selectedProfileId) {
						selIndex = i;
						break;
					}
				}
			}
			setupProfileSpinner(selIndex);
			showProfileSummary(selIndex);

			// Sets the field directly because onItemSelected may not have run yet when the button
			// is pressed.
			this.selectedIndex = selIndex;
		}

		final Button activateProfileBtn =
				(Button) findViewById(R.id.button_activate_profile);
		activateProfileBtn.setOnClickListener(new OnClickListener() {

			//
			// Overrides the OnClickListener
			//
			public void onClick(View v) {
				activateSelectedProfile();
			}
		});

		// The flag is cleared on create. onResume closes this screen once the flag has been set
		// again.
		api.setAlmostDoneCompleted(false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
		this.selectedIndex = position;
		showProfileSummary(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPause() {
		super.onPause();
		api.removeServiceListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the flag was set while this screen was away, it closes instead of registering for
		// callbacks.
		if (api.getAlmostDoneCompleted() == true) {
			finish();
		} else {
			api.addServiceListener(this);
		}
	}
}
