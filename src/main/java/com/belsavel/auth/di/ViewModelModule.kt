/*
 * Adds AuthViewModel to Dagger's multibound map of ViewModel entries, keyed by its class through
 * BGViewModelKey.
 */
package com.belsavel.auth.di

import androidx.lifecycle.ViewModel
import com.begenuin.core.di.BGViewModelKey
import com.belsavel.auth.viewmodel.AuthViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @BGViewModelKey(AuthViewModel::class)
    internal abstract fun bindAuthViewModel(authViewModel: AuthViewModel): ViewModel
}
