/*
 * Measures upload throughput in MB/s by streaming random alphanumeric data over several
 * non-blocking channels to one address, all driven by one Selector. Each channel first sends an
 * HTTP POST header that announces a very large body, then sends 4096-byte chunks whenever it is
 * writable. Each window of at least half a second becomes a speed sample. A sample more than 10%
 * above the best so far adds 25% more connections, and five samples within 10% of their running
 * average end the run, as does the timeout.
 */
package de.melverel.diagnostics.utils.network;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ULGauge {

    private static final String TAG =
            "ULGauge";
    /**
     * 62 characters; fillBuffer picks from them uniformly, so upload bytes are always ASCII
     * letters or digits.
     */
    private static final String ALPHABET =
            new StringBuffer().append("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                    .append("abcdefghijklmnopqrstuvwxyz")
                    .append("0123456789")
                    .toString();

    /**
     * httpPostBuffer holds the unsent header; once drained it is set to null, and from then on
     * writable events send body chunks.
     */
    private static class Connection {
        private SocketChannel channel;
        private ByteBuffer httpPostBuffer;

        private Connection(SocketAddress address)
                throws IOException {
            channel = SocketChannel.open();
            // In non-blocking mode connect may return before the connection exists; gauge
            // completes it with finishConnect.
            try {
                channel.configureBlocking(false);
                channel.connect(address);
            } catch (IOException | RuntimeException e) {
                channel.close();
                throw e;
            }

            String url = String.format("/netcheck/u.asp?x=%s",
                    UUID.randomUUID().toString());
            // Announces a 1,000,000,000-byte body so a single request can keep taking 4096-byte
            // chunks.
            int contentLength = 1000000000;

            String request = String.format("POST %s HTTP/1.1", url) +
                    "\n" + "host: 203.0.113.10" +
                    "\n" + String.format(Locale.US,
                    "content-length: %d", contentLength) +
                    "\n" + "\n"; // for UTF-8 get bytes to compute length

            byte[] requestBytes = request.getBytes("UTF-8");

            httpPostBuffer = ByteBuffer.wrap(requestBytes);
        }
    }

    private Connection addConnection(Selector selector, SocketAddress address)
            throws IOException {
        Connection c = new Connection(address);
        c.channel.register(selector, SelectionKey.OP_CONNECT, c);
        return c;
    }

    private static double avg(Collection<Double> c) {
        double total = 0.0;
        for (double value : c) {
            total += value;
        }
        return total / c.size();
    }

    private static void fillBuffer(Random random, byte[] buffer) {
        int bound = ALPHABET.length();
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] = (byte) ALPHABET.charAt(random.nextInt(bound));
        }
    }

    public double gauge(long timeout) throws IOException {
        long epoch = System.nanoTime();
        Log.d(TAG, "UL gauge started");

        Selector selector = Selector.open();

        byte[] postBody = new byte[4096];
        ByteBuffer postBodyBuffer = ByteBuffer.wrap(postBody);

        byte[] readBuffer = new byte[4096];
        ByteBuffer readBufferBuffer = ByteBuffer.wrap(readBuffer);

        SocketAddress address = new InetSocketAddress(DLGauge.settingHost("203.0.113.10"), DLGauge.settingPort(80));

        Set<Connection> connections = new HashSet<>();

        long rampTick = System.nanoTime();
        long totalBytes = 0;

        // A value of -1 marks that no sample exists yet; the ratio step and the final result both
        // depend on it.
        double speed, maxSpeed = -1.0;
        double ratio = speed = -1.0;

        Queue<Double> stableSpeedResults = new LinkedList<>();
        Random random = new Random(System.nanoTime());

        try {
        connections.add(addConnection(selector, address));
        while (true) {
            fillBuffer(random, postBody);
            long remainingMillis = timeout - (System.nanoTime() - epoch) / 1000000L;
            // Once the time is used up, remainingMillis is zero or below; at least 1 ms is passed
            // because select(0) blocks with no limit.
            selector.select(Math.max(1L, remainingMillis));

            Set<SelectionKey> selectedKeys = selector.selectedKeys();
            for (SelectionKey key : selectedKeys) {
                Connection connection = (Connection) key.attachment();

                // Read is checked first, so a key that is both readable and writable only reads in
                // that round; response bytes are discarded.
                if (key.isReadable()) {
                    ((Buffer) readBufferBuffer).clear();
                    int bytesRead = connection.channel.read(readBufferBuffer);
                    if (bytesRead < 0) {
                        // eof sent by server, replacing…
                        Log.d(TAG, "end of stream, replacing with new connection");

                        // The connection is replaced one for one, and it leaves the set before its
                        // channel is nulled, so cleanup never meets a null channel.
                        connections.remove(connection);
                        connection.channel.close();
                        connection.channel = null;
                        key.attach(null);
                        key.cancel();
                        connections.add(addConnection(selector, address));
                    }
                }
                else if (key.isWritable()){
                    ByteBuffer buffer = connection.httpPostBuffer;
                    if (buffer != null && buffer.hasRemaining()) {
                        connection.channel.write(buffer);
                    }
                    else if (buffer != null) {
                        // The field is nulled but the local copy is still set, so body writing
                        // starts on the next writable event.
                        connection.httpPostBuffer = null;
                    }

                    if (buffer == null) {
                        ((Buffer) postBodyBuffer).clear();
                        // clear offers the full 4096 bytes each time; a partial write drops the
                        // rest and only accepted bytes are counted.
                        int bytesWritten = connection.channel.write(postBodyBuffer);
                        totalBytes += bytesWritten;
                    }
                }
                else if (key.isConnectable()) {
                    // false means still pending, so the key stays on OP_CONNECT.
                    if (connection.channel.finishConnect()) {
                        key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                    }
                }
            }
            selectedKeys.clear();

            long timeSinceRampTick = System.nanoTime() - rampTick;
            if (timeSinceRampTick >= 500000000L) {
                double s = timeSinceRampTick / 1000000000.0;
                // Example: 2,500,000 bytes in 0.5 s is 5,000,000 bytes per second, that is 5.0
                // MB/s.
                speed = (totalBytes / s) / 1000000.0;
                // On the first sample maxSpeed is -1, so any positive speed overflows to Infinity
                // here and always adds connections.
                ratio = speed / (maxSpeed < 0.0 ? Double.MIN_VALUE : maxSpeed);
                maxSpeed = Math.max(maxSpeed, speed);

                // With no stable samples yet, delta is speed divided by itself, which is 1; a
                // speed of 0 gives NaN, which fails both tests below.
                double delta = speed / (stableSpeedResults.size() > 0 ? avg(stableSpeedResults) : speed);
                Log.d(TAG, String.format(Locale.US,
                        "%.2f MB/s, %.2f of max, %.2f of stable\n", speed, ratio, delta));

                totalBytes = 0;
                rampTick = System.nanoTime();

                if (ratio - 1.0 > 0.1) {
                    // 25% more connections
                    int N = (int) Math.ceil(0.25f * connections.size());
                    Log.d(TAG, String.format(Locale.US, "adding %d connections", N));
                    for (int i = 0; i < N; ++i) {
                        connections.add(addConnection(selector, address));
                    }
                    stableSpeedResults.clear();
                }
                else if (Math.abs(delta - 1.0) <= 0.1) {
                    // Any other kind of sample clears the queue, so only five stable samples in a
                    // row end the run.
                    stableSpeedResults.add(speed);
                    if (stableSpeedResults.size() >= 5) {
                        Log.d(TAG, String.format(Locale.US,
                                "stable with %d connections", connections.size()));
                        break;
                    }
                }
                else {
                    Log.d(TAG, "speed drop, not adding new connections");
                    stableSpeedResults.clear();
                }
            }

            if (System.nanoTime() - epoch >= (timeout * 1000000L)) {
                Log.d(TAG, String.format(Locale.US,
                        "timed out with %d connections", connections.size()));
                break;
            }
        }
        } finally {
        selector.close();
        for (Connection connection : connections) {
            connection.httpPostBuffer = null;
            connection.channel.close();
            connection.channel = null;
        }
        connections.clear();
        }

        Log.d(TAG, "UL gauge stopped");

        // Example: stable samples 4.0, 4.2 and 3.8 return 4.0; with none, the last window's speed
        // is used if positive, otherwise -1.
        if (stableSpeedResults.size() == 0 && speed > 0.0) {
            return speed;
        } else if (stableSpeedResults.size() > 0) {
            double s = 0;

            for (double speedMBps : stableSpeedResults) {
                s += speedMBps;
            }
            return s / stableSpeedResults.size();
        } else {
            return -1.0;
        }
    }
}
