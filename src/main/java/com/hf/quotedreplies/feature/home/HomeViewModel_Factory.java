/*
 * Builds HomeViewModel objects from three providers kept as fields. get() asks each provider for a
 * value on every call and passes the three to newInstance(), so each call yields a new view model.
 * create() only wires the providers together, and newInstance() only calls the constructor, so
 * callers that already hold the dependencies can skip the providers.
 */
package com.hf.quotedreplies.feature.home;

import com.hf.quotedreplies.common.IsTwitterInstalled;
import com.hf.quotedreplies.common.ResolveTwitterLinkForQuoted;
import com.hf.quotedreplies.common.Tracking;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Tracking> trackingProvider;

  private final Provider<ResolveTwitterLinkForQuoted> resolveTwitterLinkForQuotedProvider;

  private final Provider<IsTwitterInstalled> isTwitterInstalledProvider;

  public HomeViewModel_Factory(Provider<Tracking> trackingProvider,
      Provider<ResolveTwitterLinkForQuoted> resolveTwitterLinkForQuotedProvider,
      Provider<IsTwitterInstalled> isTwitterInstalledProvider) {
    this.trackingProvider = trackingProvider;
    this.resolveTwitterLinkForQuotedProvider = resolveTwitterLinkForQuotedProvider;
    this.isTwitterInstalledProvider = isTwitterInstalledProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are read here rather than in the constructor, so the factory can exist before
    // its dependencies can be produced.
    return newInstance(trackingProvider.get(), resolveTwitterLinkForQuotedProvider.get(), isTwitterInstalledProvider.get());
  }

  /**
   * Each call returns a new factory, and the given providers are stored without checks.
   */
  public static HomeViewModel_Factory create(Provider<Tracking> trackingProvider,
      Provider<ResolveTwitterLinkForQuoted> resolveTwitterLinkForQuotedProvider,
      Provider<IsTwitterInstalled> isTwitterInstalledProvider) {
    return new HomeViewModel_Factory(trackingProvider, resolveTwitterLinkForQuotedProvider, isTwitterInstalledProvider);
  }

  /**
   * Calls the constructor directly with no null checks, and the argument order must match
   * HomeViewModel's constructor.
   */
  public static HomeViewModel newInstance(Tracking tracking,
      ResolveTwitterLinkForQuoted resolveTwitterLinkForQuoted,
      IsTwitterInstalled isTwitterInstalled) {
    return new HomeViewModel(tracking, resolveTwitterLinkForQuoted, isTwitterInstalled);
  }
}
