/*
 * Turns numbers into display strings: byte counts with localized unit labels, rounded decimals,
 * and a millisecond timestamp.
 */
package de.melverel.diagnostics.utils.io;

import android.content.Context;

import de.melverel.diagnostics.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Formatting {


    /**
     * Built lazily from the BYTES_DECIMAL_FORMAT string on first use and reused after that. The
     * pattern is read from resources only once.
     */
    private static DecimalFormat bytesDecimalFormat;

    public static String printBytesReadably(long bytes, Context context) {

        // The sign is dropped, so -2048 is formatted like 2048.
        if (bytes < 0) bytes = -bytes;

        StringBuilder builder = new StringBuilder();

        if (bytesDecimalFormat == null)
            bytesDecimalFormat = new DecimalFormat(context.getString(R.string.BYTES_DECIMAL_FORMAT));

        if (bytes == 0L)
            builder.append("0 ").append(context.getString(R.string.BYTES_MB));
        else if (bytes < 1024L)
            builder.append(bytes).append(" ").append(context.getString(R.string.BYTES_BYTE));
        else if (bytes < (1024L * 1024L))
            builder.append(bytesDecimalFormat.format(bytes / 1024.0)).append(" ").append(context.getString(R.string.BYTES_KB));
        else if (bytes < (1024L * 1024L * 1024L))
            builder.append(bytesDecimalFormat.format(bytes / (1024.0 * 1024.0))).append(" ").append(context.getString(R.string.BYTES_MB));
        else if (bytes < (1024L * 1024L * 1024L * 1024L))
            builder.append(bytesDecimalFormat.format(bytes / (1024.0 * 1024.0 * 1024.0))).append(" ").append(context.getString(R.string.BYTES_GB));
        else builder.append(bytesDecimalFormat.format(bytes / (1024.0 * 1024.0 * 1024.0 * 1024.0))).append(" ").append(context.getString(R.string.BYTES_TB));

        return builder.toString();
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // BigDecimal.valueOf goes through the double's shortest decimal string. So 2.345 rounded
        // to 2 places gives 2.35, instead of being pulled down by binary error.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static String timestamp() {
        // %< reuses the same millisecond argument, so date, time and milliseconds come from one
        // reading, followed by a space.
        return String.format("%tF %<tT.%<tL", System.currentTimeMillis()) + " ";
    }

}
