/*
 * Supplies the app-level Dependency to the dependency graph. A single shared factory instance is
 * exposed through getInstance(), and its get() delegates to the static provideInstance().
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvider implements Factory<Dependency> {
  public static AppModuleProvider getInstance() {
    // The holder class is first initialized on this call, so the one instance is created lazily,
    // and class initialization runs only once even when first calls overlap.
    return AppSingletonHolder.instance;
  }

  public static Dependency provideInstance() {
    // If the module method returns null, this throws NullPointerException with this message
    // instead of passing null on.
    return Preconditions.checkNotNull(DependencyModule.provideAppDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Dependency get() {
    return provideInstance();
  }

  private static final class AppSingletonHolder {
    private static final AppModuleProvider instance = new AppModuleProvider();
  }
}
