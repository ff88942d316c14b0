// Stand-in for Google Play services' GeofencingEvent (d_2): reads what the Intent carries.
package k2;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class d_2
{
	public static final String EXTRA_ERROR_CODE = "gms_error_code";
	public static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
	public static final String EXTRA_GEOFENCE_IDS = "com.google.android.location.intent.extra.geofence_list";
	public static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";

	private final int errorCode, transition;
	private final List<b_2> geofences = new ArrayList<b_2>();
	private final Location location;

	private d_2(Intent intent)
	{
		errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
		transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
		location = intent.getParcelableExtra(EXTRA_LOCATION);
		List<String> ids = intent.getStringArrayListExtra(EXTRA_GEOFENCE_IDS);
		if (ids != null)
		{
			for (String id : ids)
			{
				geofences.add(new b_2.a_2().d(id).a());
			}
		}
	}

	public static d_2 a(Intent intent)
	{
		return new d_2(intent);
	}

	public boolean f()
	{
		return errorCode != -1;
	}

	public int b()
	{
		return errorCode;
	}

	public int c()
	{
		return transition;
	}

	public List<b_2> d()
	{
		return geofences;
	}

	public Location e()
	{
		return location;
	}
}
