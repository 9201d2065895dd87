// Stand-in for Google Play services' API client (sign-in is not rebuilt): connect() succeeds at
// once and calls onConnected, as on a signed-in device.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Object api) {
			client.apisAndScopes.add(api);
			return this;
		}

		public Builder addScope(Object scope) {
			client.apisAndScopes.add(scope);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final List<Object> apisAndScopes = new ArrayList<Object>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private boolean connected;

	/**
	 * Calls every onConnected synchronously inside connect(), with a null Bundle, and never calls
	 * the failed listeners; Play services connects asynchronously and can report failure instead.
	 */
	public void connect() {
		if (connected) {
			return;
		}
		connected = true;
		Log.d("GoogleApiClient", "connected " + apisAndScopes);
		for (ConnectionCallbacks c : callbacks) {
			c.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
		Log.d("GoogleApiClient", "disconnected");
	}

	public boolean isConnected() {
		return connected;
	}
}
