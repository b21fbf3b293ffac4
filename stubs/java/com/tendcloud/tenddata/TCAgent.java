// Stand-in for TalkingData's analytics agent: it keeps its settings and sends nothing anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static boolean LOG_ON = false;

	private static Context sContext;
	private static boolean sReportUncaughtExceptions;

	public static void init(Context context) {
		sContext = context;
	}

	public static void setReportUncaughtExceptions(boolean report) {
		sReportUncaughtExceptions = report;
	}
}
