/*
 * Lets core code get the auth drawable provider without injection. Each call builds an auth
 * component from the core SDK component and returns that component's drawable provider.
 */
package com.belsavel.auth

import com.begenuin.core.di.provideInternalComponent
import com.begenuin.core.drawable.DrawableProvider
import com.begenuin.core.drawable.IDrawableProvider
import com.belsavel.auth.di.DaggerAuthComponent

class BGAuthDrawableProviderImpl : DrawableProvider {
    override fun provide(): IDrawableProvider {
        return DaggerAuthComponent.factory()
            .create(
                provideInternalComponent()
            ).drawableProvider()
    }
}
