/*
 * Checks how DJ_API.post delivers a server answer to its callback. Each test gets a fresh
 * StubServer and a logged-in shop. The server's test/echo handler returns the text field when the
 * code parameter is 0, and otherwise fails with that code and the message 失败<code>. Each call()
 * builds a FragmentActivity, posts, and waits until a callback fills outcome.
 */
package com.melvevo.employee.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.melvevo.employee.Backend;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** How an answer's code reaches the caller: success, a quiet failure, a failure with its toast. */
@RunWith(RobolectricTestRunner.class)
public class DJ_APITest {
	private StubServer server;
	/**
	 * A one-slot array lets the anonymous callback hand its result back. call() resets it to null,
	 * so waitUntil only returns once this call's callback has run.
	 */
	private final String[] outcome = new String[1];

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		server.on("test/echo", c -> {
			int code = c.num("code");
			if (code != 0) {
				throw new StubServer.Fail(code, "失败" + code);
			}
			return c.str("text");
		});
	}

	private void call(int code) {
		outcome[0] = null;
		Map<String, String> params = new HashMap<>();
		params.put("code", String.valueOf(code));
		params.put("text", "好");
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DJ_API.instance().post(act, "test/echo", params, String.class, new VolleyFactory.BaseRequest<String>() {
			@Override
			public void requestSucceed(int what, String result) {
				outcome[0] = "ok " + result;
			}

			@Override
			public void requestFailed(int what, String message) {
				outcome[0] = "failed " + what + " " + message;
			}
		});
		Backend.waitUntil(() -> outcome[0] != null);
	}

	@Test
	public void codesReachTheCallerAsTheirRuleSays() {
		call(0);
		assertEquals("ok 好", outcome[0]);
		assertNull(ShadowToast.getTextOfLatestToast());

		// Both 150 and 7 fail, but only 7 leaves a toast. DJ_API decides which codes show their
		// message, and these two codes fall on opposite sides of that rule.
		call(150);
		assertEquals("failed 150 失败150", outcome[0]);
		assertNull(ShadowToast.getTextOfLatestToast());

		call(7);
		assertEquals("failed 7 失败7", outcome[0]);
		assertEquals("失败7", ShadowToast.getTextOfLatestToast());
	}
}
