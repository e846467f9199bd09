package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Process-wide handler of uncaught exceptions: appends the stack trace to crash.log in the app's
 * files folder, then hands the exception on to the handler that was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	public static final String LOG_FILE = "crash.log";

	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public ExceptionHandler(Context context)
	{
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
		// Installed by every new main screen: chain to the handler before the first of us.
		while(previous instanceof ExceptionHandler)
			previous = ((ExceptionHandler) previous).previous;
	}

	public void uncaughtException(Thread thread, Throwable e)
	{
		try
		{
			// The context may not be attached yet when the crash comes early.
			File dir = context.getFilesDir();
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, LOG_FILE), true));
			out.println(new Date() + " in thread " + thread.getName() + ":");
			e.printStackTrace(out);
			out.close();
		}
		catch(Exception ex)
		{
			Log.e("ExceptionHandler", "Unable to write " + LOG_FILE + ": " + ex);
		}

		if(previous != null)
			previous.uncaughtException(thread, e);
	}
}
