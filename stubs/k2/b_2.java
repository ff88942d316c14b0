// Stand-in for Google Play services' Geofence (b_2) and its Builder (a_2): a plain value.
package k2;

public class b_2
{
	public final String requestId;
	public final int transitionTypes;
	public final double latitude, longitude;
	public final float radius;
	public final long expirationDuration;

	private b_2(a_2 builder)
	{
		requestId = builder.requestId;
		transitionTypes = builder.transitionTypes;
		latitude = builder.latitude;
		longitude = builder.longitude;
		radius = builder.radius;
		expirationDuration = builder.expirationDuration;
	}

	public String n()
	{
		return requestId;
	}

	public static class a_2
	{
		private String requestId;
		private int transitionTypes;
		private double latitude, longitude;
		private float radius;
		private long expirationDuration;

		public a_2 d(String requestId)
		{
			this.requestId = requestId;
			return this;
		}

		public a_2 e(int transitionTypes)
		{
			this.transitionTypes = transitionTypes;
			return this;
		}

		public a_2 b(double latitude, double longitude, float radius)
		{
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		public a_2 c(long expirationDuration)
		{
			this.expirationDuration = expirationDuration;
			return this;
		}

		public b_2 a()
		{
			return new b_2(this);
		}
	}
}
