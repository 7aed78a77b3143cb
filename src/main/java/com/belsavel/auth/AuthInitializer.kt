package com.belsavel.auth

import com.begenuin.core.di.provideInternalComponent
import com.belsavel.auth.di.AuthComponent
import com.belsavel.auth.di.DaggerAuthComponent

/**
 * Holds a lazily created [AuthComponent].
 * The component is built once from the core SDK component and shared afterwards.
 */
object AuthInitializer {


    @Volatile
    private var authComponent: AuthComponent? = null

    fun component(): AuthComponent {
        // Creation runs under the lock, so concurrent first calls build one component and every
        // caller gets that same instance afterwards.
        return synchronized(this) {
            authComponent ?: DaggerAuthComponent.factory()
                .create(provideInternalComponent())
                .also { authComponent = it }
        }
    }
}
