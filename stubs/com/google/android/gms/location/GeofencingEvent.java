// Stand-in for Google Play services' GeofencingEvent: reads what the Intent carries.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent
{
	public static final String EXTRA_ERROR_CODE = "gms_error_code";
	public static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
	public static final String EXTRA_GEOFENCE_IDS = "com.google.android.location.intent.extra.geofence_list";
	public static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";

	private final int errorCode, transition;
	private final List<Geofence> geofences = new ArrayList<Geofence>();
	private final Location location;

	private GeofencingEvent(Intent intent)
	{
		errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
		transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
		location = intent.getParcelableExtra(EXTRA_LOCATION);
		List<String> ids = intent.getStringArrayListExtra(EXTRA_GEOFENCE_IDS);
		if (ids != null)
		{
			for (String id : ids)
			{
				// Each geofence carries only its request id, its other fields left zero, unlike
				// the full geofences Play services returns.
				geofences.add(new Geofence.Builder().setRequestId(id).build());
			}
		}
	}

	public static GeofencingEvent fromIntent(Intent intent)
	{
		return new GeofencingEvent(intent);
	}

	public boolean hasError()
	{
		return errorCode != -1;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public int getGeofenceTransition()
	{
		return transition;
	}

	public List<Geofence> getTriggeringGeofences()
	{
		return geofences;
	}

	public Location getTriggeringLocation()
	{
		return location;
	}
}
