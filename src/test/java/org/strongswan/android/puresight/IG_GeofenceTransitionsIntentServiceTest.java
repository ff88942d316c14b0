/*
 * Feeds the geofence transition service an Intent carrying the extras GeofencingEvent reads, then
 * checks what it appends to the static PureSightConfig.geoFences list. Only ids listed in
 * activeGeoFenceIds are recorded. Each recorded id adds two entries: a location request, then an
 * alert holding the event's position. The same Intent is then sent again with no active ids, and
 * once more with an error code, and neither send may add anything.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.location.GeofencingEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.puresight.PureSightConfig.GeoFence;

import app.vpn.VpnBinding;


@RunWith(RobolectricTestRunner.class)
public class IG_GeofenceTransitionsIntentServiceTest {

	@Test
	public void recordsEventsOfActiveAlertsOnly() throws Exception {
		IG_GeofenceTransitionsIntentService service = Robolectric.buildService(IG_GeofenceTransitionsIntentService.class).create().get();
		// Both lists are static and outlive a single test, so leftovers would shift the size and
		// index checks below.
		PureSightConfig.geoFences.clear();
		PureSightConfig.activeGeoFenceIds.clear();
		PureSightConfig.activeGeoFenceIds.add("7");
		Location l = new Location("gps");
		l.setTime(1700000000123L);
		l.setLatitude(32.5);
		l.setLongitude(34.75);
		l.setAccuracy(12f);
		// Transition 2 is GeofencingEvent's exit value, which the alert must report as OUT; id "8"
		// is not active and must be skipped.
		Intent event = new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, 2).putExtra(GeofencingEvent.EXTRA_LOCATION, l)
				.putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new ArrayList<>(Arrays.asList("7", "8")));

		// The waiting thread is obtained before the event is handled, and it must end within five
		// seconds once handling is done.
		Thread waiting = VpnBinding.waiter(PureSightConfig.stateLock);
		service.onHandleIntent(event);
		waiting.join(5000);
		assertFalse(waiting.isAlive());

		assertEquals(2, PureSightConfig.geoFences.size());
		GeoFence location = PureSightConfig.geoFences.get(0), alert = PureSightConfig.geoFences.get(1);
		assertEquals("7", location.requestId);
		assertEquals("-1", location.geofenceId);
		assertEquals(PureSightConfig.GeoFenceAlertType.IG_GEO_FENCE_ALERT_TYPE_NA, location.alertType);
		assertEquals(PureSightConfig.GeoFenceReqSource.IG_GEO_FENCE_REQ_SOURCE_LOCATION, location.source);
		assertEquals("7", alert.geofenceId);
		assertEquals("-1", alert.requestId);
		assertEquals(PureSightConfig.GeoFenceAlertType.IG_GEO_FENCE_ALERT_TYPE_OUT, alert.alertType);
		assertEquals(PureSightConfig.GeoFenceReqSource.IG_GEO_FENCE_REQ_SOURCE_SP, alert.source);
		// The location time 1700000000123 ms is stored as whole seconds, 1700000000, with the
		// milliseconds dropped.
		assertEquals(1700000000L, alert.timestamp);
		assertEquals(32.5, alert.latitude, 0);
		assertEquals(34.75, alert.longitude, 0);
		assertEquals(12f, alert.accuracy, 0);
		assertEquals("gps", alert.provider);

		// putExtra changes event itself, so the last call resends the same ids with an error code
		// added; neither the empty-id pass nor the error pass may grow the list past two.
		PureSightConfig.activeGeoFenceIds.clear();
		service.onHandleIntent(event);
		PureSightConfig.activeGeoFenceIds.add("7");
		service.onHandleIntent(event.putExtra(GeofencingEvent.EXTRA_ERROR_CODE, 1000));
		assertEquals(2, PureSightConfig.geoFences.size());
	}
}
