/*
 * Creates IsTwitterInstalled objects for Dagger by passing the Context taken from the stored
 * provider into the constructor.
 */
package com.hf.quotedreplies.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsTwitterInstalled_Factory implements Factory<IsTwitterInstalled> {
  private final Provider<Context> contextProvider;

  public IsTwitterInstalled_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IsTwitterInstalled get() {
    // The provider is queried on every get(), so each IsTwitterInstalled receives whatever Context
    // the graph supplies at that moment.
    return newInstance(contextProvider.get());
  }

  public static IsTwitterInstalled_Factory create(Provider<Context> contextProvider) {
    return new IsTwitterInstalled_Factory(contextProvider);
  }

  public static IsTwitterInstalled newInstance(Context context) {
    return new IsTwitterInstalled(context);
  }
}
