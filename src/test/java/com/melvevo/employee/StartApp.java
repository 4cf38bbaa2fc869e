/*
 * Launches the app through its launcher screen against a freshly reset stub server and lets the
 * main looper run three seconds of queued work. It then builds the screen LoadingAct asked for and
 * dumps that screen's visible text before asserting which screen it was.
 */
package com.melvevo.employee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.function.login.LoadingAct;
import com.melvevo.employee.function.login.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android would: the stub server, then the launcher screen LoadingAct; prints the screen it
 * reaches. With nothing stored that is the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void startOpensLoginWhenNothingIsStored() throws Exception {
		// Must run first: it resets the server, points the app at it and logs out, which is what
		// leaves nothing stored.
		System.out.println("stub server: " + Backend.fresh().url());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity loading = Robolectric.buildActivity(LoadingAct.class, launch).setup().get();
		// Runs tasks posted to the main thread with a delay of up to 3 s, giving LoadingAct time
		// to start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(loading).getNextStartedActivity();
		// The screen is printed before the assertion below, so the dump appears even when that
		// check fails.
		Activity screen = Robolectric.buildActivity(LoginAct.class, next).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Walks the view tree depth first and skips any view that isn't VISIBLE, together with all its
	 * children. Children keep the parent's indent, so the output is flat. An empty TextView or
	 * EditText prints its hint in parentheses, e.g. "EditText: (hint)".
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText() + (t.getText().length() == 0 ? "(" + t.getHint() + ")" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
