/*
 * Creates PexelsRepository objects for Dagger by passing a Context taken from the stored provider
 * into the constructor.
 */
package com.hf.quotedreplies.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PexelsRepository_Factory implements Factory<PexelsRepository> {
  private final Provider<Context> contextProvider;

  public PexelsRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PexelsRepository get() {
    // The Context provider is read each time, so every get() yields a distinct PexelsRepository
    // built with the current binding.
    return newInstance(contextProvider.get());
  }

  public static PexelsRepository_Factory create(Provider<Context> contextProvider) {
    return new PexelsRepository_Factory(contextProvider);
  }

  public static PexelsRepository newInstance(Context context) {
    return new PexelsRepository(context);
  }
}
