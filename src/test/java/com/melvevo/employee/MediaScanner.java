package com.melvevo.employee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The device's media provider, as far as a camera Intent with a file:// output needs it (targetSdk 22): Android
 * hands it the file to scan and puts what it answers in the Intent.
 */
public class MediaScanner extends ContentProvider {
	/** The last file Android handed over. */
	public static String scanned;

	/** Mounts the external storage and puts this provider in the media store's place. */
	public static void install() {
		// Without a mounted state, external storage counts as unavailable, and the camera path
		// cannot get a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media store's authority, so calls meant for the media provider
		// reach this class.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// arg is the file path; tests read it afterwards.
		scanned = arg;
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	/**
	 * Returning true lets the provider load. The other operations hold no rows: queries return
	 * null and changes touch nothing.
	 */
	@Override public boolean onCreate() { return true; }
	@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
	@Override public String getType(Uri u) { return null; }
	@Override public Uri insert(Uri u, ContentValues v) { return null; }
	@Override public int delete(Uri u, String s, String[] a) { return 0; }
	@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
