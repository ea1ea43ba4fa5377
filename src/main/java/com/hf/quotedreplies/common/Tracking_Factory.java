/*
 * Creates Tracking objects for Dagger from two providers, a Context and a Mixpanel. Each get()
 * pulls one value from each and passes them to the Tracking constructor.
 */
package com.hf.quotedreplies.common;

import android.content.Context;

import com.hf.quotedreplies.analytics.Mixpanel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Tracking_Factory implements Factory<Tracking> {
  private final Provider<Context> contextProvider;

  private final Provider<Mixpanel> mixpanelProvider;

  public Tracking_Factory(Provider<Context> contextProvider, Provider<Mixpanel> mixpanelProvider) {
    this.contextProvider = contextProvider;
    this.mixpanelProvider = mixpanelProvider;
  }

  @Override
  public Tracking get() {
    // Both providers are read on every call, Context first and then Mixpanel, in the order the
    // Tracking constructor expects them.
    return newInstance(contextProvider.get(), mixpanelProvider.get());
  }

  public static Tracking_Factory create(Provider<Context> contextProvider,
      Provider<Mixpanel> mixpanelProvider) {
    return new Tracking_Factory(contextProvider, mixpanelProvider);
  }

  public static Tracking newInstance(Context context, Mixpanel mixpanel) {
    return new Tracking(context, mixpanel);
  }
}
