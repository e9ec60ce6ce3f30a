package com.velnero.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnero.stub.Portal;

import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric as Android would: from the launcher intent, following each screen
 * that the app starts, with keys, clicks, text and waits as a user gives them. Used by the start
 * command (StartApp) and by the tests.
 */
public class Driver {

	/** Thrown in place of System.exit, which the app calls to end itself. */
	public static class Exit extends SecurityException {
		Exit(int status) {
			super("the app ended (System.exit(" + status + "))");
		}
	}

	public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final ArrayList<String> external = new ArrayList<>();
	public boolean exited = false;
	/** Whether wait:N passes N seconds of real time too, for the app's own threads (the start command). */
	public boolean realTime = false;
	private Menu menu = null;
	private android.widget.Toast toast = null;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement caller : new Throwable().getStackTrace())
					if (caller.getClassName().startsWith("com.velnero.")
							&& !caller.getClassName().startsWith(Driver.class.getName()))
						throw new Exit(status);
			}
		});
	}

	/** Starts the portal stand-in and the app from its launcher intent; returns once start is done. */
	public Driver start() {
		Portal.start();
		if (System.getProperty("velnero.sofs") == null)
			System.setProperty("velnero.sofs", System.getProperty("velnero.portal", "http://127.0.0.1:18080") + "/sofs.php");
		return launch();
	}

	/** Starts the app from its launcher intent, as Android would, out of touch mode as a box with a remote. */
	public Driver launch() {
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.velnero.iptv", ValidateActivity.class.getName());
		stack.add(Robolectric.buildActivity(ValidateActivity.class, intent).setup());
		// Until the start has opened the home screen or said that the portal is unreachable.
		return until(() -> !(top() instanceof ValidateActivity) || top().isFinishing()
				|| shown(top()).contains(top().getString(R.string.portal_fail)), 15);
	}

	/** Lets the app run until the condition holds, at most the given seconds of real time. */
	public Driver until(java.util.function.BooleanSupplier condition, double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		follow();
		while (!exited && !stack.isEmpty() && !condition.getAsBoolean() && System.currentTimeMillis() < end)
			waitSeconds(0.05);
		return this;
	}

	private static String shown(Activity activity) {
		StringBuilder shown = new StringBuilder();
		texts(activity.getWindow().getDecorView(), shown);
		return shown.toString();
	}

	/** What the portal stand-in answers at path (e.g. "/checks"). */
	public static String portal(String path) throws Exception {
		try (java.io.InputStream in = new java.net.URL(System.getProperty("velnero.portal", "http://127.0.0.1:18080") + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		return (T) top();
	}

	/** Runs the app's own timers for the given seconds, letting its threads work in real time. */
	public Driver waitSeconds(double seconds) {
		long steps = Math.max(1, Math.round(seconds * 20));
		long begin = System.currentTimeMillis();
		for (long i = 0; i < steps && !exited; i++) {
			long due = realTime ? begin + (i + 1) * 50 : 0;
			run(() -> {
				try {
					Thread.sleep(Math.max(5, due - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			});
		}
		return this;
	}

	/** Starts the screens the app asked for and drops the ones that finished. */
	public void follow() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = true;
		while (changed && !stack.isEmpty()) {
			changed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
				if (next == null)
					continue;
				changed = true;
				if (next.getComponent() == null) {
					external.add(next.getAction());
					continue;
				}
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> type = (Class<? extends Activity>) Class
							.forName(next.getComponent().getClassName());
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
					below.pause();
					stack.add(Robolectric.buildActivity(type, next).setup());
					below.stop();
				} catch (ClassNotFoundException e) {
					external.add(next.getComponent().getClassName());
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (!stack.get(i).get().isFinishing())
					continue;
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> done = stack.remove(i);
				if (wasTop) {
					done.pause();
					if (!stack.isEmpty())
						stack.get(stack.size() - 1).restart().start().resume();
				}
				done.stop().destroy();
				changed = true;
			}
		}
	}

	/** A key by name: DPAD_UP, ENTER, MENU, BACK, 0..9 … */
	public Driver key(String name) {
		int code = KeyEvent.keyCodeFromString(name.matches("\\d") ? "KEYCODE_" + name : name);
		menu = null;
		run(() -> {
			Dialog dialog = dialog();
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
			if (code == KeyEvent.KEYCODE_MENU && dialog == null) {
				// As the window does: the activity's options menu, shown unless onMenuOpened says no.
				if (top().onKeyDown(code, down))
					return;
				RoboMenu options = new RoboMenu(top());
				if (top().onCreateOptionsMenu(options) && top().onPrepareOptionsMenu(options)
						&& top().onMenuOpened(Window.FEATURE_OPTIONS_PANEL, options) && options.size() > 0)
					menu = options;
				return;
			}
			if (dialog != null)
				dialog.dispatchKeyEvent(down);
			else
				top().dispatchKeyEvent(down);
			// The release goes where the focus is then: to a dialog that the press opened.
			if (dialog() != null)
				dialog().dispatchKeyEvent(up);
			else
				top().dispatchKeyEvent(up);
		});
		return this;
	}

	/**
	 * A click on a view by its id name (on a shown dialog first, android ids such as button1 too),
	 * on "id#n" for row n of a list, or on an options menu item by its title.
	 */
	public Driver click(String target) {
		run(() -> {
			if (menu != null) {
				for (int i = 0; i < menu.size(); i++) {
					MenuItem item = menu.getItem(i);
					if (item.getTitle().toString().equals(target)) {
						menu = null;
						top().onOptionsItemSelected(item);
						return;
					}
				}
			}
			String[] parts = target.split("#");
			View view = view(parts[0]);
			if (parts.length > 1) {
				AdapterView<?> list = (AdapterView<?>) view;
				int n = Integer.parseInt(parts[1]);
				shadowOf(Looper.getMainLooper()).idle();
				list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
			} else {
				view.performClick();
			}
		});
		return this;
	}

	/** Types into the EditText with that id, or with an empty id into the one of the shown dialog. */
	public Driver text(String id, String text) {
		EditText field = id.isEmpty() ? editText(dialog() == null ? null : dialog().getWindow().getDecorView())
				: (EditText) view(id);
		if (field == null)
			throw new IllegalArgumentException("no text field on a shown dialog");
		field.setText(text);
		return this;
	}

	private static EditText editText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		EditText found = null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++)
			found = editText(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** Runs one step of the form key, click:id, text:id=value or wait:seconds. */
	public Driver step(String step) {
		if (step.startsWith("click:"))
			return click(step.substring(6));
		if (step.startsWith("text:")) {
			int eq = step.indexOf('=');
			return text(step.substring(5, eq), step.substring(eq + 1));
		}
		if (step.startsWith("wait:"))
			return waitSeconds(Double.parseDouble(step.substring(5)));
		return key(step);
	}

	private void run(Runnable action) {
		if (exited || stack.isEmpty())
			return;
		try {
			action.run();
			// A dialog's buttons answer through the main looper, which follow runs.
			follow();
		} catch (Exit e) {
			exited = true;
		}
	}

	public View view(String name) {
		int id = top().getResources().getIdentifier(name, "id", "com.velnero.iptv");
		if (id == 0)
			id = top().getResources().getIdentifier(name, "id", "android");
		Dialog dialog = dialog();
		View found = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
		if (found == null)
			found = top().getWindow().getDecorView().findViewById(id);
		if (found == null)
			throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
		return found;
	}

	/** The last shown dialog still showing over the top screen (a screen started above hides it). */
	public Dialog dialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.content.Context owner = shown.get(i).getContext();
			while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity))
				owner = ((android.content.ContextWrapper) owner).getBaseContext();
			if (shown.get(i).isShowing() && owner == top())
				return shown.get(i);
		}
		return null;
	}

	/** The current screen: its class, then the text it shows, a dialog, menu and new toast included. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (exited)
			return "the app ended (System.exit)";
		if (stack.isEmpty())
			return "no screen";
		out.append("[").append(top().getClass().getSimpleName()).append("]");
		texts(top().getWindow().getDecorView(), out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("\n  dialog:");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (menu != null) {
			out.append("\n  menu:");
			for (int i = 0; i < menu.size(); i++)
				out.append(" | ").append(menu.getItem(i).getTitle());
		}
		android.widget.Toast latest = ShadowToast.getLatestToast();
		if (latest != null && latest != toast) {
			toast = latest;
			out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		for (String action : external)
			out.append("\n  started outside the app: ").append(action);
		external.clear();
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				out.append(" | ").append(text.toString().trim().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), out);
		}
	}

	/** Writes a PNG of the current screen (and a shown dialog over it). */
	public void png(String path) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View over = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
			over.draw(canvas);
		}
		try (FileOutputStream file = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}
}
