// Stand-in for Google Play services' Geofence and its Builder: a plain value.
package com.google.android.gms.location;

public class Geofence
{
	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;
	public static final long NEVER_EXPIRE = -1L;

	public final String requestId;
	public final int transitionTypes;
	public final double latitude, longitude;
	public final float radius;
	public final long expirationDuration;

	private Geofence(Builder builder)
	{
		requestId = builder.requestId;
		transitionTypes = builder.transitionTypes;
		latitude = builder.latitude;
		longitude = builder.longitude;
		radius = builder.radius;
		expirationDuration = builder.expirationDuration;
	}

	public String getRequestId()
	{
		return requestId;
	}

	public static class Builder
	{
		private String requestId;
		private int transitionTypes;
		private double latitude, longitude;
		private float radius;
		private long expirationDuration;

		public Builder setRequestId(String requestId)
		{
			this.requestId = requestId;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes)
		{
			this.transitionTypes = transitionTypes;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius)
		{
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		public Builder setExpirationDuration(long expirationDuration)
		{
			this.expirationDuration = expirationDuration;
			return this;
		}

		/**
		 * Builds with no checks; Play services' build() throws IllegalArgumentException when the
		 * request id, transitions, region or expiration is unset.
		 */
		public Geofence build()
		{
			return new Geofence(this);
		}
	}
}
