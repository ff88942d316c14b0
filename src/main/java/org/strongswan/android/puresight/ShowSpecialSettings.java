/*
 * Read-only view of the device special settings, opened after setup. LoadSettingsTask fetches
 * title, subtitle and the task and step list from the server in the background; on success the
 * list is shown with the title hidden, and on failure a connection error dialog appears. Unlike
 * PS_SpecialSettings, it stores no preference and accepts an empty task list. The OK button and
 * back both return to IG_MainActivity.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowSpecialSettings extends Activity
{
    /**
     * Holds this activity so the inner task can pass it to ErrorDialogs and SettingsItemAdapter as
     * an Activity.
     */
    private Activity activity;

    private String title;
    private String subtitle;
    private TokenState [] items;

    public ShowSpecialSettings()
    {
        activity = this;
    }

    private class LoadSettingsTask extends AsyncTask<Void, Void, Boolean>
    {
        ProgressBar loadingIndicator;

        /**
         * Must be constructed after setContentView, or findViewById returns null for the
         * indicator.
         */
        public LoadSettingsTask()
        {
            loadingIndicator = findViewById(R.id.loading_indication);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean result = false;

            try
            {
                JSONObject authData = new JSONObject();

                PuresightAPI api = PuresightAPI.getInstance(getApplicationContext());

                authData.put("productId", api.GetBrandId())
                        .put("langId", getApplicationContext().getString(R.string.language_id))
                        .put("manufacturer", Build.MANUFACTURER)
                        .put("model", android.os.Build.MODEL)
                        .put("android_sdk", Build.VERSION.SDK_INT);


                String urlBase = String.format(Locale.US, "https://e%dparentappapi.vendor.example/cgi-bin/ParrentAppAPI-v2/GetChildDeviceSpecialSettings.py?data=%s", PureSightConfig.formatVersion, authData.toString());

                HttpRequester httpRequester = new HttpRequester();

                // result starts as the request's success and is cleared on any later failure: no
                // response, a nonzero status, or an exception.
                result = httpRequester.sendAndWait(urlBase, null);
                String res = httpRequester.getResponse();

                if (result && res != null)
                {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject status = jsonObject.getJSONObject("status");
                    long statusCode = status.getLong("status");

                    if (statusCode == 0)
                    {
                        JSONObject settingsJSON = jsonObject.getJSONObject("settings");

                        title=settingsJSON.getString("settingsTitle");
                        subtitle=settingsJSON.getString("settingsSubtitle");
                        JSONArray tasksJSON = settingsJSON.getJSONArray("tasks");

                        List<TokenState> tokenList = new ArrayList<TokenState>();

                        // Same flattening as PS_SpecialSettings: each task title followed by its
                        // steps. For example, tasks with 2 and 0 steps give 3 entries. Zero tasks
                        // gives an empty array that still counts as success.
                        for (int i = 0; i < tasksJSON.length(); i++)
                        {
                            JSONObject taskJSON = tasksJSON.getJSONObject(i);

                            JSONArray stepsJSON = taskJSON.getJSONArray("steps");

                            tokenList.add(new TokenState(taskJSON.getString("taskTitle"), "", true));

                            for (int j = 0; j < stepsJSON.length(); j++)
                            {
                                JSONObject stepJSON = stepsJSON.getJSONObject(j);

                                tokenList.add(new TokenState(stepJSON.getString("step"), stepJSON.getString("link"), false));
                            }
                        }

                        items = new TokenState[tokenList.size()];

                        for (int i=0; i < tokenList.size(); i++)
                        {
                            items[i] = tokenList.get(i);
                        }
                    }
                    else
                        result = false;
                }
                else
                    result = false;
            }
            catch (Exception ex)
            {
                AppUtils.logException("ShowSpecialSettings", "Get device special settings  failed", ex);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // The indicator is hidden on both paths, before the dialog or the list appears.
            loadingIndicator.setVisibility(View.GONE);

            if (!result)
            {
                // The error dialog uses the server_connection string, and the settings view stays
                // as the layout left it.
                ErrorDialogs.showError(activity, getApplicationContext().getString(R.string.server_connection));
                return;
            }
            else
            {
                // Shows the list view and hides the done view from the shared
                // special_settings_list layout.
                findViewById(R.id.special_settings_view).setVisibility(View.VISIBLE);
                findViewById(R.id.installation_done_view).setVisibility(View.GONE);

                ((TextView)findViewById(R.id.settings_title)).setText(title);
                ((TextView)findViewById(R.id.settings_title)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.settings_sub_title)).setText(subtitle);
                ((ListView)findViewById(R.id.item_list)).setAdapter(
                        new SettingsItemAdapter(activity, items));
            }

        }

        @Override
        protected void onCancelled()
        {
            findViewById(R.id.special_settings_view).setVisibility(View.GONE);
            findViewById(R.id.installation_done_view).setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute()
        {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

    }


    /**
     * CLEAR_TOP returns to an existing IG_MainActivity in the task rather than stacking a new one.
     */
    private void finishActivity(View v)
    {
         startActivity(new Intent(getApplicationContext(), IG_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
         finish();
    }

    /**
     * Back finishes this screen and then returns to IG_MainActivity, in the same way as the OK
     * button.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), IG_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.special_settings_list);

        // The OK listener is attached right after the task starts, so the button works even while
        // loading.
        new LoadSettingsTask().execute();

        findViewById(R.id.ok_button).setOnClickListener(this::finishActivity);
    }
}
