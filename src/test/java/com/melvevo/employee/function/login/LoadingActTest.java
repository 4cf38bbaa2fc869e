/*
 * These tests cover LoadingAct's auto-login. setUp logs in, which leaves a user stored in
 * PreferenceStore. coldStart clears the in-memory current user, so LoadingAct has to bring the
 * user back from storage. startedBy builds LoadingAct and returns the Intent of the activity it
 * opens: MainAct while the server knows the token, and LoginAct once the server is reset and the
 * stored login is years old.
 */
package com.melvevo.employee.function.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.function.MainAct;
import com.melvevo.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Auto-login: LoadingAct with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void storedUserWithAKnownTokenOpensMain() {
		coldStart();
		assertEquals(MainAct.class.getName(), startedBy().getComponent().getClassName());
	}

	@Test
	public void unknownTokenAndALoginOverThreeDaysOldOpensLogin() throws Exception {
		User user = PreferenceStore.getInstance(MyApp.getContext()).getObject("user", User.class);
		// This time lies far more than three days before the run, so the stored login counts as
		// old.
		user.last_login_time = "2020-01-01 08:00:00";
		// The changed user is written back, because LoadingAct reads the stored copy and not the
		// object in memory.
		PreferenceStore.getInstance(MyApp.getContext()).putObject("user", user);
		// Resetting the server makes it forget the token issued in setUp.
		server.reset();
		coldStart();
		assertEquals(LoginAct.class.getName(), startedBy().getComponent().getClassName());
	}

	/** The app process starts again: the user comes back from what was stored. */
	private static void coldStart() {
		MyApp.setCurrentUser(null);
	}

	private static Intent startedBy() {
		LoadingAct act = Robolectric.buildActivity(LoadingAct.class).setup().get();
		// LoadingAct decides asynchronously, so the test waits until it has started something.
		Backend.waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		return shadowOf(act).getNextStartedActivity();
	}
}
