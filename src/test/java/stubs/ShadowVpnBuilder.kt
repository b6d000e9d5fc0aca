// Stands in for the device's VPN: a file is the tunnel.
package stubs

import android.net.VpnService.Builder
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.*

val tunnel = File("target/tunnel")

/**
 * Robolectric shadow that turns builder settings into no-ops and makes the tunnel a file.
 */
@Implements(Builder::class)
class ShadowVpnBuilder {
    @RealObject lateinit var builder: Builder

    // Returns the real builder so chained calls still work.
    @Implementation fun addAddress(address: String, prefixLength: Int) = builder
    @Implementation fun addDnsServer(address: String) = builder
    @Implementation fun addRoute(address: String, prefixLength: Int) = builder
    // Opened read-write, so the service reads and writes through one descriptor.
    @Implementation fun establish() = ParcelFileDescriptor.open(tunnel, ParcelFileDescriptor.MODE_READ_WRITE)
}
