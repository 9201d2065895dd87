// Stand-in for AdWords conversion tracking (its servers are not reached): keeps and logs each
// conversion report.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
	public static final List<String> reports = new ArrayList<String>();

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		String report = conversionId + " " + label + " " + value + " " + isRepeatable;
		// Only records the report; the AdWords library sends the conversion.
		reports.add(report);
		Log.d("AdWordsConversion", report);
	}
}
