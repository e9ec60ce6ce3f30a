package com.velnero.iptv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		Driver app = new Driver().start();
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
}
