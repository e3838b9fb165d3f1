/*
 * Collects the device call log on the AsyncTask's background thread. Each row yields four
 * WriteUtil elements in the shared XmlDataList list. After the loop, the whole list is written to
 * a new backup file in one go. The engine then hears twice, first the status and then the file
 * path, each with the row count as both done and total. Any exception instead reports failure with
 * an empty path and zero counts, while cancellation ends the task without any report.
 */
package de.melverel.myhandycheck.transfer.backup;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.util.Log;

import de.melverel.myhandycheck.transfer.support.WriteUtil;
import de.melverel.myhandycheck.transfer.support.XmlDataList;
import de.melverel.myhandycheck.transfer.utils.OSUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import wtg.common.EngineExport;

/**
 * Writes the call log to calllogs.xml in the backup folder, four fields a call (number, type, date,
 * duration, the record tag "calllog" that RestoreCallLogs reads), and reports it as file type 2.
 */
public class CallLogsBackup extends AsyncTask<Void, Integer, Void> {

    /**
     * Holds the Context weakly so the running task does not keep it from being collected; get may
     * then return null.
     */
    private final WeakReference<Context> ctx;

    public CallLogsBackup(Context ctx) {
        this.ctx = new WeakReference<>(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = ctx.get();
        try {
            ArrayList<XmlDataList> data = new ArrayList<>();
            short count = 0;
            // Projects only the four exported columns, ordered by call date ascending.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE);
            if (cursor != null) {
                // Cancellation is checked before each row, so a cancel stops the scan after the
                // current record.
                while (cursor.moveToNext() && !isCancelled()) {
                    // Every field of a record passes false except the last, duration, which passes
                    // true; keep that last if fields are added.
                    WriteUtil.addXmlElementtoList("calllog", "number", value(cursor, CallLog.Calls.NUMBER), data, false);
                    WriteUtil.addXmlElementtoList("calllog", "type", value(cursor, CallLog.Calls.TYPE), data, false);
                    WriteUtil.addXmlElementtoList("calllog", "date", value(cursor, CallLog.Calls.DATE), data, false);
                    WriteUtil.addXmlElementtoList("calllog", "duration", value(cursor, CallLog.Calls.DURATION), data, true);
                    count++;
                }
                cursor.close();
            }
            // A cancelled run writes no file and sends no status to the engine.
            if (isCancelled()) {
                return null;
            }
            String path = OSUtils.createBackupFile("calllogs.xml", context);
            WriteUtil.writXmlFile(data, new FileOutputStream(path));
            // The same count serves as both processed and total, since every read row is written.
            EngineExport.WTG_xfer_on_export_data_status(2L, true, count, count);
            EngineExport.WTG_xfer_on_export_data(2L, path, count, count);
        } catch (Exception e) {
            Log.e("CallLogsBackup", "CallLogsBackup - Exception " + e);
            EngineExport.WTG_xfer_on_export_data_status(2L, false, (short) 0, (short) 0);
            EngineExport.WTG_xfer_on_export_data(2L, "", (short) 0, (short) 0);
        }
        return null;
    }

    /**
     * The column is always in the projection, so its index is valid; a null value becomes an empty
     * string.
     */
    private static String value(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
