/*
 * Static numeric helpers: a byte-to-megabyte conversion, a fingerprint string built from digit
 * groups of the input and the current time, and three-way comparisons of ints and longs that
 * return -1, 0 or 1.
 */
package de.melverel.diagnostics.utils.math;

public class MathUtils
{
	public static double bytesToMegabytes ( long bytes )
	{
		// Divides by 1024 squared, so 1048576 bytes gives 1.0.
		return bytes / ( 1024.0 * 1024 );
	}


	public static String makeFingerPrint ( String net )
	{
		// The input needs at least nine characters, and each substring must parse as a long, or
		// Long.valueOf throws NumberFormatException.
		return 0.3 * Long.valueOf ( net.substring ( 0, 4 ) ) + "A" + 1.5 * Long.valueOf ( net.substring ( 4, 6 ) ) + "B" + Long.valueOf ( net.substring ( 8 ) ) * Long.valueOf ( net.substring ( 8 ) ) + "C" + 4 * Long.valueOf ( net.substring ( 6, 8 ) ) + "D" + System.currentTimeMillis ( ) + "E";
	}


	public static int compareInt ( int lhs, int rhs )
	{
		int result = 0;

		if ( lhs < rhs )
		{
			result = -1;
		}
		else if ( lhs > rhs )
		{
			result = 1;
		}

		return result;
	}


	public static int compareLong ( long lhs, long rhs )
	{
		int result = 0;

		if ( lhs < rhs )
		{
			result = -1;
		}
		else if ( lhs > rhs )
		{
			result = 1;
		}

		return result;
	}
}
