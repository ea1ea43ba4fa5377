/*
 * Declares the single method an injector uses to supply a BackgroundSelectionFragment's
 * dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface BackgroundSelectionFragment_GeneratedInjector {
  void injectBackgroundSelectionFragment(BackgroundSelectionFragment backgroundSelectionFragment);
}
