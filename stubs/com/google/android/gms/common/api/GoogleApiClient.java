// Stand-in for Google Play services' GoogleApiClient: built, never connected (no Play services here).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		public Builder(Context context)
		{
		}

		public Builder addApi(Api api)
		{
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			return this;
		}

		/**
		 * The callbacks given are dropped and never fire; Play services calls them after
		 * connect().
		 */
		public GoogleApiClient build()
		{
			return new GoogleApiClient();
		}
	}
}
