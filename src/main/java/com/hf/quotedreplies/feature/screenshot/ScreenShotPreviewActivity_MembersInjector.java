/*
 * Fills the tracking field of a ScreenShotPreviewActivity. injectMembers() reads the Tracking
 * provider at call time and hands the value to injectTracking(), which assigns it, so repeated
 * injection replaces the field.
 */
package com.hf.quotedreplies.feature.screenshot;

import com.hf.quotedreplies.common.Tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenShotPreviewActivity_MembersInjector implements MembersInjector<ScreenShotPreviewActivity> {
  private final Provider<Tracking> trackingProvider;

  public ScreenShotPreviewActivity_MembersInjector(Provider<Tracking> trackingProvider) {
    this.trackingProvider = trackingProvider;
  }

  public static MembersInjector<ScreenShotPreviewActivity> create(
      Provider<Tracking> trackingProvider) {
    return new ScreenShotPreviewActivity_MembersInjector(trackingProvider);
  }

  @Override
  public void injectMembers(ScreenShotPreviewActivity instance) {
    injectTracking(instance, trackingProvider.get());
  }

  /**
   * Assigns the field directly, so tracking must not be private, and no null check is made on the
   * value.
   */
  public static void injectTracking(ScreenShotPreviewActivity instance, Tracking tracking) {
    instance.tracking = tracking;
  }
}
