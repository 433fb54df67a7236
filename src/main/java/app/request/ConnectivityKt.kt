/*
 * Reports whether the device has a usable active network, using the capability API on Android M
 * and later and the deprecated network-info API before that.
 */
@file:JvmName("ConnectivityKt")

package app.request

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Only a cellular or Wi-Fi transport counts, and null capabilities give false.
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    } else {
        val network = connectivityManager.activeNetworkInfo
        network != null && network.isConnected
    }
}
