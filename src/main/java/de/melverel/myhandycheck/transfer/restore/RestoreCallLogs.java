/*
 * Restores call log entries from an XML backup on a background thread. onPreExecute checks the
 * read and write call-log permissions, then doInBackground parses the file's "calllog" entries
 * into a flat list of name/value pairs. It walks that list, gathering number, type, date and
 * duration into one call. Each complete call is inserted through the content resolver unless a
 * logged call has the same date string. Progress and results go to
 * EngineExport.WTG_xfer_on_import_data_status, always with 2L first and false on failure.
 */
package de.melverel.myhandycheck.transfer.restore;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import de.melverel.myhandycheck.transfer.support.XmlDataList;
import de.melverel.myhandycheck.transfer.support.XmlPullParserHandler;
import de.melverel.myhandycheck.transfer.utils.OSUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import logging.core.ErrorLogger;

import wtg.common.EngineExport;

public class RestoreCallLogs extends AsyncTask<Void, Integer, Void> {

	private File file;
	private WeakReference<Context> ctx;



    public RestoreCallLogs(String filePath, Context ctx) {
		file = new File(filePath);
		this.ctx = new WeakReference<>(ctx);
    }

	/**
	 * Writes one call row, with every value stored as the string read from the backup.
	 */
	@SuppressLint("MissingPermission")
	private void insertCallLogs(String number, String date, String type, String duration) {
		ContentValues values = new ContentValues();

		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, duration);
        this.ctx.get().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}
	private void restoreCallLogs() {
		String number = null;
		String type = null;
		String date = null;
		String duration = null;
		String name;
		String value;
		Cursor cursor = null;
		try {
			ArrayList<XmlDataList> parsedData = new XmlPullParserHandler().parse(new FileInputStream(file), "calllog");
			// Four entries make one call, so 12 entries give 3; fewer than four entries report
			// failure and stop the task.
			int calllog_num = parsedData.size() / 4;
			if (calllog_num == 0) {
				EngineExport.WTG_xfer_on_import_data_status(2L, false, (short) 0, (short) 0);
				cancel(true);
				return;
			}
			int i = 0;
			for (i = 0; i < parsedData.size(); i++) {
				if (isCancelled()) {
					break;
				}
				name = parsedData.get(i).getName();
				value = parsedData.get(i).getValue();
				if (name.equalsIgnoreCase("number")) {
					number = value;
				} else if (name.equalsIgnoreCase("type")) {
					type = value;
				} else if (name.equalsIgnoreCase("date")) {
					date = value;
				} else if (name.equalsIgnoreCase("duration")) {
					duration = value;
				}
				// Once a call is complete it is inserted unless its date already exists, and the
				// fields are cleared either way for the next call.
				if (number != null && type != null && date != null && duration != null) {
					boolean bIfExists = false;
					try {
						// The whole call log is queried again for each complete call. The older
						// cursor is closed only after the new one is obtained, so at most one
						// stays open, and the last is closed in finally.
						Cursor previous = cursor;
						cursor = this.ctx.get().getContentResolver().query(
								CallLog.Calls.CONTENT_URI, null, null, null, null);
						if (previous != null) previous.close();
					} catch (SecurityException e) {
						EngineExport.WTG_xfer_on_import_data_status(2L, false, (short) 0, (short) 0);
					}
					if (cursor!=null) {
						while (cursor.moveToNext()) {
							int date_column = cursor.getColumnIndex(CallLog.Calls.DATE);
							String callDate = cursor.getString(date_column);
							// Only the DATE column is compared, so a matching date skips the call
							// even when number or type differ.
							bIfExists = (callDate.equals(date));
							if (bIfExists) break;
						}
					}
					// A null cursor, as after a SecurityException with no earlier cursor, skips
					// the insert.
					if (cursor != null && !bIfExists) {
						insertCallLogs(number, date, type, duration);
					}
					number = null;
					date = null;
					type = null;
					duration = null;
				}
				// Every 40 entries, that is every 10 calls, a running count is reported with zero
				// in the last position; at i = 39 this reports 10.
				if ((i+1) % 40 == 0) {
					short progress = (short) ((i+1)/4);
					EngineExport.WTG_xfer_on_import_data_status(2L, true, (short)progress, (short)0);
				}
			}
			// The calls processed: 12 pairs report 3.
			EngineExport.WTG_xfer_on_import_data_status (2L, true, (short)(i/4), (short)(i/4));
		} catch (Exception e1) {
			ErrorLogger.log(e1);
			EngineExport.WTG_xfer_on_import_data_status (2L, false, (short)0, (short)0);
			cancel(true);
		} finally {
			if (cursor!=null)
				cursor.close();
		}
	}

	@Override
	protected void onPreExecute() {
		OSUtils.checkPermission(android.Manifest.permission.READ_CALL_LOG, this.ctx.get());
		OSUtils.checkPermission(android.Manifest.permission.WRITE_CALL_LOG, this.ctx.get());
    }

	@Override
	protected Void doInBackground(Void... params) {
		restoreCallLogs();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	}

}
