/*
 * Declares the method a component uses to inject a VideoDownloadTypeSelectionFragment's members.
 */
package com.hf.quotedreplies.feature.downloadVideo;

public interface VideoDownloadTypeSelectionFragment_GeneratedInjector {
  void injectVideoDownloadTypeSelectionFragment(
      VideoDownloadTypeSelectionFragment videoDownloadTypeSelectionFragment);
}
