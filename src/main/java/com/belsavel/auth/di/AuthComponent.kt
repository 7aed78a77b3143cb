/*
 * Declares the Dagger graph for the auth module: its factory takes the core SDK dependencies,
 * ViewModelModule adds view model bindings, and callers read the view model factory and the auth
 * and drawable providers.
 */
package com.belsavel.auth.di

import com.begenuin.core.di.BGDaggerViewModelFactory
import com.begenuin.core.di.BGSdkDependencies
import com.belsavel.auth.BGAuthDrawableProvider
import com.belsavel.auth.BGAuthProvider
import dagger.Component

@AuthScope
@Component(
    dependencies = [BGSdkDependencies::class],
    modules = [ViewModelModule::class]
)
interface AuthComponent {

    fun viewModelFactory(): BGDaggerViewModelFactory
    fun authProvider(): BGAuthProvider
    fun drawableProvider(): BGAuthDrawableProvider

    @Component.Factory
    interface Factory {
        fun create(coreComponent: BGSdkDependencies): AuthComponent
    }
}
