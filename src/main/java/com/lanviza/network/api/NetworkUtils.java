package com.lanviza.network.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, read through the application context that the SDK's start hands in.
 */
public final class NetworkUtils {

	private static Context context;

	private NetworkUtils() {
	}

	public static void setContext(Context context) {
		NetworkUtils.context = context.getApplicationContext();
	}

	/** False when not connected, or when no context has been set. */
	public static boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
