/*
 * Declares the single method an injector uses to supply an EffectsOptionsFragment's dependencies.
 */
package com.hf.quotedreplies.feature.screenshot;

public interface EffectsOptionsFragment_GeneratedInjector {
  void injectEffectsOptionsFragment(EffectsOptionsFragment effectsOptionsFragment);
}
