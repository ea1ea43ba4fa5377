/*
 * Declares the single method an injector uses to supply a SelectedEffectDetailFragment's
 * dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface SelectedEffectDetailFragment_GeneratedInjector {
  void injectSelectedEffectDetailFragment(SelectedEffectDetailFragment selectedEffectDetailFragment);
}
