/*
 * Builds the auth dependency graph on top of a BGSdkDependencies object. factory() yields a
 * Factory whose create() wraps the core dependencies in an AuthComponentImpl, whose initialize()
 * links small delegating providers for each core service into an AuthRepository provider and then
 * an AuthViewModel provider. The repository provider is memoized, so one AuthRepository is shared
 * per component, while view models, auth providers and drawable providers are new on every
 * request. viewModelFactory() exposes the view model provider to BGDaggerViewModelFactory through
 * a one-entry map keyed by class.
 */
package com.belsavel.auth.di;

import androidx.lifecycle.ViewModel;

import com.begenuin.core.analytics.UserInfoProvider;
import com.begenuin.core.di.BGDaggerViewModelFactory;
import com.begenuin.core.di.BGSdkDependencies;
import com.begenuin.core.encryption.GenuinHandler;
import com.begenuin.core.network.BGNetworkManager;
import com.begenuin.core.network.URLConstants;
import com.begenuin.core.sharedPrefs.BGSharedPrefProvider;
import com.belsavel.auth.BGAuthDrawableProvider;
import com.belsavel.auth.BGAuthProvider;
import com.belsavel.auth.repository.AuthRepository;
import com.belsavel.auth.repository.AuthRepository_Factory;
import com.belsavel.auth.viewmodel.AuthViewModel;
import com.belsavel.auth.viewmodel.AuthViewModel_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerAuthComponent {
  private DaggerAuthComponent() {
  }

  public static AuthComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements AuthComponent.Factory {
    @Override
    public AuthComponent create(BGSdkDependencies coreComponent) {
      // A null core component fails here with a NullPointerException rather than later inside a
      // provider.
      Preconditions.checkNotNull(coreComponent);
      return new AuthComponentImpl(coreComponent);
    }
  }

  private static final class AuthComponentImpl implements AuthComponent {
    private final AuthComponentImpl authComponentImpl = this;

    /**
     * These provider fields are set only by initialize(), so they stay null until the constructor
     * has run it.
     */
    Provider<BGSharedPrefProvider> sharedPrefProvider;

    Provider<GenuinHandler> genuinHandlerProvider;

    Provider<UserInfoProvider> userInfoProvider;

    Provider<BGNetworkManager> networkManagerProvider;

    Provider<AuthRepository> authRepositoryProvider;

    Provider<URLConstants> urlConstantsProvider;

    Provider<AuthViewModel> authViewModelProvider;

    AuthComponentImpl(BGSdkDependencies coreComponent) {

      initialize(coreComponent);

    }

    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // The map is immutable and has one key, AuthViewModel.class; the raw cast lets the
      // Provider<AuthViewModel> stand as a provider of ViewModel, and no other ViewModel class has
      // an entry.
      return Collections.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>singletonMap(AuthViewModel.class, (javax.inject.Provider) authViewModelProvider);
    }

    private void initialize(final BGSdkDependencies coreComponent) {
      // Each core delegate reads from coreComponent on every get() rather than once, so nothing is
      // fetched until a repository or view model is first built.
      this.sharedPrefProvider = new SharedPrefProviderProvider(coreComponent);

      this.genuinHandlerProvider = new GenuinHandlerProvider(coreComponent);

      this.userInfoProvider = new UserInfoProviderProvider(coreComponent);

      this.networkManagerProvider = new NetworkManagerProvider(coreComponent);

      // Must come after the four providers above, which it captures now; DoubleCheck caches the
      // first AuthRepository it builds, thread-safely, and returns that same object afterwards.
      this.authRepositoryProvider = DoubleCheck.provider(AuthRepository_Factory.create(sharedPrefProvider, genuinHandlerProvider, userInfoProvider, networkManagerProvider));

      this.urlConstantsProvider = new UrlConstantsProvider(coreComponent);

      // Not wrapped in DoubleCheck, so each get() yields a new AuthViewModel sharing the cached
      // repository; assigned last because it needs both providers above.
      this.authViewModelProvider = AuthViewModel_Factory.create(authRepositoryProvider, urlConstantsProvider);

    }

    @Override
    public BGAuthProvider authProvider() {
      // Returns a new instance per call; nothing here is cached.
      return new BGAuthProvider();
    }

    @Override
    public BGAuthDrawableProvider drawableProvider() {
      return new BGAuthDrawableProvider();
    }

    @Override
    public BGDaggerViewModelFactory viewModelFactory() {
      // A new factory per call, but all of them share authViewModelProvider and so the same
      // repository.
      return new BGDaggerViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    private static final class SharedPrefProviderProvider implements Provider<BGSharedPrefProvider> {
      private final BGSdkDependencies coreComponent;

      SharedPrefProviderProvider(BGSdkDependencies coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public BGSharedPrefProvider get() {
        // Unlike the other delegates, this one passes the result through without a null check.
        return coreComponent.sharedPrefProvider();
      }
    }

    private static final class GenuinHandlerProvider implements Provider<GenuinHandler> {
      private final BGSdkDependencies coreComponent;

      GenuinHandlerProvider(BGSdkDependencies coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public GenuinHandler get() {
        // checkNotNullFromComponent throws a NullPointerException if the core component returns
        // null for this service.
        return Preconditions.checkNotNullFromComponent(coreComponent.genuinHandler());
      }
    }

    private static final class UserInfoProviderProvider implements Provider<UserInfoProvider> {
      private final BGSdkDependencies coreComponent;

      UserInfoProviderProvider(BGSdkDependencies coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public UserInfoProvider get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.userInfoProvider());
      }
    }

    private static final class NetworkManagerProvider implements Provider<BGNetworkManager> {
      private final BGSdkDependencies coreComponent;

      NetworkManagerProvider(BGSdkDependencies coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public BGNetworkManager get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.networkManager());
      }
    }

    private static final class UrlConstantsProvider implements Provider<URLConstants> {
      private final BGSdkDependencies coreComponent;

      UrlConstantsProvider(BGSdkDependencies coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public URLConstants get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.urlConstants());
      }
    }
  }
}
