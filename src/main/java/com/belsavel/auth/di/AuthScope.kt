package com.belsavel.auth.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Scope for the Auth module's component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class AuthScope
