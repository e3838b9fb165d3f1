/*
 * Every createSocket overload gets its socket from the platform default factory, then passes it to
 * configureSocket, which sets the thread tag, counts one operation and tags the socket.
 * ApiManager's OkHttp clients share one instance.
 */
package de.melverel.myhandycheck.net

import android.net.TrafficStats
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Socket factory that tags every created socket for TrafficStats.
 */
class DelegatingSocketFactory : SocketFactory() {

    /**
     * Resolved on first use; getDefault() is SocketFactory's static default.
     */
    private val delegate: SocketFactory by lazy { getDefault() }

    private fun configureSocket(socket: Socket): Socket {
        // Must come before tagSocket, which tags the socket with the calling thread's current tag;
        // the thread keeps this tag afterwards.
        TrafficStats.setThreadStatsTag(TRAFFIC_STATS_TAG_DEFAULT)
        TrafficStats.incrementOperationCount(TRAFFIC_STATS_TAG_DEFAULT, 1)
        TrafficStats.tagSocket(socket)
        return socket
    }

    override fun createSocket(): Socket {
        return configureSocket(delegate.createSocket())
    }

    /**
     * The delegate connects before returning, so tagging here follows the connect.
     */
    override fun createSocket(host: String, port: Int): Socket {
        return configureSocket(delegate.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return configureSocket(delegate.createSocket(host, port, localAddress, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return configureSocket(delegate.createSocket(host, port))
    }

    override fun createSocket(host: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return configureSocket(delegate.createSocket(host, port, localAddress, localPort))
    }

    companion object {
        private const val TRAFFIC_STATS_TAG_DEFAULT = 703710
    }
}
