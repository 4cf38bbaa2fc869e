/*
 * Application class that, on process start, stores itself for the static accessors and sets up
 * printing and the device connectors. The logged-in user lives in a static field, loaded lazily
 * from PreferenceStore and reset by logout. The static activities list, filled by BaseFrgAct, lets
 * finishAll close every open screen.
 */
package com.melvevo.employee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the logged-in user and the open screens.
 */
public class MyApp extends Application {
	/** true selects the test hosts in BaseUrl. */
	public static boolean initialized = false;
	public static List<Activity> activities = new ArrayList<Activity>();

	private static MyApp instance;
	private static User currentUser;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because getContext and everything built on it dereference instance and would
		// fail before this line.
		instance = this;
		PrintHelper.instance().init(this);
		ConnectorRegistry.getInstance().connectAll(this);
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	/** The logged-in user, restored from the stored "user" on a cold start; never null. */
	public static User getCurrentUser() {
		// The store is read only on the first call, or after setCurrentUser(null). If no user is
		// stored, an empty User is returned, so callers need no null check.
		if (currentUser == null) {
			currentUser = PreferenceStore.getInstance(getContext()).getObject("user", User.class);
			if (currentUser == null) {
				currentUser = new User();
			}
		}
		return currentUser;
	}

	public static void setCurrentUser(User user) {
		currentUser = user;
	}

	public static void logout() {
		// Uses an empty User rather than null, so getCurrentUser does not try to reload the stored
		// user that was just removed.
		currentUser = new User();
		PreferenceStore store = PreferenceStore.getInstance(getContext());
		store.remove("user");
		store.remove("token");
	}

	public void finishAll() {
		// The loop runs over a copy, so changes to activities while screens finish cannot disturb
		// it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public String getDeviceId2() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; an empty string is returned in that case.
		return id == null ? "" : id;
	}

	public static int getVersionCode() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package cannot be found.
			return 0;
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getBaseUrl() {
		return BaseUrl.host;
	}
}
