/*
 * Supplies the service-level Dependency from DependencyModule. It uses one lazily created shared
 * factory, and get() forwards to the static provideInstance().
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleProvider implements Factory<Dependency> {
  public static ServiceModuleProvider getInstance() {
    // Loading ServiceSingletonHolder here creates the instance on the first request only, and
    // every later call returns that same object.
    return ServiceSingletonHolder.instance;
  }

  public static Dependency provideInstance() {
    // A null result from provideServiceDependency becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(DependencyModule.provideServiceDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Dependency get() {
    return provideInstance();
  }

  private static final class ServiceSingletonHolder {
    private static final ServiceModuleProvider instance = new ServiceModuleProvider();
  }
}
