/*
 * Builds PexelsBgViewModel objects from a PexelsRepository provider. get() fetches the repository
 * at call time and passes it to newInstance(), so every call returns a new view model.
 */
package com.hf.quotedreplies.feature.screenshot;

import com.hf.quotedreplies.data.PexelsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PexelsBgViewModel_Factory implements Factory<PexelsBgViewModel> {
  private final Provider<PexelsRepository> repositoryProvider;

  public PexelsBgViewModel_Factory(Provider<PexelsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PexelsBgViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Returns a new factory on each call, wrapping the given provider without checks.
   */
  public static PexelsBgViewModel_Factory create(Provider<PexelsRepository> repositoryProvider) {
    return new PexelsBgViewModel_Factory(repositoryProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold a repository.
   */
  public static PexelsBgViewModel newInstance(PexelsRepository repository) {
    return new PexelsBgViewModel(repository);
  }
}
