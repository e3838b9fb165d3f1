/*
 * Measures download throughput by streaming HTTP GET responses over non-blocking socket channels
 * and sampling the bytes received every 750 ms. gauge() runs one selector loop on the calling
 * thread. Each connection moves from connect to writing the request to reading. Every finished
 * sample opens one more parallel connection, so later samples read from more streams at once. A
 * stop runnable posted to the main-looper Handler ends the loop after the timeout by clearing
 * shouldRun and waking the shared selector; the returned list holds one MB/s value per completed
 * 750 ms window.
 */
package de.melverel.diagnostics.utils.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import logging.core.ErrorLogger;

public class DLGauge
{
	private static final int DEFAULT_TIMEOUT_MS = 10000;

	/**
	 * Delivers the timeout stop on the main thread, while the gauge loop runs on whichever thread
	 * called gauge().
	 */
	private final static Handler sHandler = new Handler ( Looper.getMainLooper ( ) );

	private final String host;

	private final int port;

	private final String path;

	/**
	 * Extra query parameters copied at construction; every Connection built during a run formats
	 * its request from this same list.
	 */
	private final List<Pair<String, String>> parameterPairs = new ArrayList<> ( );

	/**
	 * Set by gaugeInternal and cleared by the stop runnable or the finally block; volatile because
	 * the stop runs on a different thread from the loop.
	 */
	private volatile boolean shouldRun;

	/**
	 * Selector of the running gauge, published so the stop runnable can wake a blocked select();
	 * null outside a run.
	 */
	private volatile Selector mSelector;

	private final Runnable mStopRunnable = new Runnable ( ) {
		@Override
		public void run ( )
		{
			shouldRun = false;
			final Selector selector = mSelector;
			if ( selector != null )
			{
				selector.wakeup ( );
			}
		}
	};


	public DLGauge ( )
	{
		// The default target takes host and port from the server URL system property when it is
		// set, else the fixed fallbacks.
		this ( settingHost ( "203.0.113.10" ), settingPort ( 80 ), "/netcheck/128M.bin" );
	}


	/**
	 * The host of the server setting (ApiManager.SERVER_URL_PROPERTY) when it is set, else the given one.
	 */
	static String settingHost ( String host )
	{
		final String url = System.getProperty ( "myhandycheck.server_url" );
		return url == null ? host : URI.create ( url ).getHost ( );
	}


	static int settingPort ( int port )
	{
		final String url = System.getProperty ( "myhandycheck.server_url" );
		final int settingPort = url == null ? -1 : URI.create ( url ).getPort ( );
		return settingPort < 0 ? port : settingPort;
	}


	public DLGauge ( String host, int port, String path )
	{
		this ( host, port, path, null );
	}


	public DLGauge ( String host, int port, String path, Collection<Pair<String, String>> parameterPairs )
	{
		this.host = host;
		this.port = port;
		this.path = path;

		// A null or empty collection leaves the list empty, which makes each request carry only
		// the random parameter.
		if ( parameterPairs != null && !parameterPairs.isEmpty ( ) )
		{
			this.parameterPairs.addAll ( parameterPairs );
		}
	}


	public List<Double> gauge ( )
	{
		return gauge ( DEFAULT_TIMEOUT_MS );
	}


	public List<Double> gauge ( int timeoutMs )
	{
		return gaugeInternal ( timeoutMs );
	}


	/**
	 * Returns the samples gathered before the stop or an exception; a run that ends within its
	 * first 750 ms returns an empty list.
	 */
	private List<Double> gaugeInternal ( int timeoutMs )
	{
		// Only one run per instance at a time. The delayed stop runnable or the end of the run clears this flag.
		if ( shouldRun )
		{
			throw new RuntimeException ( "Can not start multiple times!" );
		}

		shouldRun = true;

		ErrorLogger.log ( "DL gauge started" );

		final List<Double> results = new ArrayList<> ( );

		Selector selector = null;
		final Set<Connection> connections = new HashSet<> ( );

		try
		{
			// open a selector
			ErrorLogger.log ( "opening selector" );
			selector = Selector.open ( );
			mSelector = selector;

			// establish an InetSocketAddress to connect to, which resolves any needed DNS lookups
			ErrorLogger.log ( "resolving hostname" );
			final InetSocketAddress address = new InetSocketAddress ( host, port );

			// One 4096-byte buffer is reused for every read; its contents are thrown away, and
			// only the byte counts matter.
			final ByteBuffer readBuffer = ByteBuffer.allocate ( 4096 );

			Connection connection = new Connection ( address, path, parameterPairs );
			connection.channel.register ( selector, SelectionKey.OP_CONNECT, connection );
			connections.add ( connection );

			// start_ts and byte_count bound the current sample window; max tracks the largest
			// single read and is only logged.
			long start_ts = System.nanoTime ( );
			long byte_count = 0;

			int max = 0;

			// The stop also wakes the selector, so a blocked select() returns once the timeout
			// passes.
			sHandler.postDelayed ( mStopRunnable, timeoutMs );

			while ( shouldRun )
			{
				final long select_ts = System.nanoTime ( );
				ErrorLogger.log ( "selecting..." );
				selector.select ( );
				ErrorLogger.log ( "selected in %.2f ms", ((System.nanoTime ( ) - select_ts) / 1000000.0) );

				final Set<SelectionKey> selected = selector.selectedKeys ( );
				ErrorLogger.log ( "selected %s keys", selected.size ( ) );
				ErrorLogger.log ( "active connections %s", connections.size ( ) );

				for ( final SelectionKey key : selected )
				{
					final Connection conn = (Connection) key.attachment ( );
					// The branches exclude each other, so a key is handled for one readiness state
					// per pass.
					if ( key.isReadable ( ) )
					{
						ErrorLogger.log ( "key is readable" );
						((Buffer) readBuffer).clear ( );
						final SocketChannel channel = conn.channel;
						final int read = channel.read ( readBuffer );
						// A read of 0 is counted as nothing. -1 means the server closed the
						// stream, so the connection is removed and its key cancelled so it is not
						// selected again.
						if ( read >= 0 )
						{
							ErrorLogger.log ( "read " + read + " bytes" );
							byte_count += read;
							max = Math.max ( max, read );
						}
						else
						{
							ErrorLogger.log ( "end of stream, closing connection" );
							connections.remove ( conn );
							conn.channel.close ( );
							conn.channel = null;
							key.attach ( null );
							key.cancel ( );
						}
					}
					else if ( key.isWritable ( ) )
					{
						ErrorLogger.log ( "key is writable" );
						// The request may take several writable events to drain; the switch to
						// OP_READ happens on the first writable event after the buffer is empty.
						if ( conn.writeBuffer.hasRemaining ( ) )
						{
							ErrorLogger.log ( "writing GET request to channel" );
							conn.channel.write ( conn.writeBuffer );
						}
						else
						{
							ErrorLogger.log ( "GET request sent, switching to reading" );
							conn.writeBuffer = null;
							key.interestOps ( SelectionKey.OP_READ );
						}
					}
					else if ( key.isConnectable ( ) )
					{
						ErrorLogger.log ( "key is connectable" );
						// When finishConnect returns false, the key stays on OP_CONNECT and is
						// retried on the next selection.
						if ( conn.channel.finishConnect ( ) )
						{
							ErrorLogger.log ( "key is connected, switching to writing" );
							key.interestOps ( SelectionKey.OP_WRITE );
						}
						else
						{
							ErrorLogger.log ( "key isn't connected ?!" );
						}
					}
				}
				// The selector never removes keys from the selected set itself, so without this,
				// handled keys would be reported again on the next pass.
				selected.clear ( );

				final long hires_span = System.nanoTime ( ) - start_ts;
				if ( hires_span >= 7.5e8 )
				{
					ErrorLogger.log ( "750 ms reached, sampling..." );

					// Bytes per second over the window, in decimal megabytes: 1,500,000 bytes in
					// 750,000,000 ns is 1.5e6 / 0.75 s = 2.0e6 B/s, recorded as 2.0.
					final double mb_per_s = (byte_count / (hires_span / 1e9)) / 1e6;
					results.add ( mb_per_s );

					ErrorLogger.log ( "%.2f MB/s, max read %d bytes", mb_per_s, max );

					ErrorLogger.log ( "adding new connection" );
					// Earlier connections stay open until they reach end of stream or the run
					// ends, so connections accumulate with each sample.
					connection = new Connection ( address, path, parameterPairs );
					connection.channel.register ( selector, SelectionKey.OP_CONNECT, connection );
					connections.add ( connection );

					start_ts = System.nanoTime ( );
					byte_count = 0;
				}
			}
		}
		catch ( Exception e )
		{
			ErrorLogger.logException ( e, "Stopping gauging because of exception" );
		}
		finally
		{
			// Cleared before the close, so a stop runnable that still runs finds no selector to
			// wake.
			mSelector = null;
			if ( selector != null )
			{
				ErrorLogger.log ( "closing selector" );
				try
				{
					selector.close ( );
				}
				catch ( Exception e )
				{
					// ignore
				}
			}

			ErrorLogger.log ( "closing connections" );

			// A close failure on one channel is swallowed, so the remaining channels are still
			// closed.
			for ( final Connection connection : connections )
			{
				connection.writeBuffer = null;
				try
				{
					connection.channel.close ( );
				}
				catch ( Exception e )
				{
					// ignore and continue
				}
				connection.channel = null;
			}

			connections.clear ( );

			// Removing the pending stop keeps it from clearing shouldRun during a later run on the
			// same instance.
			sHandler.removeCallbacks ( mStopRunnable );
			shouldRun = false;

			ErrorLogger.log ( "DL gauge stopped" );
		}

		return results;
	}


	/**
	 * One socket channel and its pending request bytes; writeBuffer becomes null once the request
	 * is sent, and channel becomes null once closed.
	 */
	private static class Connection
	{
		private static final SecureRandom secureRandom = new SecureRandom ( );

		private SocketChannel channel;

		private ByteBuffer writeBuffer;


		private Connection ( InetSocketAddress address, String path, List<Pair<String, String>> parameterPairs ) throws IOException
		{
			channel = SocketChannel.open ( );
			try
			{
				channel.configureBlocking ( false );
				// On a non-blocking channel, connect may return before the connection completes;
				// completion is picked up through OP_CONNECT and finishConnect. If configuring or
				// connecting throws, the channel is closed before the exception is rethrown.
				channel.connect ( address );
			}
			catch ( IOException | RuntimeException e )
			{
				channel.close ( );
				throw e;
			}

			// A fresh random value per connection fills the random parameter: path "/f" with pairs
			// (a,1),(random,x) gives "/f?a=1&random=<value>", and the pair's own value x is
			// ignored.
			final long random_long = secureRandom.nextLong ( );
			String query_string;
			if ( parameterPairs.isEmpty ( ) )
			{
				query_string = String.format ( "random=%s", random_long );
			}
			else
			{
				final StringBuilder sb = new StringBuilder ( );
				final Iterator<Pair<String, String>> it = parameterPairs.iterator ( );
				while ( it.hasNext ( ) )
				{
					final Pair<String, String> pair = it.next ( );
					if ( "random".equals ( pair.first ) )
					{
						sb.append ( String.format ( "random=%s", random_long ) );
					}
					else
					{
						sb.append ( String.format ( "%s=%s", pair.first, pair.second ) );
					}
					if ( it.hasNext ( ) )
					{
						sb.append ( "&" );
					}
				}
				query_string = sb.toString ( );
			}
			final String template = String.format ( "%s?%s", path, query_string );
			// Request line and host header, ended by an empty line; the header uses the resolved
			// address's host name.
			final String content = String.format ( "GET %s HTTP/1.1\nhost: %s\n\n", template, address.getHostName ( ) );
			ErrorLogger.log ( "Formatted write buffer: %s", content );
			writeBuffer = ByteBuffer.wrap ( content.getBytes ( "UTF-8" ) );
		}
	}
}
