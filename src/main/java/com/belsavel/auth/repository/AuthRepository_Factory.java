/*
 * Creates AuthRepository objects from four providers: three services go to the constructor and the
 * network manager is set afterwards through the base repository's member injector. Each get()
 * builds a new repository and reads every provider at that moment; any sharing is left to the
 * caller, such as a DoubleCheck wrapper.
 */
package com.belsavel.auth.repository;

import com.begenuin.core.analytics.UserInfoProvider;
import com.begenuin.core.encryption.GenuinHandler;
import com.begenuin.core.network.BGNetworkManager;
import com.begenuin.core.repository.BGBaseRepository_MembersInjector;
import com.begenuin.core.sharedPrefs.BGSharedPrefProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.belsavel.auth.di.AuthScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<BGSharedPrefProvider> sharedPrefProvider;

  private final Provider<GenuinHandler> genuinHandlerProvider;

  private final Provider<UserInfoProvider> userInfoProvider;

  private final Provider<BGNetworkManager> networkManagerProvider;

  // Private so callers go through create(); the providers are stored, not called, so nothing is
  // fetched until get().
  private AuthRepository_Factory(Provider<BGSharedPrefProvider> sharedPrefProvider,
      Provider<GenuinHandler> genuinHandlerProvider, Provider<UserInfoProvider> userInfoProvider,
      Provider<BGNetworkManager> networkManagerProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
    this.genuinHandlerProvider = genuinHandlerProvider;
    this.userInfoProvider = userInfoProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public AuthRepository get() {
    AuthRepository instance = newInstance(sharedPrefProvider.get(), genuinHandlerProvider.get(), userInfoProvider.get());
    // Runs after construction, so the network manager is not yet set while the AuthRepository
    // constructor executes.
    BGBaseRepository_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
    return instance;
  }

  public static AuthRepository_Factory create(Provider<BGSharedPrefProvider> sharedPrefProvider,
      Provider<GenuinHandler> genuinHandlerProvider, Provider<UserInfoProvider> userInfoProvider,
      Provider<BGNetworkManager> networkManagerProvider) {
    return new AuthRepository_Factory(sharedPrefProvider, genuinHandlerProvider, userInfoProvider, networkManagerProvider);
  }

  // Builds a repository without the network manager step; callers of this method must inject it
  // themselves.
  public static AuthRepository newInstance(BGSharedPrefProvider sharedPrefProvider,
      GenuinHandler genuinHandler, UserInfoProvider userInfoProvider) {
    return new AuthRepository(sharedPrefProvider, genuinHandler, userInfoProvider);
  }
}
