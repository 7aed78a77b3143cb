/*
 * Creates AuthViewModel objects from an AuthRepository provider and a URLConstants provider. Each
 * get() builds a fresh view model and asks both providers at that moment; create() only stores
 * them, and newInstance() takes ready values for callers that already hold both.
 */
package com.belsavel.auth.viewmodel;

import com.begenuin.core.network.URLConstants;
import com.belsavel.auth.repository.AuthRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<URLConstants> urlConstantsProvider;

  private AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<URLConstants> urlConstantsProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.urlConstantsProvider = urlConstantsProvider;
  }

  @Override
  public AuthViewModel get() {
    // Repository sharing depends on the provider passed in: with a memoized one, as in the auth
    // component, every view model gets the same repository.
    return newInstance(authRepositoryProvider.get(), urlConstantsProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<URLConstants> urlConstantsProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, urlConstantsProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      URLConstants urlConstants) {
    return new AuthViewModel(authRepository, urlConstants);
  }
}
