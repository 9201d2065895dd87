// Stand-in for AdWords automated usage reporting (its servers are not reached): keeps and logs
// whether reporting is on.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {
	public static String enabledConversionId;

	public static void enableAutomatedUsageReporting(Context context, String conversionId) {
		// Only stores the id; the AdWords library starts usage reporting.
		enabledConversionId = conversionId;
		Log.d("AdWordsUsage", "enabled " + conversionId);
	}

	public static void disableAutomatedUsageReporting(Context context, String conversionId) {
		enabledConversionId = null;
		Log.d("AdWordsUsage", "disabled " + conversionId);
	}
}
