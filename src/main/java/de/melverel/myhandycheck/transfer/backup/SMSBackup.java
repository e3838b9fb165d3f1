/*
 * Copies every message of the SMS provider on the AsyncTask's background thread. Each row yields
 * seven WriteUtil elements in the shared XmlDataList list, with the body URL-encoded. After the
 * loop the list is written to one new backup file. The engine is then told the status and the file
 * path, with the message count as both done and total. An exception reports failure with zero
 * counts and an empty path; cancellation returns without writing or reporting.
 */
package de.melverel.myhandycheck.transfer.backup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import de.melverel.myhandycheck.transfer.support.WriteUtil;
import de.melverel.myhandycheck.transfer.support.XmlDataList;
import de.melverel.myhandycheck.transfer.utils.OSUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import wtg.common.EngineExport;

/**
 * Writes the SMS store to sms.xml in the backup folder, seven fields a message (number, read, date,
 * body URL-encoded as UTF-8, status, type, thread_id; record tag "sms" as RestoreSMS reads it), and
 * reports it as file type 3.
 */
public class SMSBackup extends AsyncTask<Void, Integer, Void> {

    /**
     * Weak so the running task does not pin the Context; get may return null once it is collected.
     */
    private final WeakReference<Context> ctx;

    public SMSBackup(Context ctx) {
        this.ctx = new WeakReference<>(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = ctx.get();
        try {
            ArrayList<XmlDataList> data = new ArrayList<>();
            short count = 0;
            // Queries the provider by its content URI with no projection, so all columns come
            // back, ordered by date ascending.
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"), null, null, null, "date");
            if (cursor != null) {
                // Cancel is checked before each row, so the scan stops between messages.
                while (cursor.moveToNext() && !isCancelled()) {
                    // The provider's address column is stored under the element name number.
                    WriteUtil.addXmlElementtoList("sms", "number", value(cursor, "address"), data, false);
                    WriteUtil.addXmlElementtoList("sms", "read", value(cursor, "read"), data, false);
                    WriteUtil.addXmlElementtoList("sms", "date", value(cursor, "date"), data, false);
                    // URL encoding keeps line breaks and markup characters out of the XML; "Hi
                    // there!" becomes "Hi+there%21". A null body is encoded as an empty string.
                    WriteUtil.addXmlElementtoList("sms", "body", URLEncoder.encode(value(cursor, "body"), "UTF-8"), data, false);
                    WriteUtil.addXmlElementtoList("sms", "status", value(cursor, "status"), data, false);
                    WriteUtil.addXmlElementtoList("sms", "type", value(cursor, "type"), data, false);
                    // Only thread_id, the record's last field, passes true; a new field belongs
                    // before it.
                    WriteUtil.addXmlElementtoList("sms", "thread_id", value(cursor, "thread_id"), data, true);
                    count++;
                }
                cursor.close();
            }
            // A cancelled run leaves no file and sends no status.
            if (isCancelled()) {
                return null;
            }
            String path = OSUtils.createBackupFile("sms.xml", context);
            WriteUtil.writXmlFile(data, new FileOutputStream(path));
            // One count is sent as both processed and total, since every read message is written.
            EngineExport.WTG_xfer_on_export_data_status(3L, true, count, count);
            EngineExport.WTG_xfer_on_export_data(3L, path, count, count);
        } catch (Exception e) {
            Log.e("SMSBackup", "SMSBackup - Exception " + e);
            EngineExport.WTG_xfer_on_export_data_status(3L, false, (short) 0, (short) 0);
            EngineExport.WTG_xfer_on_export_data(3L, "", (short) 0, (short) 0);
        }
        return null;
    }

    /**
     * With a null projection a column may be absent; both an absent column and a null value become
     * "".
     */
    private static String value(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index < 0 ? null : cursor.getString(index);
        return value == null ? "" : value;
    }
}
