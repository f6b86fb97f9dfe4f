/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: it holds the app's Activity and hands
 * that Activity's results to the listeners that extensions register. The host (the example or a
 * test) sets the Activity and passes results on, as AIR's own activity does.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {
	private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> listeners = new ArrayList<ActivityResultCallback>();
	private Activity activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return wrapper;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Host side: the Activity that the contexts get. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		listeners.add(listener);
	}

	public void removeActivityResultListener(ActivityResultCallback listener) {
		listeners.remove(listener);
	}

	/** Host side: hands an activity result to every listener. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : new ArrayList<ActivityResultCallback>(listeners)) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
