/*
 * Sets up a VPN tunnel that takes every IPv4 route and uses a fixed DNS server, then runs a
 * background thread that writes each packet read from the tunnel straight back into it. onCreate
 * starts that thread and onDestroy stops it, and the two share the running flag.
 */
package com.calrodex.kiosklauncher.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MyVpnService : VpnService(), Runnable {
    private var vpnInterface: ParcelFileDescriptor? = null
    /**
     * Volatile so the worker thread sees onDestroy clearing it.
     */
    @Volatile private var running = false
    private val forcedDns = "192.168.101.21"

    override fun onCreate() {
        super.onCreate()
        running = true

        val builder = Builder()
            .addAddress("10.0.0.2", 32)
            .addDnsServer(forcedDns)
            .addRoute("0.0.0.0", 0)

        vpnInterface = builder.establish()
        Thread(this).start()
    }

    override fun onDestroy() {
        running = false
        vpnInterface?.close()
        super.onDestroy()
    }

    override fun run() {
        val input = FileInputStream(vpnInterface!!.fileDescriptor)
        val output = FileOutputStream(vpnInterface!!.fileDescriptor)
        val buffer = ByteArray(32767)

        // Packets read from the tunnel are written back to it unchanged
        while (running) {
            // A read error ends the loop and the thread. A length of zero or below writes nothing,
            // so the loop reads again.
            val length = try { input.read(buffer) } catch (e: IOException) { break }
            if (length > 0) {
                // Write errors are ignored, so the loop keeps running.
                try { output.write(buffer, 0, length) } catch (e: IOException) {}
            }
        }
    }

    private fun parseDnsPacket(packet: ByteArray): String? {
        return null
    }
}
