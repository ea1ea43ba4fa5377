/*
 * Fills the tracking field of a MediaDownloadActivity after the activity already exists.
 * injectMembers gets a Tracking from the stored provider and hands it to injectTracking, which
 * assigns it directly.
 */
package com.hf.quotedreplies.feature.downloadVideo;

import com.hf.quotedreplies.common.Tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDownloadActivity_MembersInjector implements MembersInjector<MediaDownloadActivity> {
  private final Provider<Tracking> trackingProvider;

  public MediaDownloadActivity_MembersInjector(Provider<Tracking> trackingProvider) {
    this.trackingProvider = trackingProvider;
  }

  public static MembersInjector<MediaDownloadActivity> create(
      Provider<Tracking> trackingProvider) {
    return new MediaDownloadActivity_MembersInjector(trackingProvider);
  }

  @Override
  public void injectMembers(MediaDownloadActivity instance) {
    // A fresh value is requested from the provider on each injectMembers call, and it is not kept
    // in this injector.
    injectTracking(instance, trackingProvider.get());
  }

  public static void injectTracking(MediaDownloadActivity instance, Tracking tracking) {
    // This is a direct field write, so the tracking field must be visible to this package rather
    // than private.
    instance.tracking = tracking;
  }
}
