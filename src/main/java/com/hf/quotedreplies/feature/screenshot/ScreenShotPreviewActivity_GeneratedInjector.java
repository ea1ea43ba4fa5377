/*
 * Declares the single method an injector uses to supply a ScreenShotPreviewActivity's
 * dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface ScreenShotPreviewActivity_GeneratedInjector {
  void injectScreenShotPreviewActivity(ScreenShotPreviewActivity screenShotPreviewActivity);
}
