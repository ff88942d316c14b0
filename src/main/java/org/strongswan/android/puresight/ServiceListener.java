/*
 * PuresightAPI posts onProgress and onError to the main thread for each registered listener.
 */
package org.strongswan.android.puresight;

/**
 * Told by PuresightAPI how a server operation goes.
 */
public interface ServiceListener {
	void onServiceStart();

	void onProgress(int progress);

	void onFinish();

	void onError(int error, String message);
}
