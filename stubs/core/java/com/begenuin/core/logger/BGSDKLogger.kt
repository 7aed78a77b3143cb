// Stand-in for the core SDK (com.begenuin.core), which is not available: the SDK's logger.
package com.begenuin.core.logger

import android.util.Log

object BGSDKLogger {
    fun e(message: String, tag: String = "BGSDK") {
        Log.e(tag, message)
    }
}
