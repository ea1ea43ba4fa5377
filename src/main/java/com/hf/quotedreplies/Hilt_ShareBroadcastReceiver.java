/*
 * Injects the receiver once, on the first broadcast it handles, using the component reached
 * through the delivered context; later broadcasts pass straight through the check.
 */
package com.hf.quotedreplies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ShareBroadcastReceiver: injects it from the singleton component on its first
 * broadcast.
 */
public abstract class Hilt_ShareBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // Double-checked under the lock: the volatile flag lets later calls skip locking, and the
    // recheck stops two concurrent first broadcasts from both injecting.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((ShareBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectShareBroadcastReceiver(UnsafeCasts.<ShareBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
