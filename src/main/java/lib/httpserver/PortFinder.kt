package lib.httpserver

import android.util.Log
import java.io.IOException
import java.net.DatagramSocket
import java.net.ServerSocket
import java.util.Random

object PortFinder {

    /**
     * Tries to find an available port.
     * just maps through integers, including the requested port!
     * @param requestedPort port to try first
     * @param maxTries number of ports to try
     * @return an available port or a random port
     */
    fun findPort(requestedPort: Int, maxTries: Int = 100): Int {
        // The range is inclusive at both ends, so maxTries 100 checks 101 ports, e.g. 8080 through
        // 8180.
        for (p in requestedPort..requestedPort + maxTries) {
            if (isPortAvailable(p)) {
                return p
            }
        }
        Log.e("PortFinder", "PortFinder: No port available!")
        // The fallback is not checked, may be 0, and may already be in use.
        return Random().nextInt(65535)
    }

    /**
     * Checks if a port is in use
     * @param port port to check
     * @return available or not
     */
    private fun isPortAvailable(port: Int): Boolean {
        var serverSocket: ServerSocket? = null
        var datagramSocket: DatagramSocket? = null

        try {
            // A port counts as free only if both a TCP and a UDP socket can bind it.
            serverSocket = ServerSocket(port).apply {
                reuseAddress = true
            }
            datagramSocket = DatagramSocket(port).apply {
                reuseAddress = true
            }
            Log.i("PortFinder", "port $port is available")
            return true
        } catch (e: IOException) {
            // nothing needed
        } finally {
            // Both probes are closed whether binding succeeded or not, so the port is released
            // before the caller binds it.
            datagramSocket?.close()
            if (serverSocket != null) {
                try {
                    serverSocket.close()
                } catch (e: IOException) {
                    // nothing needed
                }
            }
        }
        Log.i("PortFinder", "port $port NOT available")
        return false
    }
}
