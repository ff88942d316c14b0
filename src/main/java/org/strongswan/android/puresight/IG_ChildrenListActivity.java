/*
 * Loads the account's children from the server on a background task and shows them in a list under
 * a fixed header. Tapping a row stores the selection in shared config fields, opens the child
 * overview in a cleared task and closes this screen; an empty list opens the add-protection screen
 * instead. The load runs from both onCreate and onResume, and the loadTask field keeps at most one
 * task in flight. Five parallel arrays hold one entry per child at the same index; they are
 * rebuilt on the background thread and read on the UI thread. A "finish_activity" broadcast closes
 * the screen from outside.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class IG_ChildrenListActivity extends Activity  {

    private ListView childrenList;
    private LayoutInflater layoutInflater;//For custom header
    private PuresightAPI api;
    private ProgressBar loadingIndicator;
    /**
     * Parallel per-child arrays, where index i in each refers to the same child. Each successful
     * load swaps in new arrays sized to the response. They start empty, so nothing is null before
     * the first load.
     */
    private String[] childNames = new String[]{};
    private String[] picUrls = new String[]{};
    private String[] childIds = new String[]{};
    private int[] childAges = new int[]{};
    private int[] childGenders = new int[]{};
    /**
     * Number of children from the last successful load; zero routes the user to the add-protection
     * screen.
     */
    private int childCount;
    /**
     * The activity itself, used inside the inner task and listener, where this names the inner
     * object.
     */
    private IG_ChildrenListActivity self = null;
    /**
     * Set to null once unregistered, so the receiver and onDestroy never unregister it a second
     * time, which the platform rejects.
     */
    private BroadcastReceiver receiver;
    /**
     * Ensures the header is added only once, so reloads do not stack a second header row.
     */
    private boolean firstLoad = true;
    /**
     * Non-null only while a load is running; onPostExecute or onCancelled clears it.
     */
    private ChildrenLoadTask loadTask = null;

    private void showError(final String message) {
        ErrorDialogs.showError(this, message);
    }

    /**
     * Opens the add-protection screen in a new task and leaves this activity running.
     */
    public void onAddButtonClick(View view) {
        Intent intent = new Intent(this, IG_AddProtectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.init(getBaseContext());

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ig_childs_list);

        api = PuresightAPI.getInstance(this);
        self = this;

        //Sets the reference for the loading circle and the childrenList to display the children
        loadingIndicator = (ProgressBar)findViewById(R.id.next_loading_indication);
        childrenList = (ListView)findViewById(R.id.childsList);

        // Closes the screen when a "finish_activity" broadcast arrives, unregistering itself first
        // so onDestroy finds nothing left to remove.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }

                receiver = null;

                finish();
            }
        };
        registerReceiver(receiver, new IntentFilter("finish_activity"));

        loadChildren();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        receiver = null;
        // cancel(false) lets a running request finish without interruption. The framework then
        // calls onCancelled instead of onPostExecute, so no list is built for a dying activity.
        if (loadTask != null)
            loadTask.cancel(false);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every return to the screen. When a load is still running, for example the one
        // started in onCreate, the guard in loadChildren makes this call a no-op.
        loadChildren();
    }

    public void loadChildren() {
        // Only one task runs at a time; a call made while a load is pending is dropped, not
        // queued.
        if (loadTask != null) return;
        loadTask = new ChildrenLoadTask();

        loadTask.execute();
    }

    public class ChildrenLoadTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... p) {
            try {
                JSONObject data = new JSONObject();
                data.put("productId", api.GetBrandId());
                data.put("accountId", api.getAccount());
                data.put("src", "1");
                data.put("language", "9");

                // Locale.US keeps the %d version number in ASCII digits whatever the device
                // language; the JSON query is inserted as-is after data=.
                String address = String
                        .format(Locale.US,
                                "https://e%dparentappapi.puresight.com/cgi-bin/ParrentAppAPI/GetChildrenList.py?data=%s",
                                PureSightConfig.formatVersion, data.toString());

                HttpRequester request = new HttpRequester();
                boolean success = request.sendAndWait(address, null);
                String response = request.getResponse();

                if (!success || response == null) return 6;

                // Only a zero status from the parser leads to reading the list; any other status
                // falls through to return 7.
                if (new ResponseParser(response, 1).parseStatus() == 0) {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONArray childsArray = jsonResponse.getJSONArray("chils");

                    // New arrays are assigned to the fields before they are filled. The list
                    // already on screen keeps its own references through the locals taken in
                    // onPostExecute.
                    childNames = new String[childsArray.length()];
                    picUrls = new String[childsArray.length()];
                    childIds = new String[childsArray.length()];
                    childAges = new int[childsArray.length()];
                    childGenders = new int[childsArray.length()];

                    childCount = childsArray.length();

                    for (int i = 0; i < childCount; i++) {
                        JSONObject child = childsArray.getJSONObject(i);

                        // name, age and picUrl fall back to "NA", 0 and "" when missing. id,
                        // gender and isDefault are required: a missing one throws JSONException,
                        // and the whole load returns 7.
                        childNames[i] = child.has("name") ? child.getString("name") : "NA";
                        childAges[i] = child.has("age") ? child.getInt("age") : 0;
                        picUrls[i] = child.has("picUrl") ? child.getString("picUrl") : "";
                        childIds[i] = child.getString("id");

                        childGenders[i] = Integer.parseInt(child.getString("gender"));

                        // Ids containing "-" are never parsed as integers. For a default child
                        // with id "42", defaultProfileId becomes 42, and the age from the response
                        // is replaced by the configured default age.
                        if (child.getInt("isDefault") == 1 && !childIds[i].contains("-")) {
                            PureSightConfig.defaultProfileId = Integer.parseInt(childIds[i]);
                            childAges[i] = Integer.parseInt(PureSightConfig.defaultProfileAge);
                        }

                        //If the child has no picture, set a placeholder name according to the child's gender
                        if (picUrls[i].isEmpty()) {
                            PureSightConfig.Gender gender = PureSightConfig.Gender.fromValue(childGenders[i]);

                            switch (gender) {
                                case BOY:
                                    picUrls[i] = "boy";
                                    break;
                                case GIRL:
                                    picUrls[i] = "girl";
                                    break;
                                default:
                                    picUrls[i] = "na";
                            }
                        }
                    }

                    return 0;
                }
            } catch (IOException | XmlPullParserException | JSONException e) {
                AppUtils.logException("ChildrenListActivity", "GET CHILDREN LIST TASK doInBackground() failed", e);
            }

            return 7;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Status 6 shows the connection-timeout text; 7 or any other non-zero value shows the
            // server-connection text.
            if (status != 0) {
                showError(status == 6 ?
                        getApplicationContext().getString(R.string.error_connection_timeout) : getApplicationContext().getString(R.string.server_connection));
            }
            else {
                if (childCount > 0) {
                    // The adapter also receives the default profile id, read after the background
                    // loop may have updated it.
                    final ChildrenListAdapter adapter = new ChildrenListAdapter(self,
                            childNames, picUrls, childIds, PureSightConfig.defaultProfileId);

                    if (firstLoad) {
                        firstLoad = false;

                        TextView header = new TextView(getApplicationContext());
                        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        header.setGravity(Gravity.CENTER_VERTICAL);
                        header.setText(R.string.child_list_title);

                        //Load custom header to the list object
                        layoutInflater = getLayoutInflater();
                        // Inflated with attachToRoot false because addHeaderView attaches it; null
                        // data and false selectability keep the header row from being clickable.
                        ViewGroup headerViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.profile_list_header, childrenList, false);

                        childrenList.addHeaderView(headerViewGroup, null, false);
                    }

                    childrenList.setAdapter(adapter);
                    // The rows' own arrays: a reload replaces the fields while this list still shows
                    final String[] ids = childIds, names = childNames;
                    final int[] ages = childAges, genders = childGenders;

                    //handles profile clicks; position 0 is the list header
                    childrenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Subtracting 1 maps a list position to an array index: tapping the
                            // first child, at position 1, reads index 0. A numeric id also becomes
                            // the selected profile id; an id with "-" leaves that field unchanged.
                            PureSightConfig.selectedChildId = ids[position - 1];
                            if (!PureSightConfig.selectedChildId.contains("-"))
                                PureSightConfig.selectedProfileId = Integer.parseInt(PureSightConfig.selectedChildId);

                            // go to the child overview
                            Intent childOverviewIntent = new Intent(self, IG_PresetOverviewActivity.class);
                            // Age and gender travel as strings, with the age under EXTRA_TEXT.
                            childOverviewIntent.putExtra(Intent.EXTRA_TEXT, Integer.toString(ages[position - 1]));
                            childOverviewIntent.putExtra("PROFILE_GENDER", Integer.toString(genders[position - 1]));
                            childOverviewIntent.putExtra("PROFILE_NAME", names[position - 1]);
                            // CLEAR_TASK with NEW_TASK starts the overview as the root of a
                            // cleared task, so Back does not return to this list.
                            childOverviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(childOverviewIntent);

                            finish();
                        }
                    });
                }
                else {
                    // With no children, the add-protection screen opens on top, and this activity
                    // stays behind it.
                    Intent intent = new Intent(self, IG_AddProtectionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }
            }

            // Runs for every outcome, so the next loadChildren call can start a new task.
            loadTask = null;
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // Same cleanup as onPostExecute, since a cancelled task never reaches it.
            loadTask = null;
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows for the whole
            // request.
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }
}
