/*
 * Seeds a packet into the tunnel file and expects the started service to echo it back.
 */
package com.calrodex.kiosklauncher.vpn

import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import stubs.tunnel

@RunWith(RobolectricTestRunner::class)
class MyVpnServiceTest {
    @Test(timeout = 9000)
    fun echoes() {
        val packet = byteArrayOf(1, 2, 3)
        tunnel.writeBytes(packet)
        val service = Robolectric.buildService(MyVpnService::class.java).create()
        // Waits for the original packet followed by its echo; the test timeout bounds this poll.
        while (!tunnel.readBytes().contentEquals(packet + packet)) Thread.sleep(9)
        service.destroy()
    }
}
