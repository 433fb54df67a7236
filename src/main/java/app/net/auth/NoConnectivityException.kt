/*
 * An IOException with a fixed message, so OkHttp reports it as a failed call.
 */
package app.net.auth

import java.io.IOException

class NoConnectivityException: IOException() {
    override val message: String
        get() = "No connectivity exception"
}
