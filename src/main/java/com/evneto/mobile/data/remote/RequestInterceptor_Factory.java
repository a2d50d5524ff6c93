/*
 * Supplies RequestInterceptor objects built from an application Context, a Gson instance and
 * SharedPreferences. create only stores the three providers. get asks each provider for a value on
 * every call and passes the values to newInstance, the only caller of the constructor, so each
 * call gives a new interceptor.
 */
package com.evneto.mobile.data.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public RequestInterceptor_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> sharedPrefsProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public RequestInterceptor get() {
    // The arguments follow the constructor's order of context, Gson and preferences; a change to
    // that order must also be made in newInstance and in the constructor.
    return newInstance(appContextProvider.get(), gsonProvider.get(), sharedPrefsProvider.get());
  }

  public static RequestInterceptor_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> sharedPrefsProvider) {
    return new RequestInterceptor_Factory(appContextProvider, gsonProvider, sharedPrefsProvider);
  }

  public static RequestInterceptor newInstance(Context appContext, Gson gson,
      SharedPreferences sharedPrefs) {
    return new RequestInterceptor(appContext, gson, sharedPrefs);
  }
}
