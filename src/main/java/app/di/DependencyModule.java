/*
 * Static factories that each return a new Dependency; nothing can instantiate the module.
 */
package app.di;

public final class DependencyModule {
  private DependencyModule() {
  }

  static Dependency provideAppDependency() {
    return new Dependency();
  }

  static Dependency provideServiceDependency() {
    return new Dependency();
  }
}
