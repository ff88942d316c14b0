/*
 * Handles geofence transition intents on the service's worker thread. For each fence that
 * triggered an enter or exit and whose alert is active now, it appends two records to the shared
 * geofence list: one describing the triggering location and one describing the alert. After every
 * intent that parsed without error, threads waiting on the shared state lock are woken, even when
 * nothing was recorded. onCreate fetches the API singleton that the recording step needs.
 */
package org.strongswan.android.puresight;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

/**
 * Listener for geofence transition changes.
 * <p>
 * Receives geofence transition events from Locations Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition, and records them as
 * geofence alerts.
 */
public class IG_GeofenceTransitionsIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set in onCreate, which the service framework runs before any onHandleIntent call.
     */
    private PuresightAPI api;

    public IG_GeofenceTransitionsIntentService() {
        super(IG_GeofenceTransitionsIntentService.class.getSimpleName());
    }

    /**
     * Both records share the location fields and the time, converted from milliseconds to whole
     * seconds (12345 ms becomes 12). They differ in which id is "-1". The location record holds
     * the request id with no fence id and the NA alert type; the alert record holds the fence id
     * with the IN or OUT type. Nothing is recorded when the alert is not active now.
     */
    private void recordGeofenceEvents(String geofenceRequestId, PureSightConfig.GeoFenceAlertType type, Location l) {
        if (api.isAlertActiveNow(geofenceRequestId)) {
            PureSightConfig.GeoFence locationRecord = new PureSightConfig.GeoFence();

            locationRecord.geofenceId = "-1";
            locationRecord.requestId = geofenceRequestId;
            locationRecord.alertType = PureSightConfig.GeoFenceAlertType.IG_GEO_FENCE_ALERT_TYPE_NA;
            locationRecord.timestamp = l.getTime() / 1000L;
            locationRecord.latitude = l.getLatitude();
            locationRecord.longitude = l.getLongitude();
            locationRecord.accuracy = l.getAccuracy();
            locationRecord.provider = l.getProvider();
            locationRecord.source = PureSightConfig.GeoFenceReqSource.IG_GEO_FENCE_REQ_SOURCE_LOCATION;

            PureSightConfig.geoFences.add(locationRecord);

            PureSightConfig.GeoFence alertRecord = new PureSightConfig.GeoFence();

            alertRecord.geofenceId = geofenceRequestId;
            alertRecord.alertType = type;
            alertRecord.requestId = "-1";
            alertRecord.timestamp = l.getTime() / 1000L;
            alertRecord.latitude = l.getLatitude();
            alertRecord.longitude = l.getLongitude();
            alertRecord.accuracy = l.getAccuracy();
            alertRecord.provider = l.getProvider();
            alertRecord.source = PureSightConfig.GeoFenceReqSource.IG_GEO_FENCE_REQ_SOURCE_SP;

            PureSightConfig.geoFences.add(alertRecord);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        api = PuresightAPI.getInstance(getApplicationContext());

        new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // An error event is logged and handled no further, so the state lock is not notified for
        // it.
        if (geofencingEvent.hasError()) {
            AppUtils.logError("GeofenceTransitionsIntentService", "Geofence transition changes got an error: " + geofencingEvent.getErrorCode());

            return;
        }

        int transitionType = geofencingEvent.getGeofenceTransition();
        // Other transition types record nothing but still reach the notify below.
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ||
                transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
            PureSightConfig.GeoFenceAlertType type;

            for (Geofence r : geofencingEvent.getTriggeringGeofences()) {
                type = (Geofence.GEOFENCE_TRANSITION_ENTER == transitionType) ?
                        PureSightConfig.GeoFenceAlertType.IG_GEO_FENCE_ALERT_TYPE_IN :
                        PureSightConfig.GeoFenceAlertType.IG_GEO_FENCE_ALERT_TYPE_OUT;

                recordGeofenceEvents(r.getRequestId(), type, geofencingEvent.getTriggeringLocation());
            }
        }

        // notifyAll must be called while holding the monitor, hence the synchronized block.
        synchronized (PureSightConfig.stateLock) {
            PureSightConfig.stateLock.notifyAll();
        }
    }
}
