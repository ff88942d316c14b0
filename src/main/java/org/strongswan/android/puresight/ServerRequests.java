/*
 * Keeps one lazily created instance. resetHeartBeatTimer stores SystemClock.elapsedRealtime, the
 * time since boot, which counts deep sleep and ignores wall-clock changes. getInstance does not
 * use its context.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.os.SystemClock;

/**
 * Keeps the time of the last heartbeat (a connected VPN).
 */
public class ServerRequests {
	private static ServerRequests instance;
	private long lastHeartBeat;

	public static synchronized ServerRequests getInstance(Context context) {
		if (instance == null)
			instance = new ServerRequests();
		return instance;
	}

	public void resetHeartBeatTimer() {
		lastHeartBeat = SystemClock.elapsedRealtime();
	}
}
