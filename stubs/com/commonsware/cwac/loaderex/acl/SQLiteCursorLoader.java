/*
 * Stand-in for the SQLiteCursorLoader of the loaderex library, which no registry here serves: a
 * small working replacement with only what this app calls.
 */
package com.commonsware.cwac.loaderex.acl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Runs a raw query on the helper's database in the background and delivers the cursor, keeping it
 * for a later start. The cursor it replaces, and the one it holds at reset, are closed.
 */
public class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {

	private final SQLiteOpenHelper db;
	private final String rawQuery;
	private final String[] args;
	private Cursor lastCursor;

	public SQLiteCursorLoader(Context context, SQLiteOpenHelper db, String rawQuery, String[] args) {
		super(context);
		this.db = db;
		this.rawQuery = rawQuery;
		this.args = args;
	}

	@Override
	public Cursor loadInBackground() {
		// getReadableDatabase reopens a helper that was closed since.
		Cursor cursor = db.getReadableDatabase().rawQuery(rawQuery, args);
		// Fills the cursor's window here, off the main thread.
		cursor.getCount();
		return cursor;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		if (isReset()) {
			closeCursor(cursor);
			return;
		}
		Cursor old = lastCursor;
		lastCursor = cursor;
		if (isStarted()) {
			super.deliverResult(cursor);
		}
		if (old != cursor) {
			closeCursor(old);
		}
	}

	@Override
	protected void onStartLoading() {
		if (lastCursor != null) {
			deliverResult(lastCursor);
		}
		if (takeContentChanged() || lastCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		closeCursor(cursor);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		closeCursor(lastCursor);
		lastCursor = null;
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
