/*
 * These tests drive the upgrade flow against a stub server. setUp seeds a fresh StubServer with a
 * 40000-byte package and reports external storage as mounted. release publishes a version record
 * whose check code is that package's MD5, and startMain opens MainAct as a logged-in user and
 * waits for its version check to show UpgradeDialog. download runs UpgradeService on a start
 * Intent until it stops itself. The tests check three outcomes: confirming hands the downloaded
 * file to the installer, a checksum mismatch starts nothing, and cancelling a forced upgrade exits
 * with status 0.
 */
package com.melvevo.employee.function.commAct.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Version;
import com.melvevo.employee.comm.dialog.UpgradeDialog;
import com.melvevo.employee.function.MainAct;
import com.melvevo.widget.dialog.WaitingDialog;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Random;

import stubserver.StubServer;

/** MainAct's version check, UpgradeDialog and the download in UpgradeService. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {
	/**
	 * Robolectric shadows of this application are read to find the services and activities the
	 * code under test started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same bytes are served as the download and hashed into check_code, so an intact download
	 * always matches its record.
	 */
	private final byte[] apk = new byte[40000];
	private StubServer server;
	private MainAct main;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		// A fixed seed of 7 gives the same package bytes on every run, so a failure reproduces.
		new Random(7).nextBytes(apk);
		// The key is pathUrl without its leading slash, so the URL the record yields resolves to
		// these bytes.
		server.files.put("files/ShopOnline-1.1.apk", apk);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The server's newest version record: 1.1 (v_code 2, the app is 1), its package and that package's MD5. */
	private JsonObject release(int isEnabled) {
		JsonObject v = new JsonObject();
		v.addProperty("id", 2);
		v.addProperty("v_code", 2);
		v.addProperty("v_info", "1.1");
		v.addProperty("vDesc", "修复了已知问题");
		// The normal tests pass 1 and the forced-upgrade test passes 2.
		v.addProperty("isEnabled", isEnabled);
		// Dropping the last character of the server URL and adding pathUrl's leading slash joins
		// the two into one URL with a single slash.
		v.addProperty("pathDomain", server.url().substring(0, server.url().length() - 1));
		v.addProperty("pathUrl", "/files/ShopOnline-1.1.apk");
		v.addProperty("check_code", DigestUtils.md5Hex(apk));
		// Once the record is in the versions table, MainAct's check finds version 2 against the
		// app's 1.
		server.table("versions").add(v);
		return v;
	}

	private UpgradeDialog startMain() {
		main = Robolectric.buildActivity(MainAct.class, Backend.login("shop001", "1001", "123456")).setup().get();
		// The version check answers asynchronously, so the dialog is awaited rather than read
		// right after setup.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新版本1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		return dialog;
	}

	private UpgradeService download(Intent start) {
		// The service is created and given one start command with flags 0 and start id 1, as the
		// system would.
		UpgradeService service = Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1).get();
		// Waiting until the service stops itself means the download and the checksum step are both
		// over before anything is asserted.
		Backend.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	@Test
	public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		release(1);
		startMain().findViewById(R.id.btn_ok).performClick();
		assertEquals("开始后台下载 ..", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitingDialog);
		// the terminal-service connectors started theirs at launch; the last one started is the download
		Intent start = shadowOf(app).getAllStartedServices().get(shadowOf(app).getAllStartedServices().size() - 1);
		assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());

		download(start);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android-package-archive", install.getType());
		// The file behind the install Intent's data path must hold the served package byte for
		// byte.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aPackageWhoseMd5DiffersIsNotInstalled() {
		JsonObject v = release(1);
		// Only the checksum is replaced, with the MD5 of other content, so the download itself
		// still succeeds.
		v.addProperty("check_code", DigestUtils.md5Hex("another package"));
		NObj_Version version = new com.google.gson.Gson().fromJson(v, NObj_Version.class);
		// The service is started directly with the version as an extra, without MainAct or the
		// dialog.
		download(new Intent(app, UpgradeService.class).putExtra(NObj_Version.class.getSimpleName(), version));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void refusingAForcedUpgradeClosesTheApp() {
		release(2);
		UpgradeDialog dialog = startMain();
		// The array lets the anonymous manager record the status; -1 shows that exit was never
		// reached.
		int[] exit = {-1};
		// The previous manager is kept so that the finally block can restore it.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the rest of the test running, including the later
			// call that puts the old manager back.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing stops System.exit from ending the test JVM. The exception surfaces from
				// performClick and is caught below.
				exit[0] = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			dialog.findViewById(R.id.btn_cancel).performClick();
		} catch (SecurityException expected) {
		} finally {
			// The manager is restored even if the click throws something else, so later tests run
			// without it.
			System.setSecurityManager(before);
		}
		assertEquals(0, exit[0]);
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}
}
