package com.melvevo.employee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.melvevo.employee.data.DataMgr;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.function.login.LoginAct;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server once, points the app at it, and waits for the app's answers. */
public final class Backend {
	private static StubServer server;

	/** The stub server in its seeded state, the app pointed at it and nobody logged in. */
	public static StubServer fresh() throws IOException {
		// Started once per test JVM on port 0, so it takes any free port; later tests reuse it.
		if (server == null) {
			server = StubServer.start(0);
		}
		// The seeded data is restored before every test, so changes one test makes to the stub
		// never reach the next.
		server.reset();
		server.pointApp();
		MyApp.logout();
		newProcessState();
		return server;
	}

	/**
	 * Each test is a new app process, but the app's data manager and request queue are static singletons: stop
	 * the ones an earlier test started and let the app make new ones. An answer dropped with an earlier test's
	 * main looper would otherwise hold back that queue's later requests to the same URL, and that manager's sale
	 * upload.
	 */
	private static void newProcessState() {
		try {
			// The old manager's sync handler is stopped before the manager is replaced, so no
			// handler keeps running for a manager nothing points to.
			DataMgr.instance().stopDataSyncHandler();
			Constructor<DataMgr> create = DataMgr.class.getDeclaredConstructor();
			create.setAccessible(true);
			// The private constructor is called directly so that later DataMgr.instance() calls
			// get a manager with none of the earlier test's state.
			field(DataMgr.class, "_instance").set(null, create.newInstance());
			VolleyFactory old = (VolleyFactory) field(VolleyFactory.class, "instance").get(null);
			if (old != null) {
				RequestQueue queue = (RequestQueue) field(VolleyFactory.class, "requestQueue").get(old);
				if (queue != null) {
					// The queue is stopped while the old factory can still be reached; once
					// instance is cleared, nothing here could reach it.
					queue.stop();
				}
				field(VolleyFactory.class, "instance").set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once, not later with leftover state.
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Runs the main looper until done holds (Volley answers on its own threads), for at most 20 s. */
	public static void waitUntil(BooleanSupplier done) {
		// The deadline is wall-clock time, because idling the looper does not move this clock.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Runs what Volley's threads have posted to the main looper; the 10 ms sleep gives
			// those threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more pass runs anything posted together with the answer that made done true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through LoginAct, as a user would, and returns the Intent it starts. */
	public static Intent login(String account, String empCode, String password) {
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) act.findViewById(R.id.al_et_account)).setText(account);
		((EditText) act.findViewById(R.id.al_et_code)).setText(empCode);
		((EditText) act.findViewById(R.id.al_et_pwd)).setText(password);
		act.findViewById(R.id.al_bt_login).performClick();
		// Peek leaves the Intent queued so the get below can still take it.
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent next = shadowOf(act).getNextStartedActivity();
		// Fails if a successful login opens anything other than MainAct.
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		return next;
	}
}
