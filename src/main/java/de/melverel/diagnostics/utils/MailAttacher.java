/*
 * Hands out read-only descriptors of files in the app's private files directory by URI, so another
 * app such as a mail client can read them. onCreate registers a single URI pattern, and openFile
 * checks each URI against it, resolves the name inside the files directory and refuses any file
 * outside it. All other provider operations do nothing and return 0 or null.
 */
package de.melverel.diagnostics.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MailAttacher extends ContentProvider {
	public static final String AUTHORITY = (".gmailattach.provider");
	private UriMatcher uriMatcher;
	@Override
	public boolean onCreate() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The authority is the package name plus the suffix, and "*" matches exactly one path
		// segment.
		uriMatcher.addURI(getContext().getPackageName()+AUTHORITY, "*", 1);
		return true;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		switch(uriMatcher.match(uri)) {
			case 1: break; //uri recognized
			default: throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}
		String tmp_log_file = getContext().getFilesDir()+File.separator+uri.getLastPathSegment();
		File f = new File(tmp_log_file);
		// only files directly inside the app's files directory may be served
		File filesDir;
		File parent;
		try {
			filesDir = getContext().getFilesDir().getCanonicalFile();
			// Canonical paths resolve ".." and links, so a segment of ".." gives the files
			// directory's own parent and fails the check below.
			parent = f.getCanonicalFile().getParentFile();
		} catch (IOException e) {
			throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}
		if (!filesDir.equals(parent)) {
			throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}
		// Opened read-only whatever mode the caller asks for.
		ParcelFileDescriptor parcel = ParcelFileDescriptor.open(f,ParcelFileDescriptor.MODE_READ_ONLY);
		return parcel;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
