// Stand-in for androidx NotificationCompat and its Builder, over the platform builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat
{
	public static class Builder
	{
		private final Notification.Builder builder;

		public Builder(Context context, String channelId)
		{
			// The platform builder that takes a channel id needs API 26, while androidx's Builder
			// accepts one on every API level.
			builder = new Notification.Builder(context, channelId);
		}

		public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }

		public Builder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }

		public Builder setCategory(String category) { builder.setCategory(category); return this; }

		public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }

		public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }

		public Builder setSubText(CharSequence text) { builder.setSubText(text); return this; }

		public Builder setVisibility(int visibility) { builder.setVisibility(visibility); return this; }

		public Builder setShowWhen(boolean show) { builder.setShowWhen(show); return this; }

		public Builder setColor(int color) { builder.setColor(color); return this; }

		public Builder setProgress(int max, int progress, boolean indeterminate) { builder.setProgress(max, progress, indeterminate); return this; }

		public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }

		public Notification build() { return builder.build(); }
	}
}
