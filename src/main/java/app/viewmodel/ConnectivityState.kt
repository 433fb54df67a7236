/*
 * Tracks the connection mode as LiveData and latches into offline after the first failed check,
 * until resetToOnline clears it.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData

class ConnectivityState {
    private var offline : Boolean = false
    val connectionState = MutableLiveData(ConnectionMode.ONLINE)

    fun updateState(status: Boolean): ConnectionMode {
        // Example: status true gives ONLINE, then false gives SWITCHED_TO_OFFLINE once, then true
        // still gives OFFLINE.
        val newState = if (offline) {
            connectionState.value = ConnectionMode.OFFLINE
            ConnectionMode.OFFLINE
        } else if (status) {
            connectionState.value = ConnectionMode.ONLINE
            ConnectionMode.ONLINE
        } else {
            connectionState.value = ConnectionMode.SWITCHED_TO_OFFLINE
            offline = true
            ConnectionMode.SWITCHED_TO_OFFLINE
        }

        return newState
    }

    fun resetToOnline() {
        offline = false
        connectionState.value = ConnectionMode.ONLINE
    }
}
