/*
 * Sets a ShareBroadcastReceiver's tracking field from a Tracking provider, asking the provider for
 * a value on each injectMembers call.
 */
package com.hf.quotedreplies;

import com.hf.quotedreplies.common.Tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareBroadcastReceiver_MembersInjector implements MembersInjector<ShareBroadcastReceiver> {
  private final Provider<Tracking> trackingProvider;

  public ShareBroadcastReceiver_MembersInjector(Provider<Tracking> trackingProvider) {
    this.trackingProvider = trackingProvider;
  }

  public static MembersInjector<ShareBroadcastReceiver> create(
      Provider<Tracking> trackingProvider) {
    return new ShareBroadcastReceiver_MembersInjector(trackingProvider);
  }

  @Override
  public void injectMembers(ShareBroadcastReceiver instance) {
    // The provider's get runs once per call; whether the same Tracking comes back depends on its
    // binding's scope.
    injectTracking(instance, trackingProvider.get());
  }

  /**
   * Static, so component code can set the field without building this injector; it writes whatever
   * is passed.
   */
  public static void injectTracking(ShareBroadcastReceiver instance, Tracking tracking) {
    instance.tracking = tracking;
  }
}
