package com.velnero.iptv;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities that finish together when the app exits (finish()).
 */
public class ActivityStack {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		if (!activities.contains(activity))
			activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every activity added and not removed, and empties the stack.
	 */
	public static void finish() {
		ArrayList<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing())
				activity.finish();
		}
	}
}
