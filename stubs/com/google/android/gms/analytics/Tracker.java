// Stand-in for Google Analytics' tracker: keeps and logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		// Keeps the hit; Google Analytics sends it.
		hits.add(hit);
		Log.d("Tracker", trackingId + " " + hit);
	}
}
