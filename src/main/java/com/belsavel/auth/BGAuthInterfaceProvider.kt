/*
 * Gives core code the auth module's AuthInterface. Each call builds an auth component from the
 * core SDK component and returns that component's auth provider.
 */
package com.belsavel.auth

import com.begenuin.core.auth.AuthInterface
import com.begenuin.core.auth.AuthProvider
import com.begenuin.core.di.provideInternalComponent
import com.belsavel.auth.di.DaggerAuthComponent

class BGAuthInterfaceProvider : AuthProvider {

    override fun provide(): AuthInterface {
        return DaggerAuthComponent.factory()
            .create(
                provideInternalComponent()
            ).authProvider()
    }
}
