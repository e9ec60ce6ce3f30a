package com.velnero.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the portal stand-in, runs the app from its launcher
 * intent, takes the steps of -Dsteps (comma-separated) and prints each screen; the last one is
 * written to -Dpng. -Dvelnero.custom picks the custom build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		// The boxes this portal serves run in Beijing time, unless -Duser.timezone says otherwise.
		if (System.getProperty("user.timezone") == null)
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		install(System.getProperty("apps", ""));
		Driver app = new Driver();
		app.realTime = true;
		app.start();
		System.out.println("start -> " + app.screen());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(",")) {
			if (step.trim().isEmpty())
				continue;
			try {
				app.step(step.trim());
				System.out.println(step.trim() + " -> " + app.screen());
			} catch (RuntimeException e) {
				System.out.println(step.trim() + " -> not done: " + e.getMessage());
			}
		}
		String png = System.getProperty("png", System.getProperty("user.dir") + "/target/screen.png");
		if (!app.exited && app.top() != null) {
			app.png(png);
			System.out.println("screen written to " + png);
		}
	}

	/** Installs launchable apps into the host's package manager: package/activity:label, comma-separated. */
	private static void install(String apps) {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		for (String app : apps.split(",")) {
			if (app.trim().isEmpty())
				continue;
			String[] parts = app.trim().split("[/:]", 3);
			ActivityInfo activity = new ActivityInfo();
			activity.packageName = parts[0];
			activity.name = parts[1];
			activity.nonLocalizedLabel = parts.length > 2 ? parts[2] : parts[1];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addIntentFilterForActivity(new ComponentName(parts[0], parts[1]), launcher);
		}
	}
}
