/*
 * Default uncaught-exception handler that forms a chain of exactly one earlier handler. install
 * wraps whatever handler is current, unwrapping an existing CrashHandler first so repeated
 * installs never stack. On a crash it writes the thread name, the intent and the stack trace to
 * CRASH_FILE, schedules the report, then passes the exception on to the earlier handler.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves an uncaught exception to a file and schedules PS_Service to send it, then hands the
 * exception to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    static final String CRASH_FILE = "crash_report.txt";

    private final Context context;
    /**
     * Only printed into the report through its toString; the handler never starts it.
     */
    private final Intent intent;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Intent intent, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.intent = intent;
        this.previous = previous;
    }

    public static void install(Context context, Intent intent) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installing again replaces the earlier handler instead of chaining to it.
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, intent, previous));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The file is written before the report is scheduled so the scheduled job can find it.
        PureSightConfig.writeFile(context, CRASH_FILE,
                "Thread: " + thread.getName() + "\nIntent: " + intent + "\n" + trace);
        PS_SchedulerEventReceiver.scheduleCrashReport();
        // Without an earlier handler this method simply returns after scheduling the report.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
