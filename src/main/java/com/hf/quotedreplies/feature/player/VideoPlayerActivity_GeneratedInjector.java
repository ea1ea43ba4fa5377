/*
 * Declares the single method an injector uses to supply a VideoPlayerActivity's dependencies.
 */
package com.hf.quotedreplies.feature.player;

public interface VideoPlayerActivity_GeneratedInjector {
  void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity);
}
