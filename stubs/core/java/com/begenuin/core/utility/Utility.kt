// Stand-in for the core SDK (com.begenuin.core), which is not available: colours, the network check and the no-internet toast.
package com.begenuin.core.utility

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt

object Utility {
    fun toComposeColor(hex: String): Color = Color(hex.toColorInt())

    @JvmName("toComposeColorExt")
    fun String.toComposeColor(): Color = toComposeColor(this)

    fun String.toComposeColorOrNull(): Color? = runCatching { toComposeColor(this) }.getOrNull()

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    fun showNoInternetToast(context: Context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show()
    }
}
