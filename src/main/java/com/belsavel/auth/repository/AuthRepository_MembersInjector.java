/*
 * Sets the network manager on an AuthRepository that already exists, doing the same
 * post-construction step that AuthRepository_Factory.get() performs.
 */
package com.belsavel.auth.repository;

import com.begenuin.core.network.BGNetworkManager;
import com.begenuin.core.repository.BGBaseRepository_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepository_MembersInjector implements MembersInjector<AuthRepository> {
  private final Provider<BGNetworkManager> networkManagerProvider;

  private AuthRepository_MembersInjector(Provider<BGNetworkManager> networkManagerProvider) {
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public void injectMembers(AuthRepository instance) {
    // Fetches from the provider on each call, so every injected instance gets whatever the
    // provider returns at that moment.
    BGBaseRepository_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
  }

  // The return type is the interface, so callers see only injectMembers().
  public static MembersInjector<AuthRepository> create(
      Provider<BGNetworkManager> networkManagerProvider) {
    return new AuthRepository_MembersInjector(networkManagerProvider);
  }
}
