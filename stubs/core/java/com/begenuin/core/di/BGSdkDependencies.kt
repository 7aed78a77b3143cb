// Stand-in for the core SDK (com.begenuin.core), which is not available: the core component that plug-ins build on, set up once by the host.
package com.begenuin.core.di

import android.content.Context
import com.begenuin.core.analytics.UserInfoProvider
import com.begenuin.core.encryption.GenuinHandler
import com.begenuin.core.network.BGNetworkManager
import com.begenuin.core.network.URLConstants
import com.begenuin.core.sharedPrefs.BGSharedPrefProvider

interface BGSdkDependencies {
    fun sharedPrefProvider(): BGSharedPrefProvider?
    fun genuinHandler(): GenuinHandler
    fun userInfoProvider(): UserInfoProvider
    fun networkManager(): BGNetworkManager
    fun urlConstants(): URLConstants
}

private class BGInternalComponent(appContext: Context, private val urlConstants: URLConstants, secret: String) :
    BGSdkDependencies {
    private val genuinHandler = GenuinHandler(urlConstants, secret)
    private val sharedPrefProvider = BGSharedPrefProvider(appContext, secret)
    private val userInfoProvider = UserInfoProvider()
    private val networkManager = BGNetworkManager(appContext, urlConstants, genuinHandler, sharedPrefProvider)

    override fun sharedPrefProvider() = sharedPrefProvider
    override fun genuinHandler() = genuinHandler
    override fun userInfoProvider() = userInfoProvider
    override fun networkManager() = networkManager
    override fun urlConstants() = urlConstants
}

@Volatile
private var internalComponent: BGSdkDependencies? = null

/** The host's one setup call: application context, API settings and the encryption key. */
fun setupInternalComponent(appContext: Context, urlConstants: URLConstants, secret: String) {
    internalComponent = BGInternalComponent(appContext.applicationContext, urlConstants, secret)
}

fun provideInternalComponent(): BGSdkDependencies =
    checkNotNull(internalComponent) { "setupInternalComponent() was not called" }
