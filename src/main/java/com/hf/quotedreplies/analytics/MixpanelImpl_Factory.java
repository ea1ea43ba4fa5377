/*
 * Creates MixpanelImpl objects for Dagger. get() reads a Context from the stored provider and
 * hands it to newInstance, so each get() call constructs a new MixpanelImpl. Any reuse depends on
 * how the graph wraps this factory.
 */
package com.hf.quotedreplies.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MixpanelImpl_Factory implements Factory<MixpanelImpl> {
  private final Provider<Context> contextProvider;

  public MixpanelImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MixpanelImpl get() {
    return newInstance(contextProvider.get());
  }

  public static MixpanelImpl_Factory create(Provider<Context> contextProvider) {
    return new MixpanelImpl_Factory(contextProvider);
  }

  public static MixpanelImpl newInstance(Context context) {
    return new MixpanelImpl(context);
  }
}
