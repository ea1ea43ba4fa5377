/*
 * Creates SharedPrefsRepo objects for Dagger, each constructed with the Context supplied by the
 * stored provider.
 */
package com.hf.quotedreplies.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsRepo_Factory implements Factory<SharedPrefsRepo> {
  private final Provider<Context> contextProvider;

  public SharedPrefsRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsRepo get() {
    // No caching happens here, since each get() builds a new SharedPrefsRepo. Any sharing must
    // come from a scoped wrapper around this factory.
    return newInstance(contextProvider.get());
  }

  public static SharedPrefsRepo_Factory create(Provider<Context> contextProvider) {
    return new SharedPrefsRepo_Factory(contextProvider);
  }

  public static SharedPrefsRepo newInstance(Context context) {
    return new SharedPrefsRepo(context);
  }
}
