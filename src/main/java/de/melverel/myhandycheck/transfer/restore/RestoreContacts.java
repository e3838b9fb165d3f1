/*
 * Imports contacts from a vCard file on a background thread. onPreExecute checks the contact
 * permissions, then doInBackground reads cards one at a time with an ez-vcard VCardReader that has
 * AndroidCustomFieldScribe registered. Each card goes to ContactOperations.insertContact. Status
 * goes to EngineExport.WTG_xfer_on_import_data_status with 1L first and the running count third,
 * and the final call repeats the count fourth.
 */
package de.melverel.myhandycheck.transfer.restore;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.melverel.myhandycheck.transfer.contacts.AndroidCustomFieldScribe;
import de.melverel.myhandycheck.transfer.contacts.ContactOperations;
import de.melverel.myhandycheck.transfer.utils.OSUtils;

import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import wtg.common.EngineExport;

public class RestoreContacts extends AsyncTask<Void, Integer, Void>
{
	private FileOutputStream fos = null;
	private AsyncTask<Void, Integer, Void> restoreContactsTask = null;

	int nTotalContacts = 0, nCounter = 0;
	private static ArrayList<String> vCard = null;
	private WeakReference<Context> ctx;
	private FileInputStream fis;
	File file;
	String sFilePath;

	public RestoreContacts(String sFilePath, Context ctx)
	{
		this.sFilePath = sFilePath;
		this.ctx = new WeakReference<>(ctx);
	}

	@Override
	protected void onPreExecute()
	{
		restoreContactsTask = this;
		OSUtils.checkPermission(android.Manifest.permission.READ_CONTACTS, this.ctx.get());
		OSUtils.checkPermission(android.Manifest.permission.WRITE_CONTACTS, this.ctx.get());
	}

	public void restoreContacts()
	{
		try {
			// A null path makes the File constructor throw NullPointerException. file then stays
			// null, and the import is skipped with no status report.
			file = new File(sFilePath);
		}catch (Exception e){
			Log.e("RestoreContacts", "RestoreContacts - Exception   " + e);
		}

		VCardReader vCardFile = null;
		try {
			if (file != null) {
				vCardFile = new VCardReader(file);
				vCardFile.registerScribe(new AndroidCustomFieldScribe());
				VCard contact;
				ContactOperations contOps;
				contOps = new ContactOperations(ctx.get().getApplicationContext());
				// readNext runs before isCancelled is checked, so a cancel still reads one more
				// card but does not insert it.
				while ((contact = vCardFile.readNext()) != null && !isCancelled()) {
					nCounter++;
					// Every tenth contact reports the running count; the short cast wraps above
					// 32767.
					if (nCounter % 10 == 0) {
						EngineExport.WTG_xfer_on_import_data_status(1L, true, (short) nCounter, (short) 0);
					}
					contOps.insertContact(contact);
				}
				vCardFile.close();
				EngineExport.WTG_xfer_on_import_data_status(1L, true, (short) nCounter, (short) nCounter);
			}
		} catch (Exception e){
			// A failure while reading or inserting any contact ends the import here, after closing
			// the reader.
			EngineExport.WTG_xfer_on_import_data_status (1L, false, (short)0, (short)0);
			if (vCardFile != null) {
				try {
					vCardFile.close();
				} catch (Exception closeEx) {
					Log.e("RestoreContacts", "RestoreContacts - close Exception   " + closeEx);
				}
			}
			restoreContactsTask.cancel(true);
		}

	}
	@Override
	protected Void doInBackground(Void... arg0)
	{
		restoreContacts();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		new File(sFilePath);
        nCounter = 0;
	}

}
