/*
 * Installs one shared handler as the default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it formats the stack trace, posts it with the player id on a separate
 * thread, waits for that post, and then chains to the earlier handler so the usual crash handling
 * still runs.
 */
package com.ky.com.usdk.crash;

import android.content.Context;

import com.ky.com.usdk.net.HttpUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports uncaught exceptions to the server (report/crash), then hands them to the previous handler.
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final YFCrashHandler instance = new YFCrashHandler();
	private final CrashInfo crashInfo = new CrashInfo();
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public static YFCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// A second init must not make this handler its own previous one.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public CrashInfo getCrashInfo() {
		return crashInfo;
	}

	public Context getCrashContext() {
		return context;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		// The body is built on the crashing thread before the send thread starts, so the sender
		// thread does only the network call.
		final String body = HttpUtil.body(context, "uid", crashInfo.getPlayer_id(), "crash", trace.toString()).toString();
		Thread send = new Thread() {
			@Override
			public void run() {
				try {
					HttpUtil.request(HttpUtil.HOST + "report/crash", body);
				} catch (Exception ignored) {
				}
			}
		};
		send.start();
		try {
			// Bounded wait: a slow server delays the chain by at most 3000 ms, and an interrupt
			// ends the wait early.
			send.join(3000);
		} catch (InterruptedException ignored) {
		}
		// Without a previous handler, nothing else runs after the report.
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
