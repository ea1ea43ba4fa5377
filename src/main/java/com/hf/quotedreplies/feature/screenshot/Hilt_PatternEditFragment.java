/*
 * Supplies PatternEditFragment with its dependencies from a fragment-scoped component. onAttach
 * lets the base class attach, then builds the context wrapper, then injects. getContext and
 * onGetLayoutInflater both hand out contexts wrapped around this fragment. componentManager
 * creates the component manager lazily and keeps it. The view model factory is wrapped so view
 * models can also be built from the dependency graph.
 */
package com.hf.quotedreplies.feature.screenshot;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PatternEditFragment: injects it from the fragment component when it attaches, wraps its context
 * so views it inflates can reach that component, and gives its view models Hilt's factory.
 */
public abstract class Hilt_PatternEditFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_PatternEditFragment() {
    super();
  }

  /**
   * Passes the layout resource to Fragment, which inflates it as the fragment's default view.
   */
  Hilt_PatternEditFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach must run first so super.getContext is set when the wrapper is built;
    // injection follows, at most once per instance.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built once and reused for the rest of this instance's life, even across later attaches.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // While detached this returns null instead of a wrapper; once attached, every caller gets the
    // same wrapped context.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the base inflater's context anew, so views inflated here see this fragment
    // through the wrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PatternEditFragment_GeneratedInjector) generatedComponent()).injectPatternEditFragment(UnsafeCasts.<PatternEditFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
