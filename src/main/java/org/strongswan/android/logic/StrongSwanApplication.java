/*
 * Application subclass that keeps the application context in a static field and schedules the
 * periodic check at process start; getContext is null before onCreate runs.
 */
package org.strongswan.android.logic;

import android.app.Application;
import android.content.Context;

import org.strongswan.android.puresight.PS_SchedulerEventReceiver;

public class StrongSwanApplication extends Application
{
	private static Context context;

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
		PS_SchedulerEventReceiver.schedulePeriodicCheck();
	}

	public static Context getContext()
	{
		return context;
	}
}
