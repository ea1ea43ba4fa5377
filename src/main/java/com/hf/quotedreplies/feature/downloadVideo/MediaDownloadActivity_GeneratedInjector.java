/*
 * Declares the single method through which a component injects a MediaDownloadActivity's members.
 */
package com.hf.quotedreplies.feature.downloadVideo;

public interface MediaDownloadActivity_GeneratedInjector {
  void injectMediaDownloadActivity(MediaDownloadActivity mediaDownloadActivity);
}
