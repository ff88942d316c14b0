/*
 * Collects a child's name, gender, birth date and optional photo, registers the child with the
 * server, then moves on to the preset overview. All input lives in the shared ChildProfile field:
 * the gender spinner, the date dialog and the picture callback write into it, and refreshViews
 * redraws the views from it. Pressing next runs submitChild on the UI thread, which calls
 * validateInput, then createChild (which stores the new profileId), then uploadChildImage (which
 * needs that id), and finally openPresetOverview. Every failure path hides the loading bar that
 * submitChild shows and reports the problem through a dialog or a toast.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class IG_AddChildActivity extends Activity implements StringCallback {

    /**
     * This task does no background work. Only onPreExecute matters: it shows the loading bar on
     * the UI thread when the next button is clicked.
     */
    private class ShowLoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stays -1 until createChild parses the server's profileId. uploadChildImage sends whatever
     * value this holds, so the upload must come after a successful createChild.
     */
    private int profileId = -1;
    /**
     * Set at the end of onCreate. openPresetOverview uses it as the Intent context and to finish
     * the screen.
     */
    private IG_AddChildActivity activity = null;
    /**
     * The single record of the form's state. The ChildProfile constructor sets picture and name to
     * empty strings rather than null, and updatePicture relies on that when it calls length().
     */
    private ChildProfile child = new ChildProfile();

    private DatePickerDialog datePickerDialog;
    private TextView ageText;
    private IG_AddProtectionSpinner genderSpinner;
    private IG_AddChildPictureView pictureView;
    private PuresightAPI api;
    private ProgressBar loadingBar;

    /**
     * Receives the picker result from onActivityResult. Because this activity is registered as its
     * listener, the chosen path comes back through accept.
     */
    private ProfilePictureHelper resultHandler;
    /**
     * Compiled once from a string resource. validateInput requires the trimmed name to match it in
     * full.
     */
    private Pattern namePattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBootstrap.init(getBaseContext());
        namePattern = Pattern.compile(getString(R.string.name_regex));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_child_activity);

        api = PuresightAPI.getInstance(this);
        loadingBar = (ProgressBar)findViewById(R.id.next_loading_indication);
        resultHandler = new ProfilePictureHelper();
        resultHandler.setListener(this);
        setupGenderSpinner();
        setupPictureView();
        setupDatePicker(this);
        setupNextButton();
        // Restoring runs after the setup calls, which already drew the default state, so
        // refreshViews below redraws with the restored picture, gender and age. The keys must
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            child.gender = PureSightConfig.Gender.fromValue((Integer)savedInstanceState.get("gender"));
            child.age = (int)savedInstanceState.get("age");
            child.picture = (String)savedInstanceState.get("picture");
            child.name = (String)savedInstanceState.get("name");
            child.birthday = savedInstanceState.getLong("birthday");
        }
        refreshViews();
        activity = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("gender", child.gender.getValue());
        outState.putInt("age", child.age);
        outState.putString("picture", child.picture);
        outState.putString("name", child.name);
        outState.putLong("birthday", child.birthday);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the one for request code 2 from pickPicture, and
        // the helper decides how to handle it.
        resultHandler.handleActivityResult(this, requestCode, resultCode, data);
    }

    private void setupPictureView() {
        pictureView = (IG_AddChildPictureView) this.findViewById(R.id.add_picture);
        pictureView.setOnClickListener((view) -> {
            pickPicture(view);
        });
        updatePicture();
    }

    private void setupDatePicker(Context context) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The listener's month is zero-based like Calendar's, so it is passed unchanged to
                // both calculateAge and Calendar.set.
                child.age = IG_AddChildActivity.this.calculateAge(year, month, dayOfMonth);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);

                // Calendar.set replaces only the date fields, so the time of day is kept from now.
                // Dividing by 1000 turns milliseconds into the whole seconds that createChild
                // sends as birthday.
                child.birthday = calendar.getTimeInMillis() / 1000;

                updateAgeText();
            }

        };

        // These arguments only set where the dialog opens; child.age and child.birthday keep their
        // defaults until a date is confirmed. Month 1 here means February, because months are
        // zero-based.
        datePickerDialog = new DatePickerDialog(context, dateSetListener, 2017, 1, 1);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        };
        // The arrow and the age text both open the same dialog.
        findViewById(R.id.date_pick_arrow).setOnClickListener(clickListener);
        ageText = ((TextView)findViewById(R.id.date_picker_button));
        ageText.setOnClickListener(clickListener);
    }

    private void setupGenderSpinner() {
        genderSpinner = (IG_AddProtectionSpinner) findViewById(R.id.gender_spinner);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGender(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupNextButton() {
        View nextButton = findViewById(R.id.child_form_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Executing the task only shows the bar. submitChild then runs synchronously on
                // the UI thread inside this handler, and any exception that escapes it is only
                // logged here.
                new ShowLoadingTask().execute();
                try{
                    submitChild();
                } catch(Exception e){
                    AppUtils.logException("AddChildActivity", "onClick: ", e);
                }
            }
        });
    }

    private void setGender(int position) {
        // Positions follow the spinner's entries: 0 is BOY, 1 is GIRL, and anything else is
        // UNKNOWN. The spinner never forwards its trailing hint position, so UNKNOWN remains until
        // a real entry is chosen.
        switch (position) {
            case 0:
                child.gender = PureSightConfig.Gender.BOY;
                break;
            case 1:
                child.gender = PureSightConfig.Gender.GIRL;
                break;
            default:
                child.gender = PureSightConfig.Gender.UNKNOWN;
        }
        // Redrawing lets the default avatar follow the gender while no photo has been chosen.
        refreshViews();
    }

    // Counts whole months from the entered date until now and converts them to years
    private int calculateAge(int year, int month, int day) {
        // Both calendars start at the current instant, so entered keeps today's time of day and
        // only its date fields are replaced.
        Calendar current = Calendar.getInstance();
        Calendar entered = Calendar.getInstance();
        entered.set(Calendar.YEAR, year);
        entered.set(Calendar.MONTH, month);
        entered.set(Calendar.DAY_OF_MONTH, day);
        int months = 0;
        // Example: the entered date is Jan 15 of year Y and today is Mar 10 of Y+2. The loop adds
        // months until entered reaches Mar 15 of Y+2, counting 26. The days of the year differ, so
        // months drops to 25, and 25 / 12 returns 2.
        while (current.after(entered)) {
            entered.add(Calendar.MONTH, 1);
            months++;
        }
        // The last step passed today: unless it landed on today's date, that month is not whole
        if (entered.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR))
            months--;
        // Integer division truncates, so 23 whole months gives 1 year.
        return months / 12;
    }

    private void updateAgeText() {
        // An age of 0, either the default or under one year, leaves the earlier text or hint in
        // place.
        if (child.age > 0) {
            ageText.setText(getResources().getString(R.string.years_old, child.age));
        }
    }

    private void updatePicture() {
        // Any path of five characters or fewer, including the empty default, counts as no photo,
        // so the gender avatar is shown instead.
        if (child.picture.length() > 5) {
            pictureView.setPicture(child.picture);
        } else {
            pictureView.setDefaultPicture(child.gender);
        }
    }

    private void refreshViews() {
        updatePicture();
        updateAgeText();
    }

    @Override
    public void accept(String path) {
        child.picture = path;
        updatePicture();
    }

    private void pickPicture(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setType("image/*");
        // Request code 2 routes the result to onActivityResult, which hands it to the helper.
        startActivityForResult(intent, 2);
    }

    private boolean uploadChildImage()
            throws IOException, JSONException, XmlPullParserException {
        HashMap<String, String> paramsMap = new HashMap<>();

        // Encode the picture as base64 JPEG
        String fileData;
        // The whole file is decoded at full size and re-encoded as JPEG at quality 100. Any
        // failure here, such as a null bitmap from an unreadable path, is logged and returns false
        // before any request is made.
        try {
            Bitmap imagefile = BitmapFactory.decodeFile(child.picture);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            imagefile.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byte_arr = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, and the text is sent exactly as
            // produced.
            fileData =  Base64.encodeToString(byte_arr, Base64.DEFAULT);
        }
        catch (Exception ex) {
            AppUtils.logException("AddChildActivity", "PREPARE CHILD IMAGE TO UPLOAD", ex);
            return false;
        }

        paramsMap.put("productId", Integer.toString(api.GetBrandId()));
        paramsMap.put("accountId", Integer.toString(api.getAccount()));
        // Holds the real id only after createChild has set profileId; before that it sends -1.
        paramsMap.put("profileId", Integer.toString(profileId));
        paramsMap.put("fileData", fileData);

        // Send picture to server
        String urlString = String.format(
                Locale.US,
                "https://e%dparentappapi.puresight.com/cgi-bin/ParrentAppAPI/UploadChildImage.py",
                PureSightConfig.formatVersion);

        // The URL above is formatted with Locale.US so the substituted version stays in ASCII
        // digits under any device locale. The parameters go out as a map.
        HttpRequester requester = new HttpRequester();
        boolean result = requester.sendAsyncWithParams(urlString, paramsMap);

        String strResult = requester.getResponse();
        // A transport failure or a missing body returns false. Otherwise success means status 0
        // from the parser and nothing else.
        if (!result || strResult == null) {
            return false;
        }
        ResponseParser parser = new ResponseParser(strResult, 1);
        return parser.parseStatus() == 0;
    }

    /**
     * Checks the name, then the age range, then the gender, and stops at the first failure. Each
     * failure hides the loading bar that submitChild showed, so the caller only has to return.
     */
    private boolean validateInput() {
        Resources res = getResources();
        // Trimming happens first, so a name of only spaces becomes empty and must still satisfy
        // the pattern.
        child.name = ((EditText)findViewById(R.id.child_name_text))
                .getText().toString().trim();
        if (!namePattern.matcher(child.name).matches()) {
            loadingBar.setVisibility(View.GONE);
            ErrorDialogs.showError(this, getString(R.string.error_child_name_ilegal));
            return false;
        }
        // Both bounds are inclusive, so an age equal to the minimum or maximum resource passes.
        // The alert text is picked by gender and formatted with the name.
        if (child.age < res.getInteger(R.integer.minimum_child_age_on_registration) ||
                res.getInteger(R.integer.maximum_child_age_on_registration)
                        < child.age) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this,
                    String.format(
                            PresetStrings.getStringFromArray(
                                    R.array.add_protection_age_alert,
                                    child.gender,
                                    this),
                            child.name),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // This check runs last, so a missing gender is reported only once the name and age are
        // acceptable.
        if (child.gender == PureSightConfig.Gender.UNKNOWN) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this,
                    String.format(res.getString(R.string.add_protection_name_alert), child.name),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void openPresetOverview() {
        Intent intent = new Intent(activity, IG_PresetOverviewActivity.class);
        // Age and gender are passed as strings under the same keys that IG_AddProtectionActivity
        // uses for its family-device path.
        intent.putExtra(Intent.EXTRA_TEXT, Integer.toString(child.age));
        intent.putExtra(
                "PROFILE_GENDER",
                Integer.toString(child.gender.getValue()));
        intent.putExtra("PROFILE_NAME", child.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing through the activity field closes this form, so the back button does not
        // return to it.
        activity.finish();
    }

    private void submitChild() {
        // On every failure return below, validateInput or createChild has already hidden this bar
        // again.
        loadingBar.setVisibility(View.VISIBLE);

        if (!validateInput())
            return;

        try {
            // A false result means createChild has already shown its own error and hidden the bar,
            // so nothing more is done here.
            if (!createChild())
                return;

            // The upload's boolean is not checked, so the flow goes on to the preset overview
            // whether or not the photo reached the server.
            if (child.picture != null && !child.picture.isEmpty())
                uploadChildImage();

            openPresetOverview();
        } catch (Exception e) {
            AppUtils.logException("AddChildActivity", "ADD CHILD TERMINATED WITH ERROR", e);
            loadingBar.setVisibility(View.GONE);
            ErrorDialogs.showError(this, getString(R.string.server_connection));
            return;
        }
        // Reached only after openPresetOverview has already finished this same instance.
        finish();
    }

    /**
     * Sends the profile as a JSON string in the data query parameter and blocks until a reply
     * arrives. params is empty, so nothing else is sent with the request.
     */
    public boolean createChild() throws IOException, JSONException, XmlPullParserException {
        String params = "";

        JSONObject json = new JSONObject();
        int brandId = api.GetBrandId();
        json.put("productId", brandId);
        json.put("accountId", api.getAccount());
        json.put("psDeviceId", 0);
        json.put("password", child.name); // the child's name is also sent as the password
        json.put("name", child.name);
        json.put("gender", child.gender.getValue());
        json.put("birthday", child.birthday);
        json.put("presetMode", 2);

        String urlString = String.format(
                Locale.US,
                "https://e%dparentappapi.puresight.com/cgi-bin/ParrentAppAPI/AddChild.py?data=%s",
                PureSightConfig.formatVersion, json.toString());
        HttpRequester requester = new HttpRequester();
        boolean result = requester.sendAndWait(urlString, params);

        String strResult = requester.getResponse();
        // When there is no response, the error text comes from the api's lookup with the fixed
        // progress value 5.
        if (!result || strResult == null) {
            loadingBar.setVisibility(View.GONE);
            ErrorDialogs.showError(this, api.getErrorMessageFromProgress(5, "", this));
            return false;
        }

        ResponseParser parser = new ResponseParser(strResult, 1);
        int status = parser.parseStatus();
        // Status 22 is shown as a duplicate child name, 0 is success, and any other status falls
        // through to the api's generic error text.
        if (status == 22) {
            loadingBar.setVisibility(View.GONE);
            ErrorDialogs.showError(this, getString(R.string.duplicate_name_error));
            return false;
        } else if (status == 0){
            // On success the new id is read from data.profileId. It is stored in profileId for
            // uploadChildImage and in the two PureSightConfig static fields.
            JSONObject root = new JSONObject(strResult);
            JSONObject data = root.getJSONObject("data");
            profileId = data.getInt("profileId");
            PureSightConfig.selectedChildId = Integer.toString(profileId);
            PureSightConfig.selectedProfileId = profileId;
            return true;
        }

        loadingBar.setVisibility(View.GONE);
        ErrorDialogs.showError(this, api.getErrorMessageFromProgress(status, parser.getStatus(), this));
        return false;
    }

    /**
     * A plain mutable holder. age and birthday start at 0 until a date is picked, and an age of 0
     * is never shown by updateAgeText.
     */
    public class ChildProfile {
        public PureSightConfig.Gender gender;
        public int age;
        public String picture;
        public String name;
        public long birthday;
        public ChildProfile() {
            gender = PureSightConfig.Gender.UNKNOWN;
            picture = "";
            name = "";
        }
    }
}
