/*
 * Declares the method a component uses to inject a RenderingProgressDialogFragment's members.
 */
package com.hf.quotedreplies.feature.downloadVideo;

public interface RenderingProgressDialogFragment_GeneratedInjector {
  void injectRenderingProgressDialogFragment(
      RenderingProgressDialogFragment renderingProgressDialogFragment);
}
