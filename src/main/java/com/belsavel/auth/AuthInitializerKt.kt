package com.belsavel.auth

import com.belsavel.auth.di.AuthComponent

/**
 * Entry point for other modules/activities
 * to retrieve the [AuthComponent].
 *
 * Forwards the call to [AuthInitializer].
 */
fun provideAuthComponent(): AuthComponent = AuthInitializer.component()
