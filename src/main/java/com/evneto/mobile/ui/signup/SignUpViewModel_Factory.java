/*
 * Builds SignUpViewModel instances for Dagger from two providers, one for AuthRepository and one
 * for SharedPreferences. Each get() call asks both providers, and create() wraps them in a new
 * factory. newInstance() is the one place that calls the constructor.
 */
package com.evneto.mobile.ui.signup;

import android.content.SharedPreferences;

import com.evneto.mobile.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public SignUpViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.authProvider = authProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public SignUpViewModel get() {
    // The arguments follow the constructor's order, auth first and then preferences. Both
    // providers are queried again on each call rather than cached in this factory.
    return newInstance(authProvider.get(), sharedPrefsProvider.get());
  }

  public static SignUpViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new SignUpViewModel_Factory(authProvider, sharedPrefsProvider);
  }

  public static SignUpViewModel newInstance(AuthRepository auth, SharedPreferences sharedPrefs) {
    return new SignUpViewModel(auth, sharedPrefs);
  }
}
