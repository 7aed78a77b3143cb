// Stand-in for the core SDK (com.begenuin.core), which is not available: how the core SDK loads the auth plug-in.
package com.begenuin.core.auth

import android.app.Activity

interface AuthInterface {
    fun onLogin(context: Activity, map: HashMap<String, Any>? = null, onComplete: () -> Unit)
}

interface AuthProvider {
    fun provide(): AuthInterface
}
