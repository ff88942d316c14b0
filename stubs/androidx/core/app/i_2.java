// Stand-in for androidx NotificationCompat (i_2) and its Builder (e_2), over the platform builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class i_2
{
	public static class e_2
	{
		private final Notification.Builder builder;

		public e_2(Context context, String channelId)
		{
			builder = new Notification.Builder(context, channelId);
		}

		public e_2 w(int icon) { builder.setSmallIcon(icon); return this; }

		public e_2 p(Bitmap icon) { builder.setLargeIcon(icon); return this; }

		public e_2 g(String category) { builder.setCategory(category); return this; }

		public e_2 l(CharSequence title) { builder.setContentTitle(title); return this; }

		public e_2 k(CharSequence text) { builder.setContentText(text); return this; }

		public e_2 setSubText(CharSequence text) { builder.setSubText(text); return this; }

		public e_2 B(int visibility) { builder.setVisibility(visibility); return this; }

		public e_2 v(boolean show) { builder.setShowWhen(show); return this; }

		public e_2 i(int color) { builder.setColor(color); return this; }

		public e_2 u(int max, int progress, boolean indeterminate) { builder.setProgress(max, progress, indeterminate); return this; }

		public e_2 j(PendingIntent intent) { builder.setContentIntent(intent); return this; }

		public Notification b() { return builder.build(); }
	}
}
