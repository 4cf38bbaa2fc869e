package com.melvevo.employee.function.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Going from the 我的 tab to one of its screens, as a user taps it. */
public final class MySteps {

	/** Taps an item of MyAct (started with the Intent MainAct gives the tab) and starts the screen it opens. */
	public static <T extends Activity> T openFromMy(int item, Class<T> screen) {
		// MyAct is built with an explicit Intent to itself, as MainAct gives it to the tab.
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(item).performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		// A wrong item fails here, not later inside the screen under test.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
