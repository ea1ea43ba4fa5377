/*
 * Single method through which the root component injects a ShareBroadcastReceiver.
 */
package com.hf.quotedreplies;

public interface ShareBroadcastReceiver_GeneratedInjector {
  void injectShareBroadcastReceiver(ShareBroadcastReceiver shareBroadcastReceiver);
}
