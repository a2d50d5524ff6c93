package com.evneto.mobile.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Custom qualifier for providing an application-wide CoroutineScope.
 *
 * Example usage: @Inject @ApplicationScope lateinit var coroutineScope: CoroutineScope
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
