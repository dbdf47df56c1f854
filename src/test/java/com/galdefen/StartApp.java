/*
 * Launches LauncherActivity and then follows each activity the current screen starts, giving each
 * screen up to five seconds of main-looper time. When a screen starts nothing further, it prints
 * that screen's class name and the visible text of its view tree. startedWithin runs the looper
 * and polls for the next started intent, and collect walks the views depth-first.
 */
package com.galdefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.business.sys.view.activity.LauncherActivity;

import java.time.Duration;

import org.junit.Test;

/** The start (README): launches the app under Robolectric against the server's stand-in and prints the screen it reaches. */
public class StartApp extends StandInSupport {

	@Test
	public void start() throws Exception {
		Activity screen = start(LauncherActivity.class, new Intent());
		// The chain ends only when a screen starts nothing within its 5000 ms window.
		for (Intent next; (next = startedWithin(screen, 5000)) != null;) {
			screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + text);
	}

	private static Intent startedWithin(Activity screen, long ms) throws InterruptedException {
		// Each pass advances the looper clock by 50 ms and then sleeps 20 ms of real time, so a
		// 5000 ms window allows at most about 250 passes.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = nextStarted(screen);
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/**
	 * A view that is INVISIBLE or GONE prunes its whole subtree. An empty TextView adds nothing,
	 * and every other text gets its own indented line.
	 */
	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
