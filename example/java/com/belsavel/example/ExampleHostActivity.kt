// Example host: does the core SDK's part for this plug-in. It sets the core stand-in up (application
// context, the auth server's base URL and the shared key, handed in as intent extras) and opens the
// login sheet through the plug-in's provider.
package com.belsavel.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.begenuin.core.di.setupInternalComponent
import com.begenuin.core.network.URLConstants
import com.belsavel.auth.BGAuthInterfaceProvider

class ExampleHostActivity : ComponentActivity() {
    var loginCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInternalComponent(
            applicationContext,
            URLConstants(baseUrl = intent.getStringExtra(EXTRA_BASE_URL)!!),
            intent.getStringExtra(EXTRA_SECRET)!!,
        )
        BGAuthInterfaceProvider().provide().onLogin(this) { loginCompleted = true }
    }

    companion object {
        const val EXTRA_BASE_URL = "base_url"
        const val EXTRA_SECRET = "secret"
    }
}
