/*
 * Fills the tracking field of a VideoPlayerActivity. injectMembers() takes a fresh value from the
 * Tracking provider at call time and hands it to injectTracking(), which assigns it.
 */
package com.hf.quotedreplies.feature.player;

import com.hf.quotedreplies.common.Tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<Tracking> trackingProvider;

  public VideoPlayerActivity_MembersInjector(Provider<Tracking> trackingProvider) {
    this.trackingProvider = trackingProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(Provider<Tracking> trackingProvider) {
    return new VideoPlayerActivity_MembersInjector(trackingProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    injectTracking(instance, trackingProvider.get());
  }

  /**
   * Assigns the field directly, so tracking must not be private, and a second call replaces the
   * earlier value.
   */
  public static void injectTracking(VideoPlayerActivity instance, Tracking tracking) {
    instance.tracking = tracking;
  }
}
